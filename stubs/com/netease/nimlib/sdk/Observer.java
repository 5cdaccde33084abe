// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.Observer, the listener of the
// SDK's observe* registrations.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Receives the events of an observe* registration, on the main thread.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
