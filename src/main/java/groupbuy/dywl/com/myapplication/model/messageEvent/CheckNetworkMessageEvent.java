/*
 * Event carrying whether the network is connected, read through isConnected with no setter.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 文件说明：检查网络
 */

public class CheckNetworkMessageEvent {
    private boolean isConnected;

    public CheckNetworkMessageEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Leaves isConnected at its default of false.
     */
    public CheckNetworkMessageEvent() {

    }

    public boolean isConnected() {
        return isConnected;
    }
}
