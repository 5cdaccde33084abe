/*
 * Receives an HTTP request's lifecycle events, its response or error, and names the response model
 * class.
 */
package com.zenrofen.base.http;

public interface IHttpResponseCallback {
    void onPreExecute();
    void onFinish();
    void onSuccess(ResponseModel response);
    void onError(HttpRequestException error);
    Class getResponseModelType();
}
