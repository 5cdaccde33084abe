// Stand-in for the okhttp-utils library (com.lzy.okhttputils): a GET request.
package com.lzy.okhttputils.request;

/** An HTTP GET request; see BaseRequest for how its parameters are sent. */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super("GET", url);
    }
}
