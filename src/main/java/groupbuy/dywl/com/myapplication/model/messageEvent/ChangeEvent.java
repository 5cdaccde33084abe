/*
 * Event with one flag, changed, set by the constructor and read directly as a public field.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

public class ChangeEvent {
    public ChangeEvent(boolean isChange) {
        changed = isChange;
    }

    public boolean changed;
}
