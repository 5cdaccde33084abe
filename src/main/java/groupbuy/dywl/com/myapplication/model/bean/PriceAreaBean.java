/*
 * Pairs a num string with a content string; it declares no methods.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class PriceAreaBean {

    public String num;
    public String content;
}
