package groupbuy.dywl.com.myapplication.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers of the screens: money, dates, distances, phone and card numbers, input filters,
 * version comparison and small checks. Server times are Unix timestamps in seconds.
 */
public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Password characters: printable ASCII without the space. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    private static final int PASSWORD_MAX_LENGTH = 20;
    /** Punctuation and symbols that names may not contain. */
    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？·_\\-\\s]");

    /* ------------------------------------------------------------------ money and numbers */

    /**
     * An amount in fen shown in yuan, rounded half up to the given number of decimals: ("8880", 2)
     * gives "88.80", ("1235", 1) gives "12.4". An empty amount counts as 0; text that is no number
     * comes back unchanged.
     */
    public static String setMoney(String money, int scale) {
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        try {
            // Trimmed so padded amounts still parse; on a NumberFormatException the text comes
            // back as given, untrimmed.
            return DecimalMath.divideScaled(money.trim(), "100", scale);
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * Drops trailing zeros of a decimal and a dot left at the end: "8.50" gives "8.5", "9.0"
     * gives "9". Text without a dot comes back unchanged.
     */
    public static String subZeroAndDot(String number) {
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        // Only reached when there is a dot, so "100" keeps its zeros; "0.00" gives "0".
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * An average score with one decimal: 4.26 gives "4.3".
     */
    public static String formatScoreAvg(double score) {
        // Locale.CHINA fixes the dot as decimal separator whatever the device language is.
        return String.format(Locale.CHINA, "%.1f", score);
    }

    /**
     * Any failure gives 0, null text and overflow included, so a real 0 cannot be told apart from
     * bad input; the same holds for the two parsers below.
     */
    public static int tryParseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long tryParseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double tryParseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * A file size with its unit: 0 gives "0B", 1536 gives "1.50KB", 5242880 gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        // A negative size also takes this branch: -5 gives "-5B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024d);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / (1024d * 1024));
        }
        // From 1 GB up everything is shown in GB; there is no larger unit.
        return String.format(Locale.CHINA, "%.2fGB", size / (1024d * 1024 * 1024));
    }

    /**
     * A distance in metres for display: "356" gives "356m", "1520" gives "1.5km"; empty or
     * non-numeric text gives "".
     */
    public static String formatDistance(String meters) {
        if (TextUtils.isEmpty(meters)) {
            return "";
        }
        double distance;
        try {
            distance = Double.parseDouble(meters.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        // Below 1000 the metres are cut, not rounded: "356.9" gives "356m". From 1000 it switches
        // to km, so "1000" gives "1.0km".
        if (distance < 1000) {
            return (int) distance + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", distance / 1000);
    }

    /**
     * Same result as formatDistance.
     */
    public static String getDistance(String meters) {
        return formatDistance(meters);
    }

    /* ------------------------------------------------------------------ dates and times */

    /**
     * A timestamp in seconds, given as text, in the given date pattern: ("yyyy-MM-dd",
     * "1500000000") gives "2017-07-14". Null or empty text gives ""; text that is no number comes
     * back unchanged.
     */
    public static String formatDateTimeFromString(String pattern, String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            return formatSeconds(pattern, Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a number comes back as given, untrimmed.
            return seconds;
        }
    }

    private static String formatSeconds(String pattern, long seconds) {
        // A new SimpleDateFormat on each call, as that class is not thread-safe. Seconds are
        // multiplied by 1000 for Date's milliseconds, and the result is in the device's default
        // time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Date of a timestamp in seconds, "yyyy-MM-dd". */
    public static String getDaToString(long seconds) {
        return formatSeconds("yyyy-MM-dd", seconds);
    }

    /** Date and minute of a timestamp in seconds, "yyyy-MM-dd HH:mm". */
    public static String getDateToString(long seconds) {
        return formatSeconds("yyyy-MM-dd HH:mm", seconds);
    }

    /** Date and minute of a timestamp in seconds, "yyyy-MM-dd HH:mm". */
    public static String getTimeToString(long seconds) {
        return formatSeconds("yyyy-MM-dd HH:mm", seconds);
    }

    /** Date and time of a timestamp in seconds, "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTimerToString(long seconds) {
        return formatSeconds("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /**
     * Milliseconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time, as text; "0" when it does not
     * parse.
     */
    public static String getTime(String dateTime) {
        try {
            // Parsed in the device's default time zone with the lenient default, so a field out of
            // range, such as month 13, rolls over instead of failing. Only ParseException is
            // caught.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * The time from the earlier to the later timestamp (seconds), as days, hours and minutes:
     * 90061 seconds apart gives "1天1小时1分"; leading zero parts are left out.
     */
    public static String getDistanceTime(long later, long earlier) {
        // Clamped at zero, so a later time before the earlier one gives "0分" instead of negative
        // parts.
        long diff = Math.max(0, later - earlier);
        // 90061 = 86400 + 3600 + 60 + 1 gives 1 day, 1 hour and 1 minute; left-over seconds are
        // dropped.
        long days = diff / (24 * 3600);
        long hours = diff % (24 * 3600) / 3600;
        long minutes = diff % 3600 / 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        // Hours are written whenever days are, even when zero: 86460 gives "1天0小时1分". Minutes
        // always appear.
        if (days > 0 || hours > 0) {
            builder.append(hours).append("小时");
        }
        builder.append(minutes).append("分");
        return builder.toString();
    }

    /* ------------------------------------------------------------------ phones, cards, ids */

    /** Mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String phone) {
        // Trimmed so spaces around a pasted number still pass.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /** A phone number with the middle four digits hidden: "13812345678" gives "138****5678". */
    public static String hindPhone(String phone) {
        // Shorter text comes back unmasked. Longer text keeps everything after the seventh
        // character.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Password of 6 to 20 visible ASCII characters. */
    public static boolean isPwd(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Lets a password field take only visible ASCII characters, at most 20.
     */
    public static void passLimited(EditText editText) {
        // setFilters replaces all filters on the field, a layout maxLength included. The length
        // filter is second in the array, so it counts only the characters this one kept.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Same range as PASSWORD, so spaces, Chinese characters and emoji are dropped
                    // as they are typed.
                    if (c >= 0x21 && c <= 0x7E) {
                        kept.append(c);
                    }
                }
                // null accepts the input unchanged; returning the kept text replaces the inserted
                // range with it.
                return kept.length() == end - start ? null : kept;
            }
        }, new InputFilter.LengthFilter(PASSWORD_MAX_LENGTH)});
    }

    /**
     * A code in groups of four: "123456789012" gives "1234 5678 9012".
     */
    public static String numAddSpace(String number) {
        if (number == null) {
            return null;
        }
        // Existing spaces are removed first, so regrouping text that is already grouped gives the
        // same result. Only spaces go; other characters are grouped too.
        String digits = number.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space before every fourth character except the first: 9 characters give "1234 5678
            // 9".
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Groups a card number field in fours while it is typed; the value read back must have its
     * spaces removed.
     */
    public static void bankCardNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String grouped = numAddSpace(s.toString());
                if (!grouped.equals(s.toString())) {
                    // Replacing the text runs this watcher again, which then finds it unchanged.
                    editText.setText(grouped);
                    // The cursor is put at the end, even when the digit was typed in the middle.
                    editText.setSelection(grouped.length());
                }
            }
        });
    }

    /**
     * A card number with all but the last four digits hidden: "6222021234567890123" gives
     * "**** **** **** 0123".
     */
    public static String formatShowCard(String cardNumber) {
        // Four characters or fewer come back as they are. The mask is always three groups,
        // whatever the length of the number.
        if (cardNumber == null || cardNumber.length() <= 4) {
            return cardNumber;
        }
        return "**** **** **** " + cardNumber.substring(cardNumber.length() - 4);
    }

    /**
     * Bank card number of 16 to 19 digits whose last digit passes the Luhn check.
     */
    public static boolean checkBankCard(String cardNumber) {
        // Digits only: a grouped number from the field fails unless its spaces are removed first.
        if (cardNumber == null || !cardNumber.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the last digit. Every second digit, starting with the one before the check
        // digit, is doubled, and 9 is taken off results above 9: 7 gives 14, then 5.
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int digit = cardNumber.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * Mainland resident ID number: 15 digits (old form), or 17 digits and a check character
     * (digit or X) that matches the weighted sum of the first 17; a birth date that is no real
     * date throws ParseException.
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) {
            return false;
        }
        // Upper-cased so a lower-case x check character matches.
        String id = idCard.trim().toUpperCase(Locale.CHINA);
        // The 15-digit form is accepted without any date or check test.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict, so "20170230" throws ParseException instead of rolling over into March.
        format.setLenient(false);
        // Characters 6 to 13 hold the birth date as yyyyMMdd.
        format.parse(id.substring(6, 14));
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The sum modulo 11 picks the check character; a remainder of 2 means 'X'.
        return id.charAt(17) == checks[sum % 11];
    }

    /* ------------------------------------------------------------------ input fields */

    /**
     * Keeps a money field to at most the given number of decimals, a leading dot becoming "0."
     * and no leading zeros. Returns true when the text was already a proper amount; false when it
     * had to be corrected, which sets the corrected text and so runs the field's watchers again.
     */
    public static boolean setInputTypetoMoney(EditText editText, int decimals) {
        String text = editText.getText().toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > decimals) {
            // With 0 decimals the dot is cut as well: "12.5" gives "12". With 2, "1.234" gives
            // "1.23".
            fixed = fixed.substring(0, decimals > 0 ? dot + decimals + 1 : dot);
        }
        // A zero is dropped only when no dot follows it: "007" gives "7", "00.5" gives "0.5", and
        // "0" and "0.5" stay.
        while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        // Text that is already proper gets no setText, so the watchers are not run again.
        if (fixed.equals(text)) {
            return true;
        }
        editText.setText(fixed);
        editText.setSelection(fixed.length());
        return false;
    }

    /**
     * Drops emoji and other characters outside the basic plane while a field is typed in.
     */
    public static void passEmoji(EditText editText) {
        // Replaces the field's other filters, a layout maxLength included.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range is checked, not the text already in the field.
                String typed = source.subSequence(start, end).toString();
                String kept = TextSanitizer.removeInvalidChars(typed);
                return kept.equals(typed) ? null : kept;
            }
        }});
    }

    /**
     * Drops punctuation, symbols and spaces while a name field is typed in.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // Replaces the field's other filters, a layout maxLength included.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String typed = source.subSequence(start, end).toString();
                // The pattern includes \s, the underscore and the hyphen, so spaces, line breaks
                // and those characters are dropped as well.
                String kept = SPECIAL_CHARS.matcher(typed).replaceAll("");
                return kept.equals(typed) ? null : kept;
            }
        }});
    }

    /* ------------------------------------------------------------------ styled text */

    /**
     * Scales the characters from start (inclusive) to end (exclusive) of a view's text by the
     * proportion, e.g. 2f doubles them.
     */
    public static void setTextSizeType(TextView textView, float proportion, int start, int end) {
        SpannableString text = new SpannableString(textView.getText());
        // start and end index the view's current text. The span is exclusive at both ends, so text
        // later inserted at either edge is not scaled.
        text.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /**
     * Shows the text in the view with the characters from start to end in a colour resource.
     */
    public static void setTextColor(String text, int start, int end, int colorResId, TextView textView) {
        SpannableString spannable = new SpannableString(text);
        // colorResId is a resource id, not a colour value.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), colorResId)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /* ------------------------------------------------------------------ comparisons */

    /** Equality that allows nulls on either side. */
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Name of a place without its administrative suffix, so "北京市" and "北京" match.
     */
    private static String plainCityName(String name) {
        if (name == null) {
            return "";
        }
        String plain = name.trim();
        // Longer suffixes come first, so "地区" is cut whole rather than only its "区". At most one
        // suffix is removed.
        String[] suffixes = {"特别行政区", "自治州", "地区", "盟", "市", "县", "区"};
        for (String suffix : suffixes) {
            // The length check keeps a name that is only the suffix: "市" stays "市".
            if (plain.length() > suffix.length() && plain.endsWith(suffix)) {
                return plain.substring(0, plain.length() - suffix.length());
            }
        }
        return plain;
    }

    /** True when both name the same place, with or without "市", "县", "区"... */
    public static boolean equalsCity(String city1, String city2) {
        // Null or empty on either side never matches, not even when both are empty.
        return !TextUtils.isEmpty(city1) && !TextUtils.isEmpty(city2)
                && plainCityName(city1).equals(plainCityName(city2));
    }

    /** True when the address (or a located city) contains the city's name. */
    public static boolean containsCity(String address, String city) {
        // Only the city is stripped; the address is searched as it is, so "北京市朝阳区" contains "北京".
        return !TextUtils.isEmpty(address) && !TextUtils.isEmpty(city)
                && address.contains(plainCityName(city));
    }

    /* ------------------------------------------------------------------ versions */

    /** The installed version name, e.g. "v2.4.6". */
    public static String getVersionCode(Context context) {
        return PackageUtils.getVersionName(context);
    }

    /**
     * True when the given version is newer than the installed one: with "v2.4.6" installed,
     * "2.4.7" and "v2.5" are newer, "2.4.6" is not.
     */
    public static boolean isNewerVersion(Context context, String version) {
        // The installed version is the second argument, so a result above 0 means the given one is
        // newer.
        return compareVersions(version, PackageUtils.getVersionName(context)) > 0;
    }

    /**
     * True when the server's patch version is newer than the one last applied; with none applied
     * any patch version counts as newer.
     */
    public static boolean isPatchVerVersionNewer(String appliedVersion, String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        return TextUtils.isEmpty(appliedVersion) || compareVersions(serverVersion, appliedVersion) > 0;
    }

    /**
     * Compares dotted versions part by part as numbers, ignoring a leading "v"; missing parts
     * count as 0.
     */
    private static int compareVersions(String first, String second) {
        String[] parts1 = versionParts(first);
        String[] parts2 = versionParts(second);
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? tryParseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? tryParseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static String[] versionParts(String version) {
        if (TextUtils.isEmpty(version)) {
            return new String[0];
        }
        // Only one leading v or V is removed before splitting on dots.
        return version.trim().replaceFirst("^[vV]", "").split("\\.");
    }

    /* ------------------------------------------------------------------ urls and files */

    /** True for an http or https address. */
    public static boolean isWebScheme(String url) {
        if (url == null) {
            return false;
        }
        // Locale.US keeps lower-casing independent of the device language.
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** True for a picture bundled in the app's assets ("file:///android_asset/..."). */
    public static boolean isLocalImageAssets(String url) {
        return url != null && url.startsWith("file:///android_asset/");
    }

    /**
     * The address to load a picture from: web addresses, assets, file URIs and existing local
     * files as they are; a path relative to the shop's server gets the server address in front.
     */
    public static String getImageAbsolutelyUrl(String url) {
        // Anything holding "://", content and file URIs included, is kept as it is. The exists()
        // check reads the disk on the calling thread.
        if (TextUtils.isEmpty(url) || isWebScheme(url) || url.contains("://") || new File(url).exists()) {
            return url;
        }
        // One leading slash is dropped, so "/img/a.png" and "img/a.png" give the same address.
        return AppConfig.serverUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    /** The text a personal QR code holds; scanning it opens the user's profile. */
    public static String personalQRCreator(String userId) {
        return "/user/" + userId;
    }

    /**
     * The whole text of a file in the app's assets, or null when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // All bytes are decoded at once, so a multi-byte character split across two reads
            // still decodes.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.logErrorDefault(e);
            return null;
        } finally {
            // Closes the stream on success and on failure alike; in is still null when open itself
            // failed.
            SystemUtils.closeQuietly(in);
        }
    }

    /* ------------------------------------------------------------------ misc */

    public static String generateMD5(String text) {
        return CryptoUtils.md5(text);
    }

    public static String generateSHA1(String text) {
        return CryptoUtils.sha1(text);
    }

    /** Puts the text on the clipboard. */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** True when the Sina Weibo app is installed. */
    public static boolean isWeiboInstalled(Context context) {
        // Only the package name is checked.
        return PackageUtils.isPackageInstalled(context, "com.sina.weibo");
    }

    public static void showLog(String message) {
        Logger.logDebugDefault(message);
    }
}
