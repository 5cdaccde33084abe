package com.zenrofen.base.http;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * The app's usual request callback. The type argument names the class the reply is parsed into
 * (callers write {@code new CustomHttpResponseCallback<XBean>() {...}}); onSuccess() then reads it
 * through getResponseBean(), the raw reply through getResponseJsonStr().
 */
public abstract class CustomHttpResponseCallback<T> implements IHttpResponseCallback {
    private T responseBean;
    private String responseJsonStr;

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onFinish() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResponseModel response) {
        // Both fields are filled before the abstract onSuccess() runs, so the getters already hold
        // this reply there.
        responseJsonStr = response.getResponseJsonStr();
        // Unchecked cast: the bean is of the type getResponseModelType() gave, or null when none
        // was given.
        responseBean = (T) response.getResponseBean();
        onSuccess();
    }

    /**
     * The reply arrived; read it through getResponseBean() and isSuccess().
     */
    public abstract void onSuccess();

    @Override
    public void onError(HttpRequestException e) {
    }

    /**
     * The type argument given where the callback is created, or null when it was created raw (the
     * reply is then not parsed).
     */
    @Override
    public Class getResponseModelType() {
        Class<?> c = getClass();
        // Walks up to the class that extends this one directly, because only its superclass
        // declaration carries the type argument. getClass() is never this class itself, as it is
        // abstract.
        while (c.getSuperclass() != CustomHttpResponseCallback.class) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            return null;
        }
        // A generic subclass that passes its own type variable on gives no Class here, so null is
        // returned.
        Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
        // A parameterized argument such as List<X> yields List; the element type is dropped.
        if (argument instanceof ParameterizedType) {
            argument = ((ParameterizedType) argument).getRawType();
        }
        return argument instanceof Class ? (Class) argument : null;
    }

    public T getResponseBean() {
        return responseBean;
    }

    public String getResponseJsonStr() {
        return responseJsonStr;
    }

    /**
     * Whether the server accepted the request: the reply's status is "1".
     */
    public boolean isSuccess() {
        // False when no bean was parsed or the bean is not a BaseResponseBean.
        return responseBean instanceof BaseResponseBean && ((BaseResponseBean) responseBean).isStatus();
    }

    /**
     * A value of the reply JSON that the bean does not hold: {@code getPropertyInJson("num",
     * "list")} reads list.num; the parent names go from the outermost inwards. Null when the reply
     * has no such value.
     */
    @SuppressWarnings("unchecked")
    public <V> V getPropertyInJson(String propertyName, String... parentNames) {
        try {
            // Any failure, such as a missing or non-object parent, yields null. V is unchecked, so
            // a wrong V fails only at the caller's assignment.
            JSONObject node = new JSONObject(responseJsonStr);
            for (String parentName : parentNames) {
                node = node.getJSONObject(parentName);
            }
            return (V) node.opt(propertyName);
        } catch (Exception e) {
            return null;
        }
    }
}
