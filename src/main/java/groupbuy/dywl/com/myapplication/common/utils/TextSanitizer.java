package groupbuy.dywl.com.myapplication.common.utils;

import android.text.TextUtils;

//用来消除用户输入的emoji与特殊表情
public class TextSanitizer {

    /**
     * Returns true as soon as any character fails isValidChar, so any text with one invalid
     * character returns true.
     */
    public static boolean containsInvalidChar(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        for (int i = 0, j = string.length(); i < j; i++) {
            if (!isValidChar(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Characters allowed by the XML 1.0 range; the last range can never match, because a char is
     * at most 0xFFFF, so surrogate halves (emoji) are rejected.
     */
    private static boolean isValidChar(char chr) {
        return chr == (char) 0x0 || chr == (char) 0x9 || chr == (char) 0xA || chr == (char) 0xD ||
                (chr >= (char) 0x20 && chr <= (char) 0xD7FF) ||
                (chr >= (char) 0xE000 && chr <= (char) 0xFFFD) ||
                (chr >= 0x10000 && chr <= 0x10FFFF);
    }

    public static String removeInvalidChars(String string) {
        if (TextSanitizer.containsInvalidChar(string)) {
            StringBuilder result = null;
            for (int i = 0, j = string.length(); i < j; i++) {
                char chr = string.charAt(i);
                if (isValidChar(chr)) {
                    if (result == null) {
                        result = new StringBuilder(string.length());
                    }
                    result.append(chr);
                }
            }
            // The original instance comes back when nothing was removed; when no character was
            // kept, the text becomes empty.
            if (result == null) {
                string = "";
            } else if (result.length() != string.length()) {
                string = result.toString();
            }
        }
        return string;
    }
}
