package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture helpers: shrinking a picked photo before it is uploaded, and fetching a picture from a
 * URL.
 */
public class PhotoUtils {
    /** Pictures are halved until neither side is above this many pixels. */
    private static final int MAX_SIDE = 1000;
    private static final int JPEG_QUALITY = 90;

    /**
     * Writes a smaller JPEG copy of the picture into the app's cache folder and returns its path.
     * For example a 4000x3000 photo is read at 1/4 size as 1000x750.
     *
     * @throws IOException when the picture cannot be read or the copy cannot be written
     */
    public static String revitionImageSize(String path, Context context) throws IOException {
        return revitionImageSize(path, context, null);
    }

    /**
     * As {@link #revitionImageSize(String, Context)}; with orientation "landscape" a picture taller
     * than wide is turned a quarter so it lies wider than tall, as an ID card photo should.
     */
    public static String revitionImageSize(String path, Context context, String orientation) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so the full picture is not decoded just to pick the
        // sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing file or one that is not a picture leaves the size at zero or -1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sampleSize = 1;
        // The sample size stays a power of two, which the decoder works with; for 4000x3000, a
        // factor of 2 still leaves 2000 wide, so 4 is used.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off and the second pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("picture cannot be decoded: " + path);
        }
        if ("landscape".equals(orientation) && bitmap.getHeight() > bitmap.getWidth()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Rotation makes a new bitmap, so the original can be recycled; the filter flag
            // smooths the turned pixels.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotated;
        }
        // The external cache is preferred; the internal cache is used when external storage is not
        // available.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Each call writes a new file named after the current time; copies are not removed here.
        File target = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            // Runs even when compress throws, so the stream is always closed and the bitmap always
            // freed.
            SystemUtils.closeQuietly(out);
            bitmap.recycle();
        }
        return target.getPath();
    }

    /**
     * Downloads and decodes the picture at the URL on the calling thread; null when it cannot be
     * had. Not for the main thread.
     */
    public static Bitmap urlToBitMap(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits for connecting and for each read, so an unresponsive server fails
            // instead of blocking the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
            // Data that is not a picture decodes to null, which is returned as it is.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.logErrorDefault(e);
            return null;
        } finally {
            SystemUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
