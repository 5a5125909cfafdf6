/*
 * Binds each advertisement slot of a list to a row with its picture, hyperlink and title fields,
 * keeps typed text in the backing beans, and uploads a slot to the advertising endpoint. Tapping a
 * picture records the row in the shared selectedIndex and opens a camera-or-gallery chooser. A
 * caller later passes the chosen path back through setImageUrl, which stores it on that row and
 * redraws. Text watchers write each edit into the bean of the row now shown, so the upload button
 * reads the latest values. Upload compresses the image, sends it Base64-encoded as JSON through
 * one Volley queue with an Authorization header, and saves the picture locally when the server
 * reports success.
 */
package com.belnovan.hbsw.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.action.param.CommReply;
import com.android.action.param.NetParam;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belnovan.hbsw.R;
import com.belnovan.hbsw.bean.AgentpicturemanageBean;
import com.belnovan.hbsw.until.BaseUntil;
import com.belnovan.hbsw.until.NetUtil;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.hbsw.until.T;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessManagementAdapter extends BaseAdapter {

	private Context context;
	private List<AgentpicturemanageBean> advertBeans = new ArrayList<AgentpicturemanageBean>();
	/**
	 * Bean of the row most recently bound; getView overwrites it on each call.
	 */
	private AgentpicturemanageBean currentAmb;
	/**
	 * Holder of the row most recently bound; getView reassigns it on each call, so the listeners
	 * work through captured locals and tags instead of this field.
	 */
	private Holder holder;
	/**
	 * Row whose picture was last tapped. It is static, so it is shared by every instance of this
	 * adapter, and it stays null until the first tap.
	 */
	private static Integer selectedIndex;
	/**
	 * Position whose link field was last touched or focused, with -1 meaning none; getView uses it
	 * to give focus back to that field when its row is bound again.
	 */
	private Integer urlFocusIndex = -1;
	/**
	 * Same as urlFocusIndex, for the title field.
	 */
	private Integer titleFocusIndex = - 1;
	/**
	 * The merchant account and password are read once, when the adapter is built, and every
	 * upload's Authorization header uses them; stored values changed later are not seen by this
	 * instance.
	 */
	private String merchantAccount = SettingInfo.getParams(
			PreferenceBean.MERCHANLACCOUNT, "");
	private String merchantPassword = SettingInfo.getParams(
			PreferenceBean.MERCHANLPWD, "");
	private String advertiseUrl = NetParam.URL_ADVERTISE_UPLOADING;
	/** The one request queue of this adapter's uploads, made at the first upload. */
	private RequestQueue requestQueue;


	/**
	 * Keeps the caller's list itself, so edits made through the rows change the caller's beans.
	 */
	public BusinessManagementAdapter(Context context,
			List<AgentpicturemanageBean> ambs) {
		this.context = context;
		this.advertBeans = ambs;

	}



	/**
	 * 给相应的控件赋值
	 *
	 * @param queryMap
	 */
	public void setImageUrl(Map<String,String>queryMap){
		// A picture must have been tapped first, because selectedIndex is unboxed here. The path
		// comes from the "url" key and is decoded when the row is redrawn.
		advertBeans.get(selectedIndex).setImageUrl(queryMap.get("url"));
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return advertBeans.size();
	}

	public Object getItem(int position) {
		return advertBeans.get(position);
	}



	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row gets its views and touch listeners once; a recycled row takes them back from
		// its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.business_management_imte, parent, false);
			holder.positionText = (TextView) convertView
					.findViewById(R.id.text1);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.hyperlinkInput = (EditText) convertView
					.findViewById(R.id.http);
			holder.hyperlinkInput.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					// On touch release, the position in the field's tag becomes the focus row so
					// that a redraw can restore focus there; returning false lets the field handle
					// the touch as usual.
					if (event.getAction() ==  MotionEvent.ACTION_UP) {
						urlFocusIndex = (Integer) view.getTag();
					}
					return false;
				}
			});

			holder.titleInput = (EditText) convertView
					.findViewById(R.id.title);
			holder.titleInput.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() ==  MotionEvent.ACTION_UP) {
						titleFocusIndex = (Integer) view.getTag();
					}
					return false;
				}
			});

			holder.uploadButton = (Button) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Tags are refreshed on every bind, so listeners attached earlier resolve to the position
		// now shown.
		holder.hyperlinkInput.setTag(position);
		holder.titleInput.setTag(position);
		// A recycled row drops the watchers of its last binding before it is filled again.
		holder.hyperlinkInput.removeTextChangedListener(holder.hyperlinkWatcher);
		holder.titleInput.removeTextChangedListener(holder.titleWatcher);
		final EditText hyperlinkInput = holder.hyperlinkInput;
		final EditText titleInput = holder.titleInput;

		currentAmb = advertBeans.get(position);
		/************ 设置标签 ************/
		holder.positionText.setText("第" + currentAmb.getPosition() + "张图片");

		// A blank path or the literal text "null" shows no picture; any other path is decoded from
		// the file system again on every bind.
		if (StringUtils.isNotBlank(currentAmb.getImageUrl())
				&& !"null".equalsIgnoreCase(currentAmb.getImageUrl())) {
			// A file that cannot be decoded shows no picture.
			holder.imageView.setImageBitmap(BitmapFactory.decodeFile(currentAmb.getImageUrl()));
		} else {
			holder.imageView.setImageBitmap(null);
		}
		holder.hyperlinkInput.setText(currentAmb.getHyperlink());
		holder.titleInput.setText(currentAmb.getAdvertisementName());
		// 指向性的添加文本监听器
		if (holder.hyperlinkInput.getId() == R.id.http) {
			// The watcher reads the position from the field's tag at edit time, so after recycling
			// it writes into the bean of the row now shown. It is attached after setText, so
			// filling the row does not count as an edit.
			holder.hyperlinkInput.addTextChangedListener(holder.hyperlinkWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable vu) {
					advertBeans.get((Integer) hyperlinkInput.getTag()).setHyperlink(vu.toString());
				}
			});
			// Focus, like a touch, marks this row as the one whose link field is being edited.
			holder.hyperlinkInput.setOnFocusChangeListener( new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						urlFocusIndex = position;
					}
				}
			});
			// When the row being edited is bound again, its link field takes focus back, so a
			// redraw does not lose the cursor.
			if(urlFocusIndex!=-1&&urlFocusIndex==position){
				holder.hyperlinkInput.requestFocus();
			}

		}
		if (holder.titleInput.getId() == R.id.title) {
			holder.titleInput.addTextChangedListener(holder.titleWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable vu) {
				
					advertBeans.get((Integer) titleInput.getTag()).setAdvertisementName(vu.toString());
				}
			});
			holder.titleInput.setOnFocusChangeListener( new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						titleFocusIndex = position;
					}
				}
			});
			// Title focus is cleared first and given back only on the row recorded in
			// titleFocusIndex, so a recycled field does not keep focus from the row it showed
			// before.
			holder.titleInput.clearFocus();
			if(titleFocusIndex!=-1&&titleFocusIndex==position){
				holder.titleInput.requestFocus();
			}
		}

		/************ 插入图片 ************/
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tapped row is stored before the chooser opens, so the path later given to
				// setImageUrl lands on this row.
				BusinessManagementAdapter.selectedIndex = position;
				showPickDialog(context);
			}
		});

		if (holder.uploadButton.getId() == R.id.textView1) {
			holder.uploadButton.requestFocus();
			// 交互操作
			holder.uploadButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Values are read from the bean at click time, so they include text typed
					// since the row was bound.
					AgentpicturemanageBean upamb = advertBeans.get(position);
					String hyperlink = upamb.getHyperlink();
					String advertType = upamb.getAdvertType();
					String advertPosition = upamb.getPosition();
					String image = upamb.getImageUrl();
					String advertisementName = upamb.getAdvertisementName();
					// Only an empty image path or title stops here with a prompt. uploadImage checks
					// every field again and does nothing if any is empty or the file could not be
					// decoded.
					if ("".equals(image)) {
						T.show(context, "请放入图片", 2000);
					} else if ("".equals(advertisementName)) {
						T.show(context, "请输入广告标题", 2000);
					} else {
						Bitmap btm = BitmapFactory.decodeFile(image);
						// 上传图片
						Log.i("TAG", upamb.getGroupName() + "  第" + upamb.getPosition()+ "张图片");
						uploadImage(hyperlink, advertisementName, advertType,
								advertPosition, btm, image);
					}

				}
			});
		}

		return convertView;
	}

	/**

	 * 菜单 相机 图库
	 *
	 * @param context
	 */
	public void showPickDialog(final Context context) {

		// Item 0 opens the camera and item 1 the gallery. The context must be an Activity for the
		// casts below, and results come back to its onActivityResult with request code 1 or 2.
		final String[] items = { "拍照", "从图库中选择" };
		AlertDialog.Builder listDia = new AlertDialog.Builder(
				context);
		listDia.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				// 相机
				case 0:

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					((Activity) context).startActivityForResult(intent, 1);

					break;
				// 图库
				case 1:
					Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					((Activity) context).startActivityForResult(intent2, 2);
					break;

				default:
					break;
				}
			}
		});

		listDia.create().show();
	}

	/**
	 * Views of one row plus the two watchers attached at its last bind, kept so the next bind can
	 * remove them.
	 */
	private class Holder {
		TextView positionText;
		ImageView imageView;
		EditText hyperlinkInput;
		EditText titleInput;
		Button uploadButton;
		TextWatcher hyperlinkWatcher;
		TextWatcher titleWatcher;
	}

	/**
	 * 验证头 Authorization
	 */
	public static String getAuthorization(String param3,String param2) {
		Log.i("TAG", "进入验证头");


		// Joins the two arguments and a fixed third field with colons, then Base64-encodes the
		// UTF-8 bytes on one line; for example, ("a","b") encodes "a:b:AAA". If the encoding
		// throws, null is returned.
		String ss = param3 + ":" + param2 + ":" + "AAA";
		byte[] imgStr = null;
		String encodedImage = null;
		try {
			imgStr = ss.getBytes("UTF-8");
			encodedImage = Base64.encodeToString(imgStr, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedImage;
	}

	/*
	 * 上传图片
	 */
	 public void uploadImage(String url, String titleName,String type,String Num, final Bitmap headimg, String name) {
		Log.i("TAG", "上传图片　" + url + "　" + titleName + "　" + type + "　" + Num + "　" +name+"　"+headimg);
		// Nothing is sent unless the title, type, position and image path are non-empty and the
		// bitmap is non-null; the link may be empty. A network state of 0 shows a no-network toast
		// instead.
		if (!"".equals(titleName) && !"".equals(type) && !"".equals(Num)&&headimg!=null&&!"".equals(name)) {
			if (NetUtil.getNetworkState(context) == 0) {
				T.showLong(context, "没有网络链接");
			} else {
				Bitmap bitmap100 = BaseUntil.compressImage(headimg);// 压缩Bitmap
				String FileData = BaseUntil.bitmaptoString(bitmap100, 100);// 转化成Base64字符串

				// The extension is the text after the last dot, so "/sdcard/a.JPG" gives "jpg"
				// once lowercased below. A path with no dot gives the whole path.
				String fileFormat = name.substring(name.lastIndexOf(".") + 1);

				// Every upload of this adapter goes through one request queue.
				if (requestQueue == null) {
					requestQueue = Volley.newRequestQueue(context);
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("hyperlink", url);
				map.put("advertType", type);
				map.put("position", Num);
				map.put("advertisementName", titleName);
				map.put("fileData",FileData);
				map.put("fileFormat",fileFormat.toLowerCase());
				// The request body is the JSON of these six string fields.
				JSONObject jsonObject = new JSONObject(map);
				JsonObjectRequest arrayRequest = new JsonObjectRequest(
						advertiseUrl, jsonObject, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonarray) {
								Log.i("TAG", "上传响应===" + jsonarray);
								try {
									String code = jsonarray.getString("statuscode");
									// Any status code other than CommReply.SUCCESS shows the
									// server's body text. A missing field throws JSONException,
									// which shows a plain failure toast.
									if (!CommReply.SUCCESS.equals(code)) {
										String body = jsonarray.getString("body");
										T.show(context, "上传失败 :" +body, 2000);
										Log.i("TAG", "失败原因===" + body);
									} else {
										String urlImage = jsonarray.getString("advertisementUrl");
										T.show(context, "上传成功", 2000);
										Log.i("TAG", "上传成功");
										// The local file name is the last segment of the returned
										// URL, so ".../ad/p3.png" gives "p3.png". The bitmap
										// passed in, not the compressed one, is saved under that
										// name.
										String imageName = urlImage
												.substring(urlImage.lastIndexOf("/") + 1);
										BaseUntil.saveBitmap(headimg, imageName, 25);

									}

								} catch (JSONException e) {
									e.printStackTrace();
									T.show(context, "上传失败", 2000);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A transport or HTTP error only shows a failure toast.
								error.getMessage();
								T.show(context, "上传失败", 2000);
							}
						}) {

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						// Volley asks for headers when it sends the request; the header is built
						// from the credentials read at construction.
						Map<String, String> headers = new HashMap<String, String>();
						headers.put("Authorization",
								getAuthorization(merchantAccount,merchantPassword));
						return headers;
					}
				};
				requestQueue.add(arrayRequest);
			}
		}
	}
}
