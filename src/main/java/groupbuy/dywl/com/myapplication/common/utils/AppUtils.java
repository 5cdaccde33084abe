/*
 * Gathers device and app facts for the host app: screen state, which activities, tasks and
 * services are running, and the two parameter sets attached to HTTP requests. The query methods
 * each ask the system's PowerManager, ActivityManager or PackageManager directly and keep no state
 * between calls. getTopActivityName feeds isTopActivity, and getUidByPackage yields the uid that
 * isServiceRunning looks for. getCommonParams describes the device and screen, while getAppParams
 * describes the installed app and its signing certificate.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lzy.okhttputils.model.HttpParams;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

public class AppUtils
{
	public static final boolean isScreenOff(Context pContext)
	{
		PowerManager		powerManager	= (PowerManager)pContext.getSystemService("power");
		boolean				isAwake			= powerManager.isScreenOn();
		
		return !isAwake;
	}
	
	public static boolean isTopActivity(Context pContext, String pClassName)
	{
		// Matching is by prefix, so "com.a.Main" also matches "com.a.MainActivity"; a null
		// argument or no running task returns false.
		String currentClassName = getTopActivityName(pContext);
		
		if (pClassName != null && currentClassName != null && currentClassName.startsWith(pClassName))
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean isPackageOnTop(Context pContext, String pPackageName)
	{
		ActivityManager manager		= (ActivityManager)pContext.getSystemService("activity");
		// Up to 100 tasks are checked, and a match on any task's base activity returns true, not
		// only a match on the front task.
		List<ActivityManager.RunningTaskInfo> infos	= manager.getRunningTasks(100);
		String packageName;
		
		if (infos.size() > 0)
		{
			ActivityManager.RunningTaskInfo info = null;
			
			Iterator<ActivityManager.RunningTaskInfo> iterator = infos.iterator();
			while (iterator.hasNext())
			{
				info		= iterator.next();
				packageName	= info.baseActivity.getPackageName();
				if (packageName.equals(pPackageName))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static int getUidByPackage(Context pContext, String pPackageName)
	{
		// Stays -1 when the lookup throws, for example NameNotFoundException for a package that is
		// not installed.
		int uid = -1;
		
		try 
		{
			ApplicationInfo ai = pContext.getPackageManager().getApplicationInfo(pPackageName, 0);
			
			if (ai != null)
			{
				Logger.logInfoDefault(Integer.valueOf(ai.uid));
				uid = ai.uid;
			}
		} 
		catch (Exception e)
		{}
		
		return uid;
	}
	
	public static boolean isServiceRunning(Context pContext, int pUid)
	{
		ActivityManager manager			= (ActivityManager)pContext.getSystemService("activity");
		// Returns true if any of up to 200 running services has the given uid, so -1 from
		// getUidByPackage matches nothing real.
		List<ActivityManager.RunningServiceInfo> infos	= manager.getRunningServices(200);
		int uid;
		
		if (infos.size() > 0)
		{
			ActivityManager.RunningServiceInfo info = null;
			
			Iterator<ActivityManager.RunningServiceInfo> iterator = infos.iterator();
			while (iterator.hasNext())
			{
				info	= iterator.next();
				uid		= info.uid;
				if (pUid == uid)
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static String getTopActivityName(Context pContext)
	{
		String			className	= null;
		ActivityManager manager		= (ActivityManager)pContext.getSystemService("activity");
		List<ActivityManager.RunningTaskInfo> infos	= manager.getRunningTasks(1);
		
		if (infos != null && !infos.isEmpty())
		{
			// Only the first task is requested, and its top activity's full class name is
			// returned; the result is null when the list is empty.
			className = infos.get(0).topActivity.getClassName();
		}
		
		return className;
	}


	public static HttpParams getCommonParams(Context context)
	{
		HttpParams	params = new HttpParams();
		
		params.put("OS_Version", Build.VERSION.RELEASE);
		params.put("SDK_Version", Build.VERSION.SDK_INT);

		DisplayMetrics displayMetrics	= context.getResources().getDisplayMetrics();
		int width						= displayMetrics.widthPixels;
		int height						= displayMetrics.heightPixels;
		// 屏幕尺寸
		double screenInches				= Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)) / displayMetrics.densityDpi;
		
		params.put("productName", Build.MANUFACTURER + ":" + Build.MODEL + "," + displayMetrics.densityDpi + "dpi_" + Build.CPU_ABI);
		params.put("W", width);
		params.put("H", height);
		params.put("C", screenInches);

        // 手机ID 由IMEI号与Build各字段长度拼成的串经MD5得出
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = tm.getDeviceId();
        // Because the left operand is already a String, each term appends one digit (length mod
        // 10, e.g. a 12-character BOARD adds "2") rather than summing, giving a fixed prefix plus
        // 13 digits.
        String androidId = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        // If getDeviceId returns null, string concatenation inserts the text "null" before the
        // digits.
        params.put("deviceId", StringUtils.generateMD5(tmDevice+androidId));

		return params;
	}
	
	public static HttpParams getAppParams(Context context)
	{
		HttpParams params	= new HttpParams();
		String appVersion	= "";
		
		try
		{
			// Yields "versionName_versionCode", e.g. "1.2_12"; if this lookup throws, App_Version
			// is sent as the empty string.
			PackageInfo info	= context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			appVersion			= info.versionName + "_" + info.versionCode;

			PackageInfo packageInfo	= context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			try {
				CertificateFactory certFactory	= CertificateFactory.getInstance("X.509");
				// Only the first signing certificate is parsed; a CertificateException drops just
				// App_SingInfo while the version already read is kept.
				X509Certificate cert	= (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(packageInfo.signatures[0].toByteArray()));

				String pubKey			= "pubKey=" + cert.getPublicKey().toString();
				String signNumber		= "signNumber=" + cert.getSerialNumber().toString();
				String http				= "http=https://api.shop.example/";
				// Joined as "pubKey=…,signNumber=…,http=…" with the key text, the serial number in
				// decimal, and a fixed URL.
				String signatureInfo	= pubKey + "," + signNumber + "," + http;

				params.put("App_SingInfo", signatureInfo);
			} catch (CertificateException e) {
				Logger.logErrorDefault(e);
			}
		}
		catch (Exception e)
		{
			Logger.logErrorDefault(e);
		}

		params.put("App_Version", appVersion);
		params.put("App_Package", context.getPackageName());
		// The channel comes from the manifest meta-data key UMENG_CHANNEL and is cast to String.
		params.put("CID", (String)PackageUtils.getMetaDataValue(context, "UMENG_CHANNEL"));

		return params;
	}

}
