/*
 * Shows a merchant's advertisement images in a list, fetched from the server with account
 * credentials stored in settings. onCreate posts one authorized request through imageMer, and a
 * successful reply goes to agentpicturemanagejson. That method turns every group-type "2" item
 * into a bean and reuses any image already in the sdcard directory, checked by needsDownload.
 * Items without a local copy are fetched by convertWebImage, which saves the file and refreshes
 * the adapter later. onActivityResult hands a camera or gallery image path to the same adapter,
 * and onDestroy stops the shared request queue.
 */
package com.belnovan.hbsw;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.action.param.CommReply;
import com.android.action.param.NetParam;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnovan.hbsw.adapter.BusinessManagementAdapter;
import com.belnovan.hbsw.bean.AgentpicturemanageBean;
import com.belnovan.hbsw.until.BaseUntil;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.hbsw.until.T;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 商家管理   广告图
 * 
 */
public class BusinessManagementActivity extends BaseTitleActivity implements
		View.OnClickListener {

	
	private ListView lv;
	/**
	 * Credentials are read once, when the activity object is built, and imageMer uses them only to
	 * build the Authorization header.
	 */
	private String username=SettingInfo.getParams(PreferenceBean.MERCHANLACCOUNT, "");
	private String password=SettingInfo.getParams(PreferenceBean.MERCHANLPWD, "");
	private BusinessManagementAdapter bma;
	/**
	 * Filled by agentpicturemanagejson and shared by reference with the adapter, so beans whose
	 * image is filled in later appear after notifyDataSetChanged; onDestroy empties it.
	 */
	private List<AgentpicturemanageBean> ambs=new ArrayList<AgentpicturemanageBean>();
	/** The screen's one request queue, made by imageMer and stopped in onDestroy. */
	private RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_management);
		setTitle("商家信息");
		setTitleBackground(0xff33cc99);
		setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// lv is assigned only after this call, which works because Volley posts responses to the
		// main thread, so onResponse cannot run before onCreate returns.
		imageMer(NetParam.AGENTBUSINESSMANAGE, username , password);

		lv=(ListView) findViewById(R.id.busimesslv);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // 拍照
		Log.i("TAG", "jinru result ");
        // Request code 1 is a camera shot: the small bitmap in the "data" extra is saved under a
        // name built from the current time, and the saved path is passed to the adapter under the
        // key "url".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//拍摄照片后，执行此语句
                // 拿到照片的数据,并将数据转成bitmap
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                //每次取出系统时间，作为保存图片标示
                CharSequence cs = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
                String name = cs + ".jpg";
                String url = BaseUntil.saveBitmap(bitmap, name);//存储图片
                Map<String, String> urls = new HashMap<String, String>();
                urls.put("url", url);
                bma.setImageUrl(urls);
        }
        // Request code 2 is a gallery pick. The content URI is resolved to a file path through the
        // MediaStore DATA column, reading the first row only; a pick with no row changes nothing.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
        	ContentResolver cr = this.getContentResolver();
        	Cursor cursor = cr.query(data.getData(),new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null);
        	if (cursor.moveToNext()) {
        		String url = cursor.getString(0);
        		Map<String, String> urls = new HashMap<String, String>();
        		urls.put("url", url);
        		bma.setImageUrl(urls);
        	}
        	cursor.close();
        }

	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	 /**
	  * Builds the header value by joining account, password and the literal "AAA" with colons,
	  * then Base64-encoding the UTF-8 bytes; NO_WRAP keeps it on one line as a header needs.
	  */
	 public static String  getAuthorization(String account,String password) {
			String simple = account + ":" + password+":"+"AAA";
			String baseCode = null;
			try {
				baseCode=Base64.encodeToString(simple.getBytes("UTF-8"), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If UTF-8 encoding throws, baseCode is still null and null is returned.
			return baseCode;
		}
		//加入请求队列中
		private void imageMer(String hostUrl, final String name, final String pwd) {
			// The queue is created here and reused by convertWebImage, so this call must come
			// before any image download.
			queue = Volley.newRequestQueue(this);
			StringRequest stringRequest = new StringRequest(Request.Method.POST, hostUrl,
					new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							Log.d("TAG", response);
							JSONObject js = JSONObject.parseObject(response);
							String sta = js.get("statuscode").toString();
							if (CommReply.SUCCESS.equals(sta)) {
								agentpicturemanagejson(js);
							} else {
								// On a non-success status, only the reason is shown; the list is
								// never built and bma stays null.
								T.show(BusinessManagementActivity.this, js.getString("reason")+"", 3000);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", error.getMessage(), error);
						}

					}) {
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							Map<String, String> headers = new HashMap<String, String>();
							headers.put("Authorization", getAuthorization(name, pwd));
							return headers;
						}
					};
			queue.add(stringRequest);
		}
		
		/**
		 * Parses the "groups" array, keeps only items whose group type is "2", stamps each item
		 * with its group's name and type, and chooses a local or downloaded image for it before
		 * binding the list.
		 */
		private void agentpicturemanagejson(JSONObject js){
			Log.i("TAG", js.toString());
			JSONArray groups=js.getJSONArray("groups");
			for (int i = 0; i < groups.size(); i++) {
				JSONObject group = groups.getJSONObject(i);
				String groupName=group.getString("groupName");
				String groupType=group.getString("groupType");
				JSONArray groupList=group.getJSONArray("groupList");
				for (int j = 0; j < groupList.size(); j++) {
				// The type test sits inside the item loop, so a group of another type is walked
				// but adds nothing.
				if("2".equals(groupType)){
					String s=groupList.getJSONObject(j).toString();
					AgentpicturemanageBean amb = JSONObject.parseObject(s,AgentpicturemanageBean.class);
					amb.setGroupName(groupName);
					amb.setGroupType(groupType);
					String adImgUrl = amb.getAdvertisementUrl();
					if (StringUtils.isNotBlank(adImgUrl)) {
						// The local file name is the last path segment, e.g.
						// "/upload/ad/banner.png" gives "banner.png".
						String imageName = adImgUrl.substring(adImgUrl.lastIndexOf("/") + 1);
						
						if (needsDownload(imageName)) {
							convertWebImage(amb, adImgUrl);
						} else {
							amb.setImageUrl(YETApplication.getRenhuaSdcardDir() + "/" + imageName);
							Log.i("TAG", "本地图片路径::"+YETApplication.getRenhuaSdcardDir() + "/" + imageName);
						}
					} else {
						// An item with a blank advertisement URL gets an empty image path rather
						// than null.
						amb.setImageUrl("");
					}
					ambs.add(amb);
				}
				}
			}
			// The adapter is built once, after all groups are read; downloads started in the loop
			// finish later and refresh it.
			bma = new BusinessManagementAdapter(this, ambs);
			lv.setAdapter(bma);
		}
		
		
		
		/**
		 * Fetches the server address plus the relative image path, decoded with no width limit, a
		 * height limit of 200 and RGB_565 pixels; on an error the bean keeps no image path.
		 */
		public void convertWebImage(final AgentpicturemanageBean amb, String imageUrl) {
			 ImageRequest objRequest = new ImageRequest(NetParam.SERVER + imageUrl,
	                    new Response.Listener<Bitmap>() {
	                        @Override
	                        public void onResponse(Bitmap response) {
	                        	String name = amb.getAdvertisementUrl();
	            				name = name.substring(name.lastIndexOf("/") + 1);
	            				// The file is saved under the same last path segment, so the next
	            				// load finds it through needsDownload and skips the download.
	            				String retImgUrl = BaseUntil.saveBitmap(response, name, 25);
	            				Log.i("TAG", "图片路径::"+retImgUrl);
	            				amb.setImageUrl(retImgUrl);
	            				// This works because bma was set at the end of
	            				// agentpicturemanagejson before any download response could be
	            				// delivered on the main thread.
	            				bma.notifyDataSetChanged();
	                        }
	                    }, 0, 200, Bitmap.Config.RGB_565, new Response.ErrorListener() {
	                        @Override
	                        public void onErrorResponse(VolleyError error) {

	                        }
	                    }) {

	            };
			  queue.add(objRequest);
		}
		
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			ambs.clear();
			// Stopping the queue halts its dispatchers, so downloads still pending no longer reach
			// the adapter.
			queue.stop();
		}
		
		
		/**
		 * Returns false as soon as a file in the sdcard directory has the same name ignoring case,
		 * e.g. a local "AD.JPG" matches "ad.jpg"; it returns true only after every file is checked
		 * with no match.
		 */
		private boolean needsDownload(String imageName) {
			boolean result = false;
			File dir = new File(YETApplication.getRenhuaSdcardDir());
			File[] files = dir.listFiles();
			for (File file : files) {
				String localName = file.toString().substring(file.toString().lastIndexOf("/") + 1);
				Log.i("TAG", "本地路径;;"+localName.toLowerCase());
				Log.i("TAG", "网络文件；；"+imageName.toLowerCase());
				if (localName.toLowerCase().equals(imageName.toLowerCase())) {
					return false;
				}
			}
			return true;
		}
		
		
}
