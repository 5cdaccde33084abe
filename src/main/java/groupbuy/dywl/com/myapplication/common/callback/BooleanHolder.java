/*
 * A mutable boolean box that callers can read and overwrite later.
 */
package groupbuy.dywl.com.myapplication.common.callback;

public class BooleanHolder {
    private boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
