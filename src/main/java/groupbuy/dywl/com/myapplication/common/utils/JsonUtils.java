package groupbuy.dywl.com.myapplication.common.utils;

import com.zenrofen.base.json.JsonUtil;

/**
 * JSON to object through the app's JsonUtil implementation; text that does not parse gives null
 * instead of an exception.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> tClass) {
        try {
            return JsonUtil.convertJsonToObject(json, tClass);
        } catch (Exception e) {
            Logger.logErrorDefault(e);
            return null;
        }
    }
}
