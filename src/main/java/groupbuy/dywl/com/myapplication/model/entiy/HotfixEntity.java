/*
 * Records one patch for an APK version: patch version, patch file path, whether it has been
 * installed and when. It is a plain holder with no logic. id is a boxed Long and may be null,
 * unlike the primitive installDate.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

public class HotfixEntity {

    private Long id;
    private String verApk;                //apk版本
    private String verPatch;            //补丁版本
    private String pathPatch;           //补丁路径
    private boolean isInstalled;        //是否已经装过(下载安装过)
    private long installDate;           //安装时间

    /**
     * The parameter ID fills the id field, and every field can be set in one call.
     */
    public HotfixEntity(Long ID, String verApk, String verPatch, String pathPatch, boolean isInstalled, long installDate) {
        this.id = ID;
        this.verApk = verApk;
        this.verPatch = verPatch;
        this.pathPatch = pathPatch;
        this.isInstalled = isInstalled;
        this.installDate = installDate;
    }

    public HotfixEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVerApk() {
        return verApk;
    }

    public void setVerApk(String verApk) {
        this.verApk = verApk;
    }

    public String getVerPatch() {
        return verPatch;
    }

    public void setVerPatch(String verPatch) {
        this.verPatch = verPatch;
    }

    public String getPathPatch() {
        return pathPatch;
    }

    public void setPathPatch(String pathPatch) {
        this.pathPatch = pathPatch;
    }

    /**
     * Returns the primitive flag; it is named getIsInstalled rather than isInstalled.
     */
    public boolean getIsInstalled() {
        return this.isInstalled;
    }

    public void setIsInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public long getInstallDate() {
        return installDate;
    }

    public void setInstallDate(long installDate) {
        this.installDate = installDate;
    }
}
