/*
 * Generic callback that delivers a result through onResult and signals completion.
 */
package groupbuy.dywl.com.myapplication.common.callback;

/**
 * ClassName:ResultCallback
 */

public interface ResultCallback<T> {

    void onResult(T result);

    void onComplete();
}
