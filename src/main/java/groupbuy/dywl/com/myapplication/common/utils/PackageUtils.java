/*
 * Reads facts about the running app and the installed packages through PackageManager and the
 * Context: the debug flag, version name, label, manifest meta-data and resource ids looked up by
 * name. Most lookups catch their exceptions and return a fallback such as false or null instead of
 * throwing. isBetaChannel combines getMetaDataValue and isDebuggable, so a build on the beta
 * channel or any debuggable build counts as beta.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils
{
    public static boolean isDebuggable(Context context)
    {
        boolean debuggable = false;
        try
        {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute; any exception leaves
            // the default false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e)
        {
        }
        return debuggable;
    }

    public static boolean isBetaChannel(Context context)
    {
        // equals is called on the literal, so a missing key (null) or a non-string value compares
        // false instead of throwing.
        return "beta".equals(getMetaDataValue(context, "UMENG_CHANNEL")) || isDebuggable(context);
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        // Starts from an empty PackageInfo so that, if the lookup throws, versionName is read from
        // it and null comes back instead of a NullPointerException.
        PackageInfo packInfo = new PackageInfo();
        try
        {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * 获取应用程序名称
     * 找不到包信息时返回null
     */
    public static String getAppLabel(Context context)
    {
        String applicationName = null;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The label is resolved from its resource id through the app's own Resources.
            int labelRes = packageInfo.applicationInfo.labelRes;
            applicationName = context.getResources().getString(labelRes);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return applicationName;
    }


    /**
     * 检测应用是否存在
     *
     * @param packageName 应用包名
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        // Builds the list of every installed package name and then tests membership; the match is
        // exact and case-sensitive.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null)
        {
            for (int i = 0; i < packageInfos.size(); i++)
            {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * get a meta-data value of the application by key
     *
     * @param context
     */
    @Nullable
    public static <T> T getMetaDataValue(Context context, String channel)
    {
        Object metaKey = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest declares no meta-data, metaData is null and the resulting
            // NullPointerException is caught, so the method returns null.
            metaKey = appInfo.metaData.get(channel);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Unchecked cast: the caller chooses T, and a type mismatch surfaces as ClassCastException
        // at the caller's assignment, not here.
        return (T) metaKey;
    }

    @Nullable
    public static Bundle getMetaData(Context context)
    {
        Bundle metaData = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            // Returns the whole Bundle, which is null when the manifest has no meta-data entries.
            metaData = appInfo.metaData;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return metaData;
    }

    public static int getResourceId(Context context, String strName)
    {
        // -1 is returned only for empty text or text matching neither form; a well-formed name for
        // a resource that does not exist yields 0 from getIdentifier.
        int resId = -1;

        if (!TextUtils.isEmpty(strName))
        {
            if (strName.startsWith("@"))
            {
                // XML form: "@drawable/icon" gives the name "icon" (after the last slash) and the
                // type "drawable" (between "@" and the first slash).
                String name = strName.substring(strName.lastIndexOf("/") + 1);
                String defType = strName.substring(1, strName.indexOf("/"));
                resId = context.getResources().getIdentifier(name, defType, context.getPackageName());
            } else if (strName.toUpperCase().startsWith("R."))
            {
                // Code form, with the "R." prefix matched case-insensitively. "R.drawable.icon"
                // splits into R, drawable and icon. The dot search starts at index 2 to skip the
                // first dot, so pos lands on the second dot and the name becomes "icon".
                String[] arrResDesc = strName.split("\\.");
                if (arrResDesc.length >= 2)
                {
                    int pos = strName.indexOf(".", 2);
                    String name = strName.substring(pos + 1);
                    String defType = arrResDesc[1];
                    resId = context.getResources().getIdentifier(name, defType, context.getPackageName());
                }
            }
        }

        return resId;
    }
}
