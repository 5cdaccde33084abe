/*
 * Build constants for the release build: the application id, version, distribution channel and the
 * base URLs for the server, API, upload, sapi and payment hosts. Each field is a static final
 * constant, so the compiler copies its value into callers, and a change needs those callers to be
 * rebuilt.
 */
package groupbuy.dywl.com.myapplication;

public final class AppConfig {
    public static final String applicationId = "groupbuy.dywl.com.myapplication";
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final int versionCode = 37;
    public static final String versionName = "v2.4.6";
    public static final String serverUrl = "https://api.groupshop.example/";
    public static final String apiUrl = "https://api.groupshop.example/";
    public static final String uploadUrl = "https://api.groupshop.example/";
    public static final String sapiUrl = "https://api.groupshop.example/sapiv100/";
    public static final String payUrl = "https://pay.groupshop.example/";
    public static final String channel = "yingyongbao";
}
