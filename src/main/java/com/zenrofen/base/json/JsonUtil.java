/*
 * Static facade that forwards each call to whichever JsonUtilProtocol was last passed to
 * setJsonUtilImpl. That setter must run before any conversion; until then the field is null and
 * every call throws NullPointerException.
 */
package com.zenrofen.base.json;

import java.util.List;

/**
 * JSON相关的工具
 *
 */
public class JsonUtil {
    /**
     * Shared by all callers, so replacing it changes the converter used everywhere.
     */
    private static JsonUtilProtocol jsonUtilProtocol;

    private JsonUtil() {

    }

    /**
     * 设置json运用的工具
     */
    public static void setJsonUtilImpl(JsonUtilProtocol impl) {
        jsonUtilProtocol = impl;
    }

    /**
     * 将Json转换为对应类的List
     */
    public static <T> List<T> convertJsonToList(String jsonData, Class<T> tClass) throws Exception {
        return jsonUtilProtocol.convertJsonToList(jsonData, tClass);
    }

    /**
     * 将Json转换为对应类的Object
     */
    public static <T> T convertJsonToObject(String jsonData, Class<T> tClass) throws Exception {
        return jsonUtilProtocol.convertJsonToObject(jsonData, tClass);
    }

    /**
     * 将Object转换为对应的json
     */
    public static String convertObjectToJson(Object model) throws Exception {
        return jsonUtilProtocol.convertObjectToJson(model);
    }
}
