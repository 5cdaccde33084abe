// Stand-in for the okhttp-utils library (com.lzy.okhttputils): a HEAD request.
package com.lzy.okhttputils.request;

/** An HTTP HEAD request; see BaseRequest for how its parameters are sent. */
public class HeadRequest extends BaseRequest<HeadRequest> {
    public HeadRequest(String url) {
        super("HEAD", url);
    }
}
