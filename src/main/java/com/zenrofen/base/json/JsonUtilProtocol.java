/*
 * Abstract contract for JSON conversion: parse text into a list or a single object of a given
 * class, and serialize an object to text.
 */
package com.zenrofen.base.json;

import java.util.List;

public abstract class JsonUtilProtocol {

    /**
     * 将Json转换为对应类的List
     */
    public abstract<T> List<T> convertJsonToList(String jsonData, Class<T> tClass);

    /**
     * 将Json转换为对应类的Object
     */
    public abstract <T> T convertJsonToObject(String jsonData, Class<T> tClass);

    /**
     * 将Object转换为对应的json
     */
    public abstract String convertObjectToJson(Object model);
}
