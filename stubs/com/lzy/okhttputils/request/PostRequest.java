// Stand-in for the okhttp-utils library (com.lzy.okhttputils): a POST request.
package com.lzy.okhttputils.request;

/** An HTTP POST request; see BaseRequest for how its parameters are sent. */
public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super("POST", url);
    }
}
