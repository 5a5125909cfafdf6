/*
 * Shows merchant adverts cached in a local SQLite table named merchants, and a title-bar dropdown
 * whose entries open a chat screen, open the scanner or show a QR-code dialog. onCreate opens the
 * database, builds the dropdown from moreList, creates the table if it is absent, draws the cached
 * rows, then asks the server for fresh adverts. A successful reply empties the table, saveAdverts
 * inserts the new rows and starts image downloads, and loadMerchants with refreshList redraws the
 * list. onDestroy closes the database and sets db to null, and the network callback checks that
 * field to drop late replies.
 */
package com.belnovan.hbsw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.android.action.NetAction;
import com.android.action.NetBase;
import com.android.action.param.CommReply;
import com.android.action.param.NetParam;
import com.belnovan.hbsw.adapter.MerchantsAdapter;
import com.belnovan.hbsw.bean.AdradvBean;
import com.belnovan.hbsw.bean.AdvertisementBean;
import com.belnovan.hbsw.bean.MerdhantsBean;
import com.belnovan.hbsw.db.DBHelper;
import com.belnovan.hbsw.until.BaseUntil;
import com.belnovan.hbsw.until.LoadImageUtil;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantsActivity extends Activity {
	private ListView mListview;
	private MerchantsAdapter merchantsAdapter;
	/**
	 * The adapter is built on this same list instance, so loadMerchants clears and refills it in
	 * place; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<MerdhantsBean> mer = new ArrayList<MerdhantsBean>();
	private DBHelper db;
	private Button mbtn_common_title_back;
	private Button mbtn_contact_refresh;
	private AlertDialog.Builder builder;
	private AlertDialog qrDialog;

	// 定义弹出式窗口布局
	private PopupWindow pwMyPopWindow;
	// 要显示的行数
	private int NUM_OF_VISIBLE_LIST_ROWS = 3;
	// 创建一个List对象
	List<Map<String, String>> moreList;

	// popupwindow包含的listview
	private ListView lvPopupList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants);
		// 创建SQLite对象
		db = new DBHelper(getApplicationContext());
		// The database must be open before tabIsExist, the table creation and loadMerchants run
		// below.
		db.open();
		// Must run before initPopupWindow, because the popup's SimpleAdapter is built on moreList.
		initData();// 初始化数据源
		builder = new AlertDialog.Builder(this);
		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.hbewm);
		builder.setTitle("                二维码下载");
		builder.setView(img);
		qrDialog = builder.create();
		// 初始化popuwidow
		initPopupWindow();
		mListview = (ListView) findViewById(R.id.merchants_listview);
		// The table check and creation come before initViews and loadMerchants, because both query this
		// table.
		boolean b = tabIsExist("merchants");
		if (!b) {
			// 表不存在时创建
			String merchants = "create table merchants("
					+ " id integer primary key,"
					+ " image_url text not null, "
					+ " merchants_information text not null,"
					+ "merchants_hyperlink text)";
			db.execSql(merchants, null);
		}
		// Creates merchantsAdapter, which loadMerchants uses through refreshList, so it must come first.
		initViews();
		// Shows the cached rows at once; getAdvertImages answers asynchronously and redraws the list
		// from the table.
		loadMerchants();
		getAdvertImages();
	}

	private void initPopupWindow() {

		// 获取自定义布局文件的视图
		View customView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.task_detail_popupwindow, null);
		lvPopupList = (ListView) customView.findViewById(R.id.lv_popup_list);
		// 创建PopupWindow实例
		pwMyPopWindow = new PopupWindow(customView);
		pwMyPopWindow.setFocusable(true);

		// Only the share_key value is bound to a view, so the img entries in the maps do not
		// appear on screen.
		SimpleAdapter sa = new SimpleAdapter(this, moreList,
				R.layout.list_item_popupwindow, new String[] { "share_key" },
				new int[] { R.id.tv_list_item });
		lvPopupList.setAdapter(sa);

		// popupWindow里的ListView的item点击事件
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 三个按钮对应的逻辑控制实现
				if ("扫一扫".equals(moreList.get(position).get("share_key"))) {
					scan();
				} else if ("下载二维码".equals(moreList.get(position).get("share_key"))) {
					qrDialog.show();
				} else {
					joinChat();
				}
			}
		});

		// 测量view的大小
		lvPopupList.measure(0, 0);

		// 设置popwidth，必须在measure后面，否则获取的长宽是0
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
		// 设置popheigth
		pwMyPopWindow
				.setHeight((lvPopupList.getMeasuredHeight() + 20)
						* NUM_OF_VISIBLE_LIST_ROWS);
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popupwindow));
		// 点击外部消失

		pwMyPopWindow.setOutsideTouchable(true);
	}

	private void initData() {
		moreList = new ArrayList<Map<String, String>>();
		// 第一个List
		Map<String, String> map = new HashMap<String, String>();
		map.put("img", "123");
		map.put("share_key", "加入群聊");
		moreList.add(map);

		// 第二个List
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("img", "234");
		map1.put("share_key", "扫一扫");
		moreList.add(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("share_key", "下载二维码");
		moreList.add(map2);

	}

	private void scan() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivity(intent);
	}

	private void joinChat() {
		Intent intent = new Intent(this, chat.class);
		startActivity(intent);
	}

	// 初始化视图
	private void initViews() {
		// 要设置适配器的
		merchantsAdapter = new MerchantsAdapter(mer, this);

		mbtn_common_title_back = (Button) findViewById(R.id.mbtn_common_title_back);
		mbtn_common_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The back button toggles the dropdown: a second tap closes it.
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();// 关闭
				} else {
					pwMyPopWindow.showAsDropDown(mbtn_common_title_back);// 显示
				}
			}
		});

		mbtn_contact_refresh = (Button) findViewById(R.id.mbtn_contact_refresh);

		mbtn_contact_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// loadMerchants redraws from the current table at once; the asynchronous reply
				// later redraws it again.
				getAdvertImages();
				loadMerchants();

			}
		});

	}

	/**
	 * Requests adverts for category "4". While the screen is open, every outcome ends in loadMerchants,
	 * so the list always reflects the table. An empty reply or a failed status keeps the cached
	 * rows; a reply that comes after onDestroy is dropped.
	 */
	public void getAdvertImages() {// 请求广告图片
		NetAction netAction = new NetAction();
		netAction.getAdvertiseImg("4", new NetBase.OnMyResponseListener() {
			@Override
			public void onResponse(String jsonObject) {
				// 页面已关闭（数据库已关闭）时不再处理回复
				if (db == null) {
					return;
				}
				Log.i("TAG", "广告信息---->" + jsonObject);
				if (!"".equals(BaseUntil.stringNoNull(jsonObject))) {
					AdvertisementBean adb = JSONObject.parseObject(jsonObject,
							AdvertisementBean.class);
					if (CommReply.SUCCESS.equals(adb.getStatuscode())) {
						String[] advinfos = adb.getAdvInfo();
						List<AdradvBean> radv = new ArrayList<AdradvBean>();
						// Each advInfo entry is a JSON string of its own and is parsed into one
						// AdradvBean.
						for (int i = 0; i < advinfos.length; i++) {
							AdradvBean adradv = JSONObject.parseObject(
									advinfos[i], AdradvBean.class);
							radv.add(adradv);
						}
						List<String> oldpaths = new ArrayList<String>();
						String sql = "delete from merchants";

						// The whole table is emptied before inserting, so adverts missing from the
						// reply disappear; a successful reply with no entries leaves the table
						// empty.
						db.execSql(sql, null);
						List<AdradvBean> newpaths = new ArrayList<AdradvBean>();
						for (int i = 0; i < radv.size(); i++) {
							newpaths.add(radv.get(i));
						}
						radv.clear();
						// TODO 比较更新保存图片
						if (newpaths.size() > 0) {
							saveAdverts(newpaths);
						}
						loadMerchants();
					} else {

						loadMerchants();
					}
				} else {
					loadMerchants();
				}
			}
		}).execm();
	}

	public void loadMerchants() {
		// 查询数据库
		mer.clear();
		String sql = "select * from merchants";
		Cursor c = db.getData(sql, null);
		if (c != null) {
			// Columns 1 to 3 are image_url, merchants_information and merchants_hyperlink in the
			// order of the create statement; column 0, the id, is not read.
			if (c.moveToFirst()) {
				MerdhantsBean m = new MerdhantsBean();
				m.setImageurl(c.getString(1));
				m.setText(c.getString(2));
				m.setWeburl(c.getString(3));

				mer.add(m);
			}
		}
		// After moveToFirst the cursor sits on the first row, so this loop starts at the second
		// row; on an empty table both calls return false.
		while (c != null && c.moveToNext()) {
			MerdhantsBean m = new MerdhantsBean();
			m.setImageurl(c.getString(1));
			m.setText(c.getString(2));
			m.setWeburl(c.getString(3));

			mer.add(m);
		}
		c.close();
		refreshList();
	}

	public void refreshList() {
		// 适配器更新
		merchantsAdapter.notifyDataSetChanged();
		// Setting the adapter again after the notify makes the ListView rebuild its rows.
		mListview.setAdapter(merchantsAdapter);
	}

	/**
	 * For each advert, the relative advertisement URL is appended to a fixed host and the image is
	 * downloaded; each finished download redraws the list. The row stores the path from
	 * LoadImageUtil.getRealPath for that URL.
	 */
	public void saveAdverts(List<AdradvBean> advInfo) {
		// 下载并保存广告图片
		for (int i = 0; i < advInfo.size(); i++) {
			String realPath = NetParam.SERVER
					+ advInfo.get(i).getAdvertisementUrl();
			String filepath = realPath.substring(realPath.lastIndexOf("/") + 1,
					realPath.length());
			// The screen size is passed to the download as the target bitmap size.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();

			if (!realPath.equals("")) {
				new LoadImageUtil().downloadBitmap(realPath, null, new LoadImageUtil.CallBack() {

					@Override
					public void returnBitmap(ImageView imageView, Bitmap bitmap) {
						// The bitmap is not used here; the list is redrawn after each finished
						// download.
						refreshList();
					}
				}, width, height);
			}
			String id = advInfo.get(i).getId();
			String merchants_text = advInfo.get(i).getAdvertisementName();
			String hyperlink = advInfo.get(i).getHyperlink();
			String image_url = LoadImageUtil.getRealPath(realPath);

			ContentValues c = new ContentValues();
			// parseInt throws on a null or non-numeric id, and that exception is not caught here;
			// id is the table's primary key, so a repeated id cannot be inserted twice.
			c.put("id", Integer.parseInt(id));
			c.put("image_url", image_url);
			c.put("merchants_information", merchants_text);
			c.put("merchants_hyperlink", hyperlink);
			boolean b = db.insertData("merchants", "id", c);
			Log.i("TAG", "广告信息添加---->" + b);
		}
	}

	/* 关闭数据库 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting db to null after closing tells the network callback to ignore replies that
		// arrive later.
		if (db != null) {

			db.close();
			db = null;

			Log.i("TAG", "-----数据库已关闭-----");
		}
	}

	// 判断表是否存在
	public boolean tabIsExist(String tabName) {

		boolean result = false;

		if (tabName == null) {
			return false;
		}
		Cursor cursor = null;

		try {
			// Counts sqlite_master rows of type table with the trimmed name: 1 when the table
			// exists, 0 otherwise.
			String fsql = "select count(*) as c from sqlite_master where type ='table' and name ='"
					+ tabName.trim() + "' ";

			cursor = db.getData(fsql, null);
			if (cursor.moveToNext())

			{

				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;

				}
			}
		}

		catch (Exception e) {
		}
		// The cursor is closed after the try, whether or not the query succeeded.
		if (cursor != null) {
			cursor.close();
		}

		return result;
	}
}
