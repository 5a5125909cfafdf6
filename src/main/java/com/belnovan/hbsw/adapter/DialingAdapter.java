/*
 * Shows call-log entries, inflating a fresh row on each getView call. Each row gets an icon and a
 * direction label chosen from the entry's type, plus a button that opens the contact's detail
 * page. updateListView swaps in a new list and redraws.
 */
package com.belnovan.hbsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovan.hbsw.DetailDataActivity;
import com.belnovan.hbsw.R;
import com.belnovan.hbsw.bean.ContactBean;

import java.util.List;

public class DialingAdapter extends BaseAdapter {
	private Context mContext;
	private List<ContactBean> cList;

	/**
	 * Keeps the caller's list itself.
	 */
	public DialingAdapter(Context mContext, List<ContactBean> cList) {
		this.mContext = mContext;
		this.cList = cList;
	}

	public int getCount() {
		return cList.size();
	}

	public Object getItem(int position) {
		return cList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactBean contactBean = cList.get(position);
		// Rows are inflated anew on every call, and convertView is ignored.
		View view = LayoutInflater.from(mContext).inflate(R.layout.call_phone_recored,null);
		TextView callNumber = (TextView) view.findViewById(R.id.cpr_callNumber);// 通话人名称或者电话
		if (TextUtils.isEmpty(contactBean.getContactName())) {
			callNumber.setText(contactBean.getNumber());// 当前联系人未有姓名时，显示号码
		} else {
			callNumber.setText(contactBean.getContactName());
		}
		TextView callContent = (TextView) view.findViewById(R.id.cpr_callContext);// 通话时长
		ImageView callType = (ImageView) view.findViewById(R.id.cpr_callType);// 通话类型图标（隐藏）
		ImageView contactImage = (ImageView) view.findViewById(R.id.cpr_contactImg);// 联系人图片
		ImageView contactDetailButton = (ImageView) view.findViewById(R.id.cpr_contactDetail);// 联系人详情
		// Type 1 shows the incoming icon and label, 2 the outgoing ones and 3 the missed ones,
		// each with the duration. Type 4 hides the picture and shows name and number, where a null
		// value prints as "null". Any other type leaves the icon and second line as inflated.
		if (contactBean.getType() == 1) {
			contactImage.setBackgroundResource(R.drawable.ic_calllog_incomming_normal);
			callContent.setText("呼入：" + contactBean.getDuration());
		} else if (contactBean.getType() == 2) {
			contactImage.setBackgroundResource(R.drawable.ic_calllog_outgoing_nomal);
			callContent.setText("呼出：" + contactBean.getDuration());

		} else if (contactBean.getType() == 3) {
			contactImage.setBackgroundResource(R.drawable.ic_calllog_missed_normal);
			callContent.setText("未接：" + contactBean.getDuration());

		} else if (contactBean.getType() == 4) {
			contactImage.setVisibility(View.GONE);
			callNumber.setText("" + contactBean.getContactName());
			callContent.setText("" + contactBean.getNumber());
		}

		callType.setVisibility(View.GONE);
		contactDetailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转至联系人详情页面，发送姓名和电话号码
				Intent intent = new Intent(DialingAdapter.this.mContext, DetailDataActivity.class);
				// The flag allows starting the activity from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Name and number go as one comma-joined string, for example "x,123"; a null name
				// becomes "null".
				intent.putExtra("detail", contactBean.getContactName() + "," + contactBean.getNumber());
				DialingAdapter.this.mContext.startActivity(intent);
			}
		});

		return view;
	}

	/*** 刷新列表 **/
	public void updateListView(List<ContactBean> cList) {
		// The new list replaces the old reference, and the rows are then redrawn from it.
		this.cList = cList;
		notifyDataSetChanged();
	}

}
