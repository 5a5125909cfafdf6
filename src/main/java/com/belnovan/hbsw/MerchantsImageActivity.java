/*
 * Shows an image decoded from the file path passed in the url intent extra; a tap anywhere on the
 * layout closes the screen, and onDestroy recycles the bitmap to release its pixel memory.
 */
package com.belnovan.hbsw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class MerchantsImageActivity extends Activity {

	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants_image);
		iv = (ImageView) findViewById(R.id.merchantsImage);
		findViewById(R.id.merchantslayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();
					}
				});

		String url = this.getIntent().getStringExtra("url");
		// decodeFile returns null for a missing or unreadable file, so nothing is shown and
		// onDestroy skips the recycle.
		image = BitmapFactory.decodeFile(url);
		iv.setImageBitmap(image);
	}

	private Bitmap image;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (image != null) {
			image.recycle();
		}

	}
}
