/*
 * Event reporting the outcome of a data load. loadType holds one of the four constants. For an
 * empty result the response bean can ride along in emptyResponseBean, and for a failure the
 * HttpRequestException in errorException. Setters return this so an event can be built in one
 * chain.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.model.bean.BaseResponseBean;

public class LoadDataMessageEvent {
    /**
     * loadType starts at 0, which matches none of these constants until setLoadType is called.
     */
    public final static int LOAD_COMPLETED = 1;
    public final static int LOAD_EMPTY = 2;
    public final static int LOAD_ERROR = 3;
    public final static int NET_ERROR = 4;//net error

    private BaseResponseBean emptyResponseBean;
    private HttpRequestException errorException;

    private int loadType;

    public int getLoadType() {
        return loadType;
    }

    /**
     * Returns this for chaining, e.g. new
     * LoadDataMessageEvent().setLoadType(LOAD_ERROR).setErrorException(e).
     */
    public LoadDataMessageEvent setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    public BaseResponseBean getEmptyResponseBean() {
        return emptyResponseBean;
    }

    public LoadDataMessageEvent setEmptyResponseBean(BaseResponseBean emptyResponseBean) {
        this.emptyResponseBean = emptyResponseBean;
        return this;
    }

    public HttpRequestException getErrorException() {
        return errorException;
    }

    public LoadDataMessageEvent setErrorException(HttpRequestException errorException) {
        this.errorException = errorException;
        return this;
    }
}
