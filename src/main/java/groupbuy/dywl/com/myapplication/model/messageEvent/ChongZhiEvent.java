package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * Posted when a top-up, withdrawal or transfer goes ahead, so the balance screens refresh and the
 * forms close; money is the amount transferred, if any.
 */
public class ChongZhiEvent {
    private String money;

    /**
     * With this constructor, getMoney returns null.
     */
    public ChongZhiEvent() {
    }

    public ChongZhiEvent(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }
}
