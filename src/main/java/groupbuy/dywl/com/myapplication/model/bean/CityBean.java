package groupbuy.dywl.com.myapplication.model.bean;

/**
 * An entry of {@link AreaAnsBean}'s list; the app reads none of its values.
 */
public class CityBean {
}
