/*
 * Standalone holder of a file path, title and int ID, size and duration.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class VideoEntity {
    public String filePath;
    public int ID;
    public int size;
    public String title;
    public int duration;
}
