/*
 * A callback with one method, sure, that receives two string arrays: names and codes.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public interface ChooseCityInterface {
    void sure (String[]names,String[]codes);
}
