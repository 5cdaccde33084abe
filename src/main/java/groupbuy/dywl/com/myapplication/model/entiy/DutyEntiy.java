package groupbuy.dywl.com.myapplication.model.entiy;

/**
 * An entry of the duty lists in {@link groupbuy.dywl.com.myapplication.model.bean.Bean}; the app
 * reads none of its values.
 */
public class DutyEntiy {
}
