/*
 * Talks to a separate payment client app with package com.taldatec.moboplus. It builds intents
 * bound to that package for direct payment, starts them for a result, and registers receivers for
 * the client's "PAY_RESULT" broadcast, accepting only senders that hold a permission. It also
 * checks whether the client is installed or older than a given version. If the client is missing
 * or outdated, installServer copies an APK from the host app's assets into the app's external
 * files directory and opens the system installer on it. All methods are static and keep no state.
 */
package com.taldatec.moboplus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.taldatec.moboplus.params.DirectPayRequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 提供支付相关服务的静态方法
 */
public class MoboPlusService implements MoboPlusConstants {
	
	private static final String SERVER_PACKAGE_NAME = "com.taldatec.moboplus";
	private static final String SERVER_ACTION_NAME = "com.taldatec.moboplus.pay";
	/** 支付结果广播的发送者(支付客户端)须持有的权限 */
	private static final String PAY_RESULT_PERMISSION = SERVER_PACKAGE_NAME + ".permission.PAY_RESULT";
	
	/**
	 * Adapter: the framework onReceive reads the int RESULT_CODE extra, using 983045 when the
	 * extra is absent, and passes it to the two-argument onReceive. Subclasses override that one;
	 * the base version does nothing.
	 */
	public static class PayResultBroadcastReceiver extends BroadcastReceiver {
		
		@Deprecated
		@Override
		public void onReceive(Context context, Intent intent) {
			int resultCode = intent.getIntExtra("RESULT_CODE",
					983045);
			onReceive(context, resultCode);
		}

		public void onReceive(Context context, int resultCode) {
		}
	}

	/**
	 * 注册支付结果receiver, 只接收持有 PAY_RESULT_PERMISSION 的发送者的广播
	 * @param context 上下文
	 * @param receiver 支付结果广播接收者
	 */
	public static void registerPayResultBroadcastReceiver(Context context,
			PayResultBroadcastReceiver receiver) {
		// Because a permission is given, the system delivers the broadcast only from senders
		// holding PAY_RESULT_PERMISSION. The null handler means onReceive runs on the main thread.
		context.registerReceiver(receiver,
				new IntentFilter("PAY_RESULT"), PAY_RESULT_PERMISSION, null);
	}

	/**
	 * 解注册支付结果receiver
	 * @param context 上下文
	 * @param receiver 支付结果广播接收者
	 */
	public static void unregisterPayResultBroadcastReceiver(Context context,
			PayResultBroadcastReceiver receiver) {
		// Must be passed the same instance that was registered; Android throws
		// IllegalArgumentException for a receiver that is not registered.
		context.unregisterReceiver(receiver);
	}

	/**
	 * 发起钱包支付（直充）
	 * @param activity
	 */
	@Deprecated
	public static void directPay(Activity activity, 
			String apiName,
			String platformId,
			String merchantNumber,
			String tradeNumber, 
			String tradeDate,
			String amount, 
			String merchantUrl,
			String merchantParam,
			String tradeSummary,
			String sigMessage) {
		Intent intent = getDirectPayIntent(activity, apiName, platformId,
				merchantNumber, tradeNumber, tradeDate, amount, merchantUrl,
				merchantParam, tradeSummary, sigMessage);
		// The outcome returns to the activity's onActivityResult under request code 65281, the
		// same code the params overload uses, so one handler serves both.
		activity.startActivityForResult(intent, 65281);
	}

	/**
	 * 发起钱包支付（直充）
	 * @param activity
	 * @param params
	 */
	public static void directPay(Activity activity,
			DirectPayRequestParams params) {
		Intent intent = getDirectPayIntent(activity, params);
		activity.startActivityForResult(intent, 65281);
	}

	private static Intent getDirectPayIntent(
			Context context,
			String apiName,
			String platformId,
			String merchantNumber,
			String tradeNumber, 
			String tradeDate, 
			String amount, 
			String merchantUrl,
			String merchantParam, 
			String tradeSummary, 
			String sigMessage) {
		Intent intent = getMoboPlusIntent(context);

		// Each argument becomes its own string extra. PAY_TYPE marks the request as DIRECT_PAY, as
		// the params-based builder also does.
		intent.putExtra("PAY_TYPE", "DIRECT_PAY");
		intent.putExtra("API_NAME", apiName);
		intent.putExtra("PLATFORM_ID", platformId);
		intent.putExtra("MERCHANT_NUMBER", merchantNumber);
		intent.putExtra("TRADE_NUMBER", tradeNumber);
		intent.putExtra("TRADE_DATE", tradeDate);
		intent.putExtra("AMOUNT", amount);
		intent.putExtra("MERCHANT_URL", merchantUrl);
		intent.putExtra("MERCHANT_PARAM", merchantParam);
		intent.putExtra("TRADE_SUMMARY", tradeSummary);
		intent.putExtra("SIG_MESSAGE", sigMessage);
		
		return intent;
	}

	private static Intent getDirectPayIntent(Context context,
			DirectPayRequestParams params) {
		Intent intent = getMoboPlusIntent(context);
		intent.putExtra("PAY_TYPE", "DIRECT_PAY");
		// Here the whole params object travels under one key, DIRECT_PAY_PARAMS, instead of as
		// separate extras. putExtra accepts it only because DirectPayRequestParams is Parcelable
		// or Serializable.
		intent.putExtra("DIRECT_PAY_PARAMS", params);
		return intent;
	}

