/*
 * Mutable record of one download thread's progress, with an all-field constructor, a no-argument
 * constructor and get/set pairs but no logic. Nothing in the class advances the progress, so the
 * caller must set downloadSize and isCompleted itself.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

/**
 * The progress of one thread of a download (tb_download), so an interrupted download resumes.
 */
public class DownloadEntity {
    private Long id;
    private String downloadUrl;
    private String saveFileName;
    /**
     * A long, so positions past Integer.MAX_VALUE (2147483647 bytes, about 2 GB) still fit.
     */
    private long downloadSize;    //已下载到的位置
    private int curThread;    //线程序号
    private boolean isCompleted;

    /**
     * Arguments are stored in field order with no validation.
     */
    public DownloadEntity(Long id, String downloadUrl, String saveFileName, long downloadSize,
            int curThread, boolean isCompleted) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.saveFileName = saveFileName;
        this.downloadSize = downloadSize;
        this.curThread = curThread;
        this.isCompleted = isCompleted;
    }

    /**
     * The primitives downloadSize, curThread and isCompleted start as 0, 0 and false here, and the
     * String fields as null.
     */
    public DownloadEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getCurThread() {
        return curThread;
    }

    public void setCurThread(int curThread) {
        this.curThread = curThread;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
