// Stand-in for the secure keyboard SDK (com.safe.keyboard): it keeps the plain EditText and hands
// back the typed text as the "encrypted" text.
package com.safe.keyboard;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;

import mobo.ndk.MOpensslNetworkException;

public class KeyboardHelper {

	private final EditText editText;
	private final int maxLength;

	public KeyboardHelper(Activity activity, Window window, EditText editText, int maxLength) {
		this.editText = editText;
		this.maxLength = maxLength;
	}

	/**
	 * Attaches the keyboard to the field: it takes at most maxLength characters.
	 */
	public void setup() {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * The text typed into the field.
	 */
	public String getEncryptedText() throws MOpensslNetworkException {
		return editText.getText().toString();
	}
}
