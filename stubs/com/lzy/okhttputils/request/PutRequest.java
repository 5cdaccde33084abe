// Stand-in for the okhttp-utils library (com.lzy.okhttputils): a PUT request.
package com.lzy.okhttputils.request;

/** An HTTP PUT request; see BaseRequest for how its parameters are sent. */
public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super("PUT", url);
    }
}
