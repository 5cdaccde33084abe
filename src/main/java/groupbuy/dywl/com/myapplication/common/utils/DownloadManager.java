/*
 * Downloads one URL into one local file by running five DownloadTask blocks in parallel on
 * AsyncTask's thread pool executor. A java.util.Timer then polls them: after 500 ms, and every 200
 * ms after that, it adds up their progress fractions and passes the sum to the listener. When the
 * sum reaches 1 it clears the tasks, reports onFinished and cancels the timer. When every task has
 * ended short of 1, it calls stop(). Listener calls run on the Timer's background thread, not the
 * main thread.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadManager {

    /**
     * onProgress receives the summed fraction of the whole file, from 0 to 1, on every timer tick;
     * onFinished comes once, on the tick where that sum first reaches 1.
     */
    public static interface DownloadListener {

        void onProgress(float progress);

        void onFinished();
    }

    private String url;
    private String savePath;
    private Timer timer;
    private DownloadListener listener = null;
    /**
     * Each task gets one block of roughly totalSize / threadCount bytes, so this count sets both
     * the block boundaries and the number of parallel connections.
     */
    private int threadCount = 5;
    /**
     * start fills this list, and stop and the completion branch empty it; the timer thread
     * iterates it on every tick.
     */
    private List<DownloadTask> tasks = new ArrayList<>();

    public DownloadManager(String url,String savePath){
        this.timer = null;
        this.url = url;
        this.savePath=savePath;
    }

    public DownloadManager setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    private void startProgressTimer(){
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                float progress = 0;
                boolean running = false;
                for (DownloadTask task : tasks) {
                    progress += task.getProgress();
                    // Any task whose AsyncTask status is not yet FINISHED keeps the download
                    // counted as running.
                    running |= task.getStatus() != AsyncTask.Status.FINISHED;
                }

                if (DownloadManager.this.listener != null) {
                    DownloadManager.this.listener.onProgress(progress);
                }

                // Each task's fraction is its own bytes over the whole size, so five fractions of
                // 0.2 add up to exactly 1. Sizes are reset before the list is cleared so the old
                // task objects report 0.
                if (progress >= 1) {
                    for (DownloadTask task : tasks) {
                        task.resetDownloadedSize();
                    }

                    tasks.clear();

                    if (DownloadManager.this.listener != null) {
                        DownloadManager.this.listener.onFinished();
                    }

                    if (DownloadManager.this.timer != null) {
                        DownloadManager.this.timer.cancel();
                        DownloadManager.this.timer = null;
                    }
                    Logger.logDebugDefault("下载完成！");
                } else if (!running) {
                    // Every task has ended short of the whole file, one of them on an error that
                    // it logged: the progress can no longer change, so polling stops.
                    stop();
                }
            }
        };

        // An existing timer is reused, so calling start twice schedules a second polling task on
        // the same timer.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 500, 200);
    }

    /**
     * pause raises the flag that each task checks after every buffer it writes, and cancel(true)
     * also interrupts the worker thread.
     */
    public void stop(){
        if (tasks.size()>0)
        {
            for(DownloadTask task:tasks)
            {
                task.pause();
                task.cancel(true);
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * An empty URL or save path returns at once with no listener calls. The list is cleared
     * without stopping any tasks from an earlier start.
     */
    public void start(Context context){
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(savePath))
            return;
        tasks.clear();
        for (int i = 0; i <= threadCount-1; i++) {
            DownloadTask task= new DownloadTask(context,i,threadCount,savePath);
            tasks.add(task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
        }
        startProgressTimer();
    }
}
