/*
 * Shows merchant entries as rows of a picture and a large text label, reusing rows through a
 * holder. Each bind decodes the entry's image path from local storage and records the bitmap in a
 * soft-reference cache keyed by path. The picture is tappable only when decoding succeeds. A tap
 * opens either a full-image page or a web-link page, depending on the entry's weburl.
 */
package com.belnovan.hbsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovan.hbsw.BusinessAdvertisingLinksActivity;
import com.belnovan.hbsw.MerchantsImageActivity;
import com.belnovan.hbsw.R;
import com.belnovan.hbsw.bean.MerdhantsBean;
import com.belnovan.hbsw.until.BaseUntil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MerchantsAdapter extends BaseAdapter {
	/*** 上下文对象 */
	private Context context;

	/*** 数据源 */
	private List<MerdhantsBean> merchants;
	/**
	 * Bitmaps keyed by image path and held softly, so the system may reclaim them under memory
	 * pressure; a new entry replaces an older one for the same path.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	/**
	 * Bitmap of the row most recently bound; it is reset on each bind.
	 */
	private Bitmap currentBitmap;

	/**
	 * Keeps the caller's list and starts with an empty cache.
	 */
	public MerchantsAdapter(List<MerdhantsBean> merchants, Context context) {
		this.merchants = merchants;
		this.context = context;
		if (imageCache != null) {
			imageCache.clear();
			imageCache = null;
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
		} else {
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
		}
	}

	@Override
	public int getCount() {
		return merchants.size();
	}

	@Override
	public Object getItem(int position) {
		return merchants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;

		// Only new rows inflate the layout and look up their views; recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.merchants_layout, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.migv_recharge_list_item);
			holder.tv = (TextView) convertView.findViewById(R.id.mtv_recharge_list_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Surrounding spaces are trimmed before the path is checked and decoded.
		String image = BaseUntil.stringNoNull(merchants.get(position).getImageurl()).trim();
		Log.i("TAG", merchants.get(position).getImageurl());
		// Blank paths skip decoding and caching, and the row shows no picture. Other paths are
		// decoded as local files.
		currentBitmap = null;
		if (StringUtils.isNotBlank(image)) {
			currentBitmap = BitmapFactory.decodeFile(image);
			imageCache.put(image, new SoftReference<Bitmap>(currentBitmap));
		}
		if (currentBitmap != null) {
			holder.iv.setImageBitmap(currentBitmap);
			//跳转图片展示界面
			holder.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty weburl opens MerchantsImageActivity with the image path. Any other
					// weburl, null included, opens the link page titled with the row text.
					if ("".equals(merchants.get(position).getWeburl())) {
						Intent intent = new Intent(context,MerchantsImageActivity.class);
						intent.putExtra("url", merchants.get(position).getImageurl());
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, BusinessAdvertisingLinksActivity.class);
						intent.putExtra("url", merchants.get(position).getWeburl());
						intent.putExtra("title", merchants.get(position).getText());
						context.startActivity(intent);
					}
				}
			});

		} else {
			// A row whose picture did not decode clears both the bitmap and the click listener, so
			// a recycled row keeps neither from its last entry.
			holder.iv.setImageBitmap(null);
			holder.iv.setOnClickListener(null);
		}

		String text = merchants.get(position).getText();
		holder.tv.setText(text);
		// setTextSize with one argument uses scaled pixels, so 25 follows the user's font-size
		// setting.
		holder.tv.setTextSize(25);

		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class Holder {
		ImageView iv;
		TextView tv;
	}

}
