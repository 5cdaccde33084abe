/*
 * Static Android helpers used across the app. They probe the default camera, identify the current
 * process and check its permissions, and open the app's settings page. They also run countdowns on
 * verification-code buttons, size a ListView to its full content, compare lists, prepare category
 * lists with a "全部" entry and gzip byte arrays. The members work independently except where they
 * share pieces: hasPermission relies on getProcessName, both countdowns use COUNTDOWN_TIME, and
 * the gzip methods close their streams through closeQuietly.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.utils.ContextUtil;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SystemUtils
{
    public static boolean isCameraAvailable()
    {
        Camera camera = null;
        boolean isAvailable = false;
        try
        {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, in which case getParameters throws and the result is false; a camera held by
            // another app throws here too.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            isAvailable = true;
        } catch (Exception exception)
        {
            isAvailable = false;
        }

        // Release sits outside the first try so that an opened camera is freed even when reading
        // or writing its parameters fails; otherwise it would stay locked for other apps.
        if (camera != null)
        {
            try
            {
                camera.release();
            } catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        return isAvailable;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context)
    {
        // Matches this process's pid against the running processes and returns "" if no entry
        // matches.
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
        {
            if (process.pid == pid)
            {
                processName = process.processName;
                break;
            }
        }

        return processName;
    }

    /**
     * 判断应用是否已经获得某个权限
     *
     * @param context
     * @return
     */
    public static boolean hasPermission(Context context, String permission)
    {
        PackageManager pm = context.getPackageManager();
        // The name from getProcessName is passed to checkPermission as the package name, so the
        // answer is for the package of that name.
        String packageName = getProcessName(context);
        boolean hasPermission = (pm.checkPermission(permission,
                packageName) == PackageManager.PERMISSION_GRANTED);

        return hasPermission;
    }

    /**
     * 后台设置---应用详情
     *
     * @param context
     */
    public static void openAppSettings(Context context)
    {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later this uses the app-details settings action with a package: URI. Older
        // releases open the settings app's InstalledAppDetails screen by class name, with the
        // package as an extra. In both cases the package name comes from ContextUtil rather than
        // from the context argument.
        if (Build.VERSION.SDK_INT >= 9)
        {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8)
        {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", ContextUtil.getPackageName());
        }
        context.startActivity(intent);
    }

    // 倒计时长
    public static final int COUNTDOWN_TIME = 79999;

    /**
     * 开启获取验证码按钮倒计时
     *
     * @param textView
     */
    public static void startVerifyCodeCountdown(final TextView textView)
    {
        // Runs 79999 ms, ticking every 1000 ms, and integer division makes the first tick show
        // about 79 seconds. The timer's Handler belongs to the calling thread, so call this on the
        // UI thread.
        new CountDownTimer(COUNTDOWN_TIME, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                textView.setText(millisUntilFinished / 1000 + "秒后重试");
                textView.setBackgroundResource(R.drawable.unyzm_bg);
                textView.setTextColor(Color.WHITE);
            }

            @Override
            public void onFinish()
            {
                textView.setClickable(true);
                textView.setEnabled(true);
                textView.setText("获取验证码");
                textView.setBackgroundResource(R.drawable.yzm_bg);
                textView.setTextColor(Color.WHITE);
            }
        }.start();

        // Only clickability is turned off here, while onFinish restores both clickable and
        // enabled, so a view the caller disabled comes back enabled.
        textView.setClickable(false);
    }

    /**
     * 开启登录发送登录验证码倒计时
     *
     * @param textView
     */
    public static void startLoginCodeCountdown(final TextView textView)
    {
        // Same timing as startVerifyCodeCountdown; only the drawables differ, and the login
        // button's selector is restored at the end.
        new CountDownTimer(COUNTDOWN_TIME, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                textView.setText(millisUntilFinished / 1000 + "秒后重试");
                textView.setBackgroundResource(R.drawable.unlogin_shape_gray);
                textView.setTextColor(Color.WHITE);
            }

            @Override
            public void onFinish()
            {
                textView.setClickable(true);
                textView.setEnabled(true);
                textView.setText("获取验证码");
                textView.setBackgroundResource(R.drawable.login_btn_selector);
                textView.setTextColor(Color.WHITE);
            }
        }.start();

        textView.setClickable(false);
    }

    /**
     * Set popupWindow touchModal
     *
     * @param popupWindow
     * @param touchModal
     */
    public static void setPopupTouchModal(PopupWindow popupWindow, boolean touchModal)
    {
        if (popupWindow != null)
        {
            try
            {
                final String TOUCH_MODAL = "setTouchModal";
                // setTouchModal is looked up by reflection, and setAccessible lets it be called
                // even if it is not public. getDeclaredMethod searches only PopupWindow itself; if
                // the lookup or call fails, the error is printed and the popup is left unchanged.
                Method method = PopupWindow.class.getDeclaredMethod(TOUCH_MODAL,
                        boolean.class);
                method.setAccessible(true);
                method.invoke(popupWindow, touchModal);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    //修改listview高度
    public static void fitListViewHeight(ListView listView)
    {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        } else
        {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++)
            { // listAdapter.getCount()返回数据项的数目
                // A null convertView makes the adapter build a fresh view for every row, and
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                View listViewItem = listAdapter.getView(i, null, listView);
                listViewItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows: 3 rows of 50 px with 2 px dividers give
            // 150 + 2 × 2 = 154 px.
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * 比较两个数组内容是否一样;
     *
     * @param list1
     * @param list2
     * @return
     */
    public static boolean isListEqual(List list1, List list2)
    {
        boolean isEqual = false;
        // Two nulls count as equal, one null as unequal, and two empty lists as equal.
        if (list1 == null && list2 == null)
        {
            isEqual = true;

        } else if (list1 == null || list2 == null)
        {
            isEqual = false;

        } else if (list1.isEmpty())
        {
            if (list2.isEmpty())
            {
                isEqual = true;
            } else
            {
                isEqual = false;
            }

        } else
        {
            if (list1.size() != list2.size())
            {
                isEqual = false;

            } else
            {
                // Elements are compared in order using equals on list1's items. isEqual is set
                // true after each match and stays true only if no mismatch stops the loop; [1, 2]
                // against [1, 3] stops at index 1 with false.
                for (int i = 0; i < list1.size(); i++)
                {
                    if (!list1.get(i).equals(list2.get(i)))
                    {
                        isEqual = false;
                        break;
                    }
                    isEqual = true;
                }
            }
        }
        return isEqual;
    }

    /**
     * 判断集合是否为空
     *
     * @param collection
     * @return
     */
    public static boolean isCollectionEmpty(Collection collection)
    {
        // null and an empty collection are treated alike.
        if (collection == null || collection.isEmpty())
        {
            return true;
        }
        return false;
    }

    public static void addAllOptionToKinds(List<KindsBean.KindsItem> kindsList, boolean... isRemoveEmptyKinds)
    {
        // Walks from the end so that removing an entry does not shift the indices still to be
        // visited.
        for (int index = kindsList.size() - 1; index >= 0; index--)
        {
            if (kindsList.get(index).kindChildInfos != null && kindsList.get(index).kindChildInfos.size() > 0)
            {
                // The first child object is compared with the string "全部"; when they differ, a
                // KindChildInfo named "全部" carrying the parent's kindPId is inserted at position
                // 0.
                if (!"全部".equals(kindsList.get(index).kindChildInfos.get(0)))
                {
                    kindsList.get(index).kindChildInfos.add(0, new KindsBean.KindChildInfo("全部", kindsList.get(index).kindPId));
                }
            } else
            {
                // Kinds with a null or empty child list are removed unless the optional flag is
                // passed as true; no flag, or false, means removal.
                if (isRemoveEmptyKinds == null || isRemoveEmptyKinds.length <= 0 || !isRemoveEmptyKinds[0])
                {
                    kindsList.remove(kindsList.get(index));
                }
            }
        }
    }

    /**
     * null is ignored and an IOException on close is printed, not rethrown, so this can run in
     * finally blocks without replacing the method's result.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static byte[] gzipCompress(byte[] uncompressedData)
    {
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try
        {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // If writing fails, the error is printed and whatever the buffer holds is still
            // returned below.
            gzipOutputStream.write(uncompressedData);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closing a ByteArrayOutputStream has no effect on its contents, so its buffer stays
            // readable after this.
            closeQuietly(gzipOutputStream);
            closeQuietly(byteArrayOutputStream);
        }
        // read after closing, so the gzip trailer has been written
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] gzipDecompress(byte[] compressedData)
    {
        // Stays null unless the whole stream was read, so callers get null for data that is not
        // valid gzip or is cut short.
        byte[] result = null;
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try
        {
            byteArrayInputStream = new ByteArrayInputStream(compressedData);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] tempBytes = new byte[4096];
            int readSize = 0;
            // Copies the inflated data in 4096-byte chunks until read reports the end with -1.
            while ((readSize = gzipInputStream.read(tempBytes)) > 0)
            {
                byteArrayOutputStream.write(tempBytes, 0, readSize);
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Streams are closed in reverse order of opening.
            closeQuietly(byteArrayOutputStream);
            closeQuietly(gzipInputStream);
            closeQuietly(byteArrayInputStream);
        }
        return result;
    }
}
