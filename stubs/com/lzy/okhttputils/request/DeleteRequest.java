// Stand-in for the okhttp-utils library (com.lzy.okhttputils): a DELETE request.
package com.lzy.okhttputils.request;

/** An HTTP DELETE request; see BaseRequest for how its parameters are sent. */
public class DeleteRequest extends BaseRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super("DELETE", url);
    }
}
