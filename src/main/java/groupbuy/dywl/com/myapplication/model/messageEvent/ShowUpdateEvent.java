package groupbuy.dywl.com.myapplication.model.messageEvent;

public class ShowUpdateEvent {

    /**
     * 显示Update dialog
     * 逻辑处理
     * 1:在自动检测版本更新时，若检测为不可升级类型 body中的数据先保存 并在设置界面 Item右侧显示“New”
     * 2:在app启动时 若检测为可升级类型则显示更新弹窗信息，未选择策略（ok,cancle）时，app进入下一个页面
     */
    public boolean isShow;

    /**
     * The getter and the public field give the same value, so either can be used.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
