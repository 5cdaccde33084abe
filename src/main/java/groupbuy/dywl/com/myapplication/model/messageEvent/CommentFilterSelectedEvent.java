/*
 * Event carrying the selected comment filter as an int, set only by the constructor.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 评论列表筛选选中发送POST请求
 */

public class CommentFilterSelectedEvent {
    public CommentFilterSelectedEvent(int selectedType) {
        this.selectedType = selectedType;
    }

    public int getSelectedType() {
        return selectedType;
    }

    private int selectedType;
}
