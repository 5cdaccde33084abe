/*
 * Small holder of a money amount, an optional name and a selection flag.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class TransTicketBean {
    public String money;
    public String name;
    public boolean isChecked;

    /**
     * Sets only money, so name stays null and isChecked false until assigned.
     */
    public TransTicketBean(String money) {
        this.money = money;
    }
}