	private static Intent getMoboPlusIntent(Context context) {
		Intent intent = new Intent();
		// Setting the package makes the intent explicit, so only the client app resolves it, even
		// if other apps declare the same action.
		intent.setPackage(SERVER_PACKAGE_NAME);
		intent.setAction(SERVER_ACTION_NAME);
		return intent;
	}
	
	/**
	 * 判断是否已经安装了支付服务
	 * @param context
	 * @return true:安装了，false：没有安装
	 */
	public static boolean isServerInstalled(Context context) {
		PackageManager manager = context.getPackageManager();
		
		// Looks up activities that answer the pay action with CATEGORY_DEFAULT, which implicit
		// startActivity needs. Only a match from the client package counts. An empty result list
		// gives false.
		Intent mainIntent = new Intent(SERVER_ACTION_NAME, null);
		mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> resolveInfos = 
				manager.queryIntentActivities(mainIntent, 0);
		
		boolean payServiceInstalled = false;
		for (ResolveInfo resolveInfo : resolveInfos) {
			if (resolveInfo.activityInfo.packageName.equals(SERVER_PACKAGE_NAME)) {
				payServiceInstalled = true;
				break;
			}
		}
		
		return payServiceInstalled;
	}
	
	private static final int VERSION_NAME_SEGMENT_COUNT = 4;
	
	/**
	 * 是否需要安装最新版本
	 * @param context
	 * @param latestVersionName 最新服务的版本号
	 * @return 如果需要安装，则返回true；否则返回false
	 */
	public static boolean needUpdate(Context context, String latestVersionName) {
		boolean needInstall = true;
		
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					SERVER_PACKAGE_NAME, 0);
			String installedVersionName = packageInfo.versionName;
			int installedAndLatestVersionCompareResult = 
					compareVersion(installedVersionName, latestVersionName);
			needInstall = installedAndLatestVersionCompareResult < 0;
		} catch (PackageManager.NameNotFoundException e) {
			// 没有安装
		}
		
		return needInstall;
	}
	
	/**
	 * 比较版本号
	 * @param src
	 * @param dst
	 * @return 0 : 相等，-1 : src < dst， 1 : src > dst
	 */
	private static int compareVersion(String src, String dst) {
		int result = 0;
		
		String[] srcSegments = src.split("\\.");
		String[] dstSegments = dst.split("\\.");
		// Both strings must have exactly four dot-separated parts, or an IllegalArgumentException
		// is thrown.
		if (srcSegments.length != VERSION_NAME_SEGMENT_COUNT 
				|| dstSegments.length != VERSION_NAME_SEGMENT_COUNT) { 
			String versionNameSample = "";
			// Builds the "X.X.X.X" sample for the message: it appends "X." four times and then
			// cuts off the last dot.
			for (int i = 0; i < VERSION_NAME_SEGMENT_COUNT; i++) {
				versionNameSample += "X" + ".";
			}
			versionNameSample = versionNameSample.substring(0,
					versionNameSample.length() - 1);
			throw new IllegalArgumentException("Version name must as format: "
					+ versionNameSample);
		}

		for (int i = 0; i < VERSION_NAME_SEGMENT_COUNT; ++i) {
			int comparison = Integer.valueOf(srcSegments[i]).compareTo(Integer.valueOf(dstSegments[i]));
			if (comparison < 0) {
				result = -1;
				break;
			} else if (comparison > 0) {
				result = 1;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * 安装本地的支付客户端
	 * @param context 上下文
	 * @param pkgPathInAssets 包路径
	 * @throws IOException 读写错误
	 */
	public static void installServer(Context context, String pkgPathInAssets) 
			throws IOException {
		// 应用自己的外部存储目录, 其他应用不能替换其中的文件
		String sdcard = context.getExternalFilesDir(null) + "/";
		// The APK goes to <external files dir>/download/<last path part of the asset>. For
		// example, the asset "apk/pay.apk" is written to .../download/pay.apk.
		String dirInSdcard = "download";
		String fileName = getFileName(pkgPathInAssets);
		String pkgPathInSdcard = sdcard + dirInSdcard + "/" + fileName;
		
		// The folder must exist before FileOutputStream opens the file inside it; otherwise the
		// open fails with FileNotFoundException.
		createFolderInSDCard(sdcard + dirInSdcard);
		
		// 将支付客户端复制到应用的外部存储目录中
		fromAssetsCopyFileToSD(context, pkgPathInAssets, pkgPathInSdcard);
		install(context, pkgPathInSdcard);
	}
	
	private static void install(Context context, String pkgPathInSdcard) {
		// ACTION_VIEW with the APK MIME type hands the file to the system installer. The call
		// returns once the installer screen starts, not when installation ends.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(pkgPathInSdcard)),
				"application/vnd.android.package-archive");  
		context.startActivity(intent);
	}
	
	private static String getFileName(String pkgPathInAssets) {
		File pkgFile = new File(pkgPathInAssets);
		return pkgFile.getName();
	}
	
	private static void createFolderInSDCard(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	private static void fromAssetsCopyFileToSD(Context context,
			String assetsFileName, String sdFileName) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(assetsFileName);
			os = new FileOutputStream(sdFileName);
	
			// Copies in 100 KB chunks until read returns -1. A read of zero bytes writes nothing
			// and the loop continues.
			byte[] buffer = new byte[100 * 1024];
			int readLen;
			while ((readLen = is.read(buffer)) >= 0) {
				os.write(buffer, 0, readLen);
			}
		} finally {
			// Closing in finally releases both streams even if open, read or write throws. Close
			// errors are swallowed so they cannot hide the original exception.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// do nothing
				}
			}
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}
	
}
