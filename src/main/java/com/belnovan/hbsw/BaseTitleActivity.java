/*
 * Builds, in onCreate, a vertical layout with a 48dp title bar over a frame that fills the rest of
 * the screen. Both setContentView overloads are redirected into that frame, so subclasses keep the
 * bar. The bar text follows the activity title through onTitleChanged. Subclasses must call
 * super.onCreate before setContentView or any bar setter, because those use views created there.
 */
package com.belnovan.hbsw;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen with a title bar above its content. The bar shows the activity's title (the manifest
 * label until setTitle is called) and, once setCustomLeftBtn is called, a button on its left.
 */
public class BaseTitleActivity extends BaseActivity {

	private RelativeLayout titleBar;
	private TextView titleText;
	private ImageButton leftBtn;
	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 48dp converted to pixels for this screen, for example 96 px at density 2.0; it sets both
		// the bar height and the square left button.
		int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());

		titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(0xff33cc99);

		leftBtn = new ImageButton(this);
		leftBtn.setBackgroundColor(Color.TRANSPARENT);
		leftBtn.setVisibility(View.GONE);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(leftBtn, leftParams);

		titleText = new TextView(this);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER);
		titleText.setSingleLine(true);
		titleText.setText(getTitle());
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleText, titleParams);

		content = new FrameLayout(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
		root.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// super is called directly because the override below would put root inside content, its
		// own child frame.
		super.setContentView(root);
	}

	/** Puts the layout below the title bar. */
	@Override
	public void setContentView(int layoutResID) {
		// Clearing first makes a second call replace the earlier content instead of stacking
		// beside it.
		content.removeAllViews();
		getLayoutInflater().inflate(layoutResID, content, true);
	}

	/** Puts the view below the title bar. */
	@Override
	public void setContentView(View view) {
		content.removeAllViews();
		content.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Every setTitle call ends here: the bar shows the new title. */
	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// titleText is null until onCreate builds the bar. A title set before then is still shown,
		// because getTitle() reads it when the bar is built.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/**
	 * Takes an ARGB colour int like the default 0xff33cc99, not a resource id.
	 */
	public void setTitleBackground(int colour) {
		titleBar.setBackgroundColor(colour);
	}

	/** Shows a button with the drawable on the left of the bar. */
	public void setCustomLeftBtn(int drawableRes, View.OnClickListener listener) {
		leftBtn.setImageResource(drawableRes);
		leftBtn.setOnClickListener(listener);
		leftBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE. With GONE the content frame, which has weight 1,
	 * grows into the bar's space.
	 */
	public void setTitleVisible(int visibility) {
		titleBar.setVisibility(visibility);
	}
}
