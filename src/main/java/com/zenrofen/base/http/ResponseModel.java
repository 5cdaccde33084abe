package com.zenrofen.base.http;

/**
 * One server reply handed to an {@link IHttpResponseCallback}: the reply text and, when the
 * callback asked for a type, the object parsed from it.
 */
public class ResponseModel {
    private String responseJsonStr;
    private Object responseBean;

    /**
     * For replies not parsed into a bean; getResponseBean() then returns null.
     */
    public ResponseModel(String responseJsonStr) {
        this.responseJsonStr = responseJsonStr;
    }

    public ResponseModel(String responseJsonStr, Object responseBean) {
        this.responseJsonStr = responseJsonStr;
        this.responseBean = responseBean;
    }

    public String getResponseJsonStr() {
        return responseJsonStr;
    }

    public Object getResponseBean() {
        return responseBean;
    }
}
