/*
 * A title-less progress dialog whose background and layout are looked up by resource name through
 * PayFacade at run time. The constructor sets the window background. onCreate then drops the title
 * bar before setting the content view.
 */
package com.taldatec.plus.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.taldatec.core.PayFacade;

/**
 * 
 * 安卓进度加载对话框
 * 
 */
public final class LoadingDialog extends Dialog
{
	/**
	 * Kept so that onCreate can resolve the layout against the same context the dialog was built
	 * with.
	 */
	private Context context;
	
	public LoadingDialog(Context context)
	{
		super(context);
		this.context = context;
		// The returned value is used as a drawable resource id for the window background.
		this.getWindow().setBackgroundDrawableResource( PayFacade.getDrawableId(context.getApplicationContext(), "mbp_progress_dialog_bg"));
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( PayFacade.getLayoutId(context, "mbp_progress_dialog"));
	}
	
}
