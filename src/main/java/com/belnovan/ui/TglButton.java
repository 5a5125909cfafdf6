/*
 * Overrides toggle, which a click calls, so the listener fires once the checked state has flipped.
 */
package com.belnovan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * An on/off switch. It starts off; each click turns it over and tells the listener the new state:
 * 1 on, 0 off.
 */
public class TglButton extends ToggleButton {

	public interface OnChangedListener {
		void onChange(TglButton button, long check);
	}

	private OnChangedListener listener;

	public TglButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void toggle() {
		// The state flips first, so isChecked already gives the new value; calling setChecked
		// directly does not reach the listener.
		super.toggle();
		if (listener != null) {
			listener.onChange(this, isChecked() ? 1 : 0);
		}
	}
}
