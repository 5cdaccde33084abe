package groupbuy.dywl.com.myapplication.model.bean;

/**
 * A row of a group buy's set-meal table: type 0 is the title row of a set meal, type 1 one of its
 * items with name, count, price and unit.
 */
public class ComboBean {
    /**
     * An int with no range check. Only 0 and 1 carry a meaning in the class comment.
     */
    private int type;
    private String title;
    private String name;
    /**
     * count and price stay strings as received, so parse them before any arithmetic.
     */
    private String count;
    private String price;
    private String unit;

    public ComboBean(int type, String title, String name, String count, String price, String unit) {
        this.type = type;
        this.title = title;
        this.name = name;
        this.count = count;
        this.price = price;
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
