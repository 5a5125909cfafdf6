/*
 * A LinearLayout with only the constructor used for inflation from XML; it adds no behavior of its
 * own.
 */
package com.belnovan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A layout that holds a refreshable list. */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
