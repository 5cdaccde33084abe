/*
 * Implements the JSON protocol with one Gson instance, built in the constructor, through which
 * list parsing, object parsing and serialization all pass. A String adapter is registered on that
 * instance, so String values are read through StringConverter. A numeric JSON value bound to a
 * String field arrives as its text, so 42 becomes "42".
 */
package com.zenrofen.base.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 通过Gson将Json转模型
 *
 */
public class GsonImpl extends JsonUtilProtocol {

    private Gson mGson = null;

    public GsonImpl(){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new StringConverter());
        mGson = builder.create();
    }

    /**
     * 将Json转换为对应类的List
     */
    @Override
    public <T> List<T> convertJsonToList(String jsonData, Class<T> tClass) {
        // Builds the runtime type List<tClass>. Passing List.class alone would lose the element
        // type to erasure, and Gson would fill the list with generic maps instead of tClass
        // objects.
        return mGson.fromJson(jsonData, TypeToken.getParameterized(List.class, tClass).getType());
    }

    /**
     * 将Json转换为对应类的Object
     */
    @Override
    public <T> T convertJsonToObject(String jsonData, Class<T> tClass) {
        return mGson.fromJson(jsonData, tClass);
    }

    /**
     * 将Object转换为对应的json
     */
    @Override
    public String convertObjectToJson(Object model) {
        return mGson.toJson(model);
    }

    //当字段为String类型，而服务端传过来却是数字，在做合格处理
    public class StringConverter implements JsonDeserializer<String>,JsonSerializer<String> {
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return new JsonPrimitive("");
            } else {
                return new JsonPrimitive(src.toString());
            }
        }

        /**
         * Accepts any JSON primitive: 3.5 yields "3.5" and true yields "true". An object or array
         * is not a primitive, so getAsJsonPrimitive throws.
         */
        public String deserialize(JsonElement jsonElement, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {
            return jsonElement.getAsJsonPrimitive().getAsString();
        }
    }

}
