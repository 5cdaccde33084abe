/*
 * Event carrying a single flag read through isCloseDetails and set only by the constructor.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

public class PayCompleteMessageEvent {

    private boolean isCloseDetails;

    public PayCompleteMessageEvent(boolean isCloseDetails) {
        this.isCloseDetails = isCloseDetails;
    }

    /**
     * Leaves isCloseDetails at its default of false.
     */
    public PayCompleteMessageEvent() {

    }

    public boolean isCloseDetails() {
        return isCloseDetails;
    }
}
