/*
 * Holds process-wide static state for the payment code. initVerify stores the app id and key,
 * creates one MOpensslmodule and runs its Verify step; getSslModule later returns that same
 * instance, and returns null if initVerify has not run. The resource helpers look up numeric
 * resource ids by name through ResourceUtil, so screens can find their layouts and views from
 * strings. showToast keeps a single Toast, so each new message replaces the one still showing.
 */
package com.taldatec.core;

import android.content.Context;
import android.widget.Toast;

import com.taldatec.plus.resource.ResourceUtil;

import mobo.ndk.MOpensslmodule;

public class PayFacade {
	
	private static String appId;
	private static String appKey;
	private static MOpensslmodule sslModule;

	/**
	 * The one Toast kept between calls. showToast cancels it before making a new one, so quick
	 * messages replace each other instead of queueing.
	 */
	private static Toast toast;
	
	
	/**
	 * 保存参数并创建加密库实例进行校验
	 * @param appId
	 * @param appKey
	 * **/
	public static void initVerify(String appId,String appKey){
		PayFacade.appId=appId;
		PayFacade.appKey=appKey;
		sslModule = new MOpensslmodule();
		// The static fields are assigned first, so the Verify call and later readers see the same
		// id and key.
		sslModule.Verify("md5", "1.0.0", "1",PayFacade.appId,PayFacade.appKey);
	}
	
	/**
	 *  资源-按名称获取控件ID
	 * @param dataString 资源名称
	 * @return int 资源ID
	 * **/
	public static int getViewId(final Context context,String dataString){
		return ResourceUtil.getInstance(context).getViewId(dataString);
	}
	
	/**
	 *  资源-按名称获取图片资源ID
	 * @param dataString 资源名称
	 * @return int 资源ID
	 * **/
	public static int getDrawableId(final Context context,String dataString){
		return ResourceUtil.getInstance(context).getDrawableId(dataString);
	}
	
	/**
	 *  资源-按名称获取布局资源ID
	 * @param dataString 资源名称
	 * @return int 资源ID
	 * **/
	public static int getLayoutId(final Context context,String dataString){
		return ResourceUtil.getInstance(context).getLayoutId(dataString);
	}
	
	/**
	 *  资源-按名称获取字符串资源ID
	 * @param dataString 资源名称
	 * @return int 资源ID
	 * **/
	public static int getStringId(final Context context,String dataString){
		return ResourceUtil.getInstance(context).getStringId(dataString);
	}
	
	
	/**
	 * 弹窗-Toast提示信息
	 * @param context 上下文
	 * @param contentString 提示信息内容
	 * **/
	public static void showToast(final Context context,CharSequence contentString){
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(context,contentString,Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * 加密库-获取加密库实例
	 * **/
	public static MOpensslmodule getSslModule(){
		return sslModule;
	}
	
}
