// Stand-in for the okhttp-utils library (com.lzy.okhttputils): an OPTIONS request.
package com.lzy.okhttputils.request;

/** An HTTP OPTIONS request; see BaseRequest for how its parameters are sent. */
public class OptionsRequest extends BaseRequest<OptionsRequest> {
    public OptionsRequest(String url) {
        super("OPTIONS", url);
    }
}
