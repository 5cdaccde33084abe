package groupbuy.dywl.com.myapplication.common.utils;

import android.os.Environment;

import groupbuy.dywl.com.myapplication.app.MyApplicationLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text cache of server responses kept in files, one file per key, so screens can show the last
 * data before a new request answers. Files live in the app's cache folder until
 * {@link #setDirectory(String)} moves them to a named folder on external storage.
 */
public class CacheManager {
    private static CacheManager instance;
    private File directory;

    private CacheManager() {
    }

    /**
     * Synchronized so two threads asking at once cannot create two instances.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Keeps later entries in the folder of this name on external storage, which needs the
     * storage permission there.
     */
    public void setDirectory(String name) {
        // Affects only later calls: entries already written stay in the old folder, and get no
        // longer finds them.
        directory = new File(Environment.getExternalStorageDirectory(), name);
    }

    private File getDirectory() {
        if (directory == null) {
            // The app cache folder is used only when setDirectory has not been called before the
            // first use.
            directory = new File(MyApplicationLike.getInstance().getCacheDir(), "data_cache");
        }
        return directory;
    }

    /**
     * The text stored under the key, or null when there is none or it cannot be read.
     */
    public String get(String key) {
        // The key is used as the file name, so it must be valid as one.
        File file = new File(getDirectory(), key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file; the loop repeats because one read may return fewer
            // bytes than asked for.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                // If the file is shorter than expected, only the bytes actually read are decoded.
                if (count < 0) break;
                read += count;
            }
            // Decoded as UTF-8, the encoding put writes with.
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            Logger.logErrorDefault(e);
            return null;
        } finally {
            SystemUtils.closeQuietly(in);
        }
    }

    /**
     * Stores the text under the key, replacing what was there; an empty text empties the entry.
     * A write that fails is only logged.
     */
    public void put(String key, String value) {
        File dir = getDirectory();
        // The folder is made on the first write; if it cannot be made, the write is dropped.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.logErrorDefault("cache folder cannot be made: " + dir);
            return;
        }
        OutputStream out = null;
        try {
            // Opening the stream truncates the old file, so a failed write can leave the entry
            // empty.
            out = new FileOutputStream(new File(dir, key));
            // A null value is stored as empty text, so get then returns "" rather than null.
            out.write((value == null ? "" : value).getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.logErrorDefault(e);
        } finally {
            SystemUtils.closeQuietly(out);
        }
    }

    /**
     * getString, getCache, putString, putCache and writeCache only forward to get and put.
     */
    public String getString(String key) {
        return get(key);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getCache(String key) {
        return get(key);
    }

    public void putCache(String key, String value) {
        put(key, value);
    }

    public void writeCache(String key, String value) {
        put(key, value);
    }
}
