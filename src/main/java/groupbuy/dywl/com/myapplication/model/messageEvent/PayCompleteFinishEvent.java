/*
 * Event carrying the int cancle as a public field set by the constructor.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

public class PayCompleteFinishEvent {
    public PayCompleteFinishEvent(int cancle) {
        this.cancle = cancle;
    }

    public int cancle;
}
