/*
 * Static helpers that measure free external storage and create, size and delete files and folder
 * trees. The asynchronous variants walk the tree on a new background Thread and post each length,
 * then a final onComplete, to the main looper through a Handler, so callbacks arrive on the UI
 * thread in posting order. For a null folder or a plain file, the callbacks run synchronously on
 * the caller's thread. The delay variants sleep between entries and check a BooleanHolder before
 * each entry; a cancelled walk returns without posting onComplete.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import groupbuy.dywl.com.myapplication.common.callback.BooleanHolder;
import groupbuy.dywl.com.myapplication.common.callback.ResultCallback;

import java.io.File;

public class FileUtils {

    /**
     * Returns free space in KB, -1 when external storage is not mounted, and 0 if StatFs throws.
     * Example: 1000 available blocks of 4096 bytes give 4096000 / 1024 = 4000.
     */
    public static long getAvailableSpaceKb() {
        long availableSpace = 0;

        if (isSdCardMounted()) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = statFs.getBlockSize();
                availableSpace = statFs.getAvailableBlocks() * blockSize / 1024;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            availableSpace = -1;
        }

        return availableSpace;
    }

    /**
     * The path is appended to the storage root string as given, so it must start with a separator,
     * as in "/cache". mkdir creates only the last level and returns false if the folder exists or
     * its parent is missing. An empty path returns false; a null path throws NullPointerException.
     */
    public static boolean createDirectory(String path) {
        boolean created = false;

        if (!path.equals("")) {
            File dir = Environment.getExternalStorageDirectory();
            File newDir = new File(dir.toString() + path);
            created = newDir.mkdir();
        }

        return created;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A missing file gives 0, the same as an empty file.
     */
    public static long getFileLength(String path) {
        long length = 0;
        File file = new File(path);
        if (file != null && file.exists()) {
            length = file.length();
        }
        return length;
    }

    /**
     * Counts file lengths through the whole tree and also adds each subdirectory's own length, as
     * File.length reports it. A path that is neither a directory nor an existing file gives 0.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        if (folder != null) {
            if (!folder.isDirectory()) {
                if (folder.exists()) {
                    size = folder.length();
                }
            } else {
                for (File file : folder.listFiles()) {
                    if (file.isFile()) {
                        size += file.length();
                    } else if (file.isDirectory()) {
                        size += file.length();
                        size += getFolderSize(file);
                    }
                }
            }
        }
        return size;
    }

    /**
     * Adds only the files directly inside the folder; subdirectories contribute nothing.
     */
    public static long getFileSizeShallow(File folder) {
        long size = 0;
        if (folder != null) {
            if (!folder.isDirectory()) {
                if (folder.exists()) {
                    size = folder.length();
                }
            } else {
                for (File file : folder.listFiles()) {
                    if (file.isFile()) {
                        size += file.length();
                    } else if (file.isDirectory()) {
                    }
                }
            }
        }
        return size;
    }

    /**
     * Only the folder's contents are removed; the folder itself stays. result is overwritten by
     * each entry, so it reports the outcome of the last entry, and an empty folder gives true. The
     * SecurityManager check runs before anything is deleted.
     */
    public static boolean deleteRecursively(File folder) {
        boolean result = false;
        if (folder != null) {
            SecurityManager securityManager = new SecurityManager();
            securityManager.checkDelete(folder.getAbsolutePath());
            if (!folder.isDirectory()) {
                if (folder.exists()) {
                    result = folder.delete();
                }
            } else {
                File[] temp = folder.listFiles();
                result = true;
                for (File file : temp) {
                    if (file.isFile()) {
                        result = file.delete();
                    } else if (file.isDirectory()) {
                        result = deleteRecursively(file);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Runs deleteRecursively on a new thread and discards its result, so the caller learns nothing
     * about success.
     */
    public static void deleteAsync(final File folder) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deleteRecursively(folder);
            }
        });

        thread.start();
    }

    /**
     * Depth first: an entry's length is posted before its subdirectory is walked, and the sleep
     * follows that walk. A cancel seen here returns only from this level; the caller's loop checks
     * the flag again before its next entry.
     */
    private static void postSubfolderSizes(File folder, Handler handler, final ResultCallback<Long> callback, long milliseconds, BooleanHolder cancel) {
        for (final File file : folder.listFiles()) {
            if (cancel != null && cancel.getValue()) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(file.length());
                }
            });
            if (file.isDirectory()) {
                postSubfolderSizes(file, handler, callback, milliseconds, cancel);
            }
            try {
                Thread.sleep(milliseconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports each entry's length through the callback on the main thread; subfolders are walked on
     * the same thread, so onComplete fires once.
     */
    public static void calculateSize(final File folder, final ResultCallback<Long> callback) {
        // A null folder, or a path that is neither a directory nor an existing file, gets only
        // onComplete, called synchronously.
        if (folder == null) {
            callback.onComplete();
        } else {
            if (!folder.isDirectory()) {
                if (folder.exists()) {
                    callback.onResult(folder.length());
                    callback.onComplete();
                } else {
                    callback.onComplete();
                }
            } else {
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler binds to the main looper, so results run on the UI thread in
                        // the order they were posted.
                        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

                        for (final File file : folder.listFiles()) {
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(file.length());
                                }
                            });
                            if (file.isDirectory()) {
                               // No delay and no cancel flag, so the whole subtree is walked
                               // straight through.
                               postSubfolderSizes(file, mainThreadHandler, callback, 0, null);
                            }
                        }

                        // Posted after every result, so onComplete runs only after all earlier
                        // onResult calls.
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                });

                thread.start();
            }
        }
    }

    /**
     * Same walk as calculateSize, with a sleep after each entry. Example: with 100 ms and three
     * plain files, onComplete comes after about 300 ms.
     */
    public static void calculateSizeWithDelay(final File folder, final ResultCallback<Long> callback, final long milliseconds, final BooleanHolder cancel) {
        if (folder == null) {
            callback.onComplete();
        } else {
            if (!folder.isDirectory()) {
                if (folder.exists()) {
                    callback.onResult(folder.length());
                    callback.onComplete();
                } else {
                    callback.onComplete();
                }
            } else {
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Handler mainThreadHandler = new Handler(Looper.getMainLooper());

                        for (final File file : folder.listFiles()) {
                            // Cancelling returns without posting onComplete, so callers cannot
                            // expect a final callback after a cancel.
                            if (cancel != null && cancel.getValue()) {
                                return;
                            } else {
                                mainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(file.length());
                                    }
                                });

                                if (file.isDirectory()) {
                                    postSubfolderSizes(file, mainThreadHandler, callback, milliseconds, cancel);
                                }

                                try {
                                    Thread.sleep(milliseconds);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                });

                thread.start();
            }
        }
    }

    /**
     * A lone file's length is reported before delete, whatever delete then returns. Inside a
     * folder, only files that were actually deleted are reported. Folders themselves are not
     * deleted.
     */
    public static void deleteWithCallback(final File folder, final ResultCallback<Long> callback) {
        if (folder == null) {
            callback.onComplete();
        } else {
            SecurityManager securityManager = new SecurityManager();
            securityManager.checkDelete(folder.getAbsolutePath());
            if (!folder.isDirectory()) {
                if (folder.exists()) {
                    callback.onResult(folder.length());
                    folder.delete();
                    callback.onComplete();
                } else {
                    callback.onComplete();
                }
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                        for (final File file : folder.listFiles()) {
                            if (file.isFile()) {
                                // The length is read first because a deleted file no longer has
                                // one to report.
                                final long length = file.length();
                                boolean deleted = file.delete();
                                if (deleted) {
                                    mainThreadHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(length);
                                        }
                                    });
                                }
                            } else if (file.isDirectory()) {
                                // Each subdirectory call starts its own thread and posts its own
                                // onComplete, so onComplete runs once per directory in the tree,
                                // in no fixed order relative to the parent's.
                                deleteWithCallback(file, callback);
                            }
                        }

                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                });

                thread.start();
            }
        }
    }

    /**
     * Sleeps only after a file is actually deleted. Each subdirectory runs on its own thread with
     * its own onComplete, and a cancel returns without posting onComplete.
     */
    public static void deleteWithDelay(final File folder, final ResultCallback<Long> callback, final long milliseconds, final BooleanHolder cancel) {
        if (folder == null) {
            callback.onComplete();
        } else {
            SecurityManager securityManager = new SecurityManager();
            securityManager.checkDelete(folder.getAbsolutePath());

            if (!folder.isDirectory()) {
                if (folder.exists()) {
                    callback.onResult(folder.length());
                    folder.delete();
                    callback.onComplete();
                } else {
                    callback.onComplete();
                }
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                        for (final File file : folder.listFiles()) {
                            if (cancel != null && cancel.getValue()) {
                                return;
                            } else {

                                if (file.isFile()) {
                                    final long length = file.length();
                                    boolean deleted = file.delete();
                                    if (deleted) {
                                        mainThreadHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onResult(length);
                                            }
                                        });

                                        try {
                                            Thread.sleep(milliseconds);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else if (file.isDirectory()) {
                                    deleteWithDelay(file, callback, milliseconds, cancel);
                                }
                            }
                        }

                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                });

                thread.start();
            }
        }
    }
}
