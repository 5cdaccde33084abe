package dywl.baidu.map.bean;

/**
 * One map app offered by the "其他地图" popup: its name and, in priority, the resource id of its
 * logo.
 */
public class RouteSummaryBean {
    private String title;
    /**
     * The adapter passes this straight to setImageResource, so it must hold a drawable id.
     */
    private int priority;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
