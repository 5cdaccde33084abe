/*
 * Loads the bundled CityData.json asset into one string, decoding it as UTF-8.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityData {
    /**
     * Returns null, after printing the stack trace, when the asset cannot be opened or read or
     * when any other exception occurs, so callers must check for null.
     */
    public static String getJson(Context context){
        try {
            // collect all bytes first so multi-byte UTF-8 characters are never split between reads
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            InputStream inputStream = context.getAssets().open("CityData.json");
            byte[] bytes = new byte[1024];
            while (true) {
                // read returns -1 at the end of the stream and otherwise the number of bytes
                // actually filled, which may be fewer than 1024, so only that many bytes are
                // copied.
                int len = inputStream.read(bytes);
                if (len == -1) {
                    break;
                }
                outputStream.write(bytes, 0, len);
            }
            inputStream.close();
            return new String(outputStream.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
