/*
 * Declares no members, so instances carry no data beyond their type.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class BackToScoreMarketBean {
}
