/*
 * Installs itself as the process-wide uncaught exception handler when constructed and remembers
 * whichever handler was the default before. A non-null throwable is reported to Umeng analytics
 * and the process is then killed; an OutOfMemoryError skips the report but still ends the process.
 * Only a null throwable with a saved previous handler is passed on to that handler.
 */
package groupbuy.dywl.com.myapplication.app;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Field initializers run before the constructor body, so this captures the previous default
     * handler rather than this instance.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    public  final static String CATCH_TAG = "CatchExcep";
    public  final static int MAX_RETRIES = 3;
    Application application;
    public CrashHandler(Application application) {
        this.application = application;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!reportException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    /**
     *
     * 手动抓取异常并上报友盟
     * @return 异常是否被处理
     */
    private boolean reportException(Throwable e) {
        if (e == null) {
            return false;
        }

        if (e instanceof OutOfMemoryError){
            return true;
        }
        MobclickAgent.reportError(application, e);
        return true;
    }



}
