package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.util.Log;

import com.lzy.okhttputils.request.BaseRequest;

/**
 * The app's log. The "Default" methods write under the app's own tag; the others take a tag.
 * After {@link #init(Context)} only debuggable builds write anything.
 */
public class Logger {
    private static final String DEFAULT_TAG = "GroupBuy";
    /** Logcat cuts longer lines, so long messages are written in pieces of this size. */
    private static final int MAX_LINE = 3000;

    /**
     * True until init runs, so anything logged before init is written, whatever kind of build it
     * is.
     */
    private static boolean enabled = true;

    public static void init(Context context) {
        enabled = PackageUtils.isDebuggable(context);
    }

    private static String text(Object message) {
        // Throwables are written with their full stack trace, not only their message.
        if (message instanceof Throwable) {
            return Log.getStackTraceString((Throwable) message);
        }
        // String.valueOf turns null into "null", so logging null does not throw.
        return String.valueOf(message);
    }

    public static void logErrorDefault(Object message) {
        if (enabled) Log.e(DEFAULT_TAG, text(message));
    }

    public static void logInfoDefault(Object message) {
        if (enabled) Log.i(DEFAULT_TAG, text(message));
    }

    public static void logDebugDefault(Object message) {
        if (enabled) Log.d(DEFAULT_TAG, text(message));
    }

    public static void log(Object message) {
        logDebugDefault(message);
    }

    public static void log(String tag, Object message) {
        if (enabled) Log.d(tag, text(message));
    }

    public static void logInfo(String tag, Object message) {
        if (enabled) Log.i(tag, text(message));
    }

    public static void logTagged(String tag, Object message) {
        if (enabled) Log.e(tag, text(message));
    }

    /**
     * Error level with the whole message: a long text, such as a server response, is written in
     * consecutive pieces instead of being cut off.
     */
    public static void logErrorAll(String tag, Object message) {
        if (!enabled) {
            return;
        }
        String text = text(message);
        // For example, 7000 characters are written as pieces 0–2999, 3000–5999 and 6000–6999.
        for (int start = 0; start < text.length(); start += MAX_LINE) {
            Log.e(tag, text.substring(start, Math.min(text.length(), start + MAX_LINE)));
        }
        // The loop writes nothing for empty text, so one empty line is written to show that the
        // call happened.
        if (text.length() == 0) {
            Log.e(tag, text);
        }
    }

    public static void print(Object message) {
        if (enabled) System.out.println(text(message));
    }

    public static void printException(Throwable throwable) {
        logErrorDefault(throwable);
    }

    /**
     * The parameters a request is about to send, signature fields included.
     */
    public static void logRequest(BaseRequest request) {
        // The check comes first so the parameter text is not built while logging is off.
        if (enabled) logErrorAll(DEFAULT_TAG, "request params: " + request.getParams());
    }
}
