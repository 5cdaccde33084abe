package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * Activity Result 刷新地址信息
 */

public class CurrentLocationEvent {
}
