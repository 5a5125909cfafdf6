/*
 * Binds a list of advert beans to editable rows. Each row shows a picture, a link field and a
 * title field, except adapter index 12, which shows only a notice text field. Text watchers write
 * edits straight into the beans. An image tap opens a camera or gallery chooser, and the hosting
 * activity hands the result back through setImageUrl. Each row's upload button posts that row's
 * bean as JSON through Volley, with an Authorization header from getAuthorization. The focus
 * indices restore typing focus after rows are recycled.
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

/**
 * 用于设置广告模板的Adapter
 */
public class ImageManagementAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, show toasts, check the network, build the Volley queue and open the
     * chooser. showPickDialog receives it and casts it to Activity, so it has to be one.
     */
    private Context context;
    /**
     * The constructor keeps the caller's list by reference, so text edits change the caller's
     * beans. A caller that changes the list itself must call notifyDataSetChanged.
     */
    private List<AgentpicturemanageBean> ambs = new ArrayList<>();
    /**
     * Bean of the row most recently bound; only getView reads it, while binding.
     */
    private AgentpicturemanageBean amb;
    private LayoutInflater inflater;
    /**
     * Adapter index of the row whose link field was last touched or focused, or -1 for none.
     * getView compares it with each row to restore focus.
     */
    private Integer urlFocusIndex = -1;
    /**
     * Same role for the title fields. The touch listener sets it in every row, but focus is
     * restored only in rows other than 12.
     */
    private Integer titleFocusIndex = -1;
    /**
     * Adapter index of the row whose image was last tapped. It is static, so all instances share
     * it. It stays null until an image is tapped, and setImageUrl depends on it.
     */
    private static Integer selectedIndex;
    /**
     * Holder of the row being bound. getView reassigns it on every call, so the listeners created
     * there capture final locals, not this field.
     */
    private ViewHolder holder = null;
    /**
     * Account and password are read once, when the adapter is created. Every upload header uses
     * these values, so later changes to the settings are not picked up by this instance.
     */
    private String merchantAccount = SettingInfo.getParams(PreferenceBean.MERCHANLACCOUNT, "");
    private String merchantPassword = SettingInfo.getParams(PreferenceBean.MERCHANLPWD, "");
    /**
     * The endpoint URLs are read from NetParam when the adapter is created.
     */
    private String upImageUrl = NetParam.URL_ADVERTISE_UPLOADING;
    private String upLedUrl = NetParam.URL_NOTICE_UPLOADING;
    /** The one request queue of this adapter's uploads, made at the first upload. */
    private RequestQueue queue;

    /**
     * The list must not be null, because getCount calls size() on it.
     */
    public ImageManagementAdapter(Context context, List<AgentpicturemanageBean> ambs) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ambs = ambs;

    }

    /**
     * 修改图片路径
     *
     * @param maps
     */
    public void setImageUrl(Map<String, String> maps) {
        // Call this only after an image tap has set selectedIndex. The map must carry the new path under
        // "url". That path is later decoded with BitmapFactory.decodeFile, so it has to be a local
        // file path.
        ambs.get(selectedIndex).setImageUrl(maps.get("url"));
        // Rebinding makes getView decode the new path into that row's image view.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per bean, so the notice row exists only when the list holds at least 13 beans.
        return ambs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a caller can change it directly.
        return ambs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself; the adapter declares no stable ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The text watchers below write to the bean of the row their field is bound to, which the
        // field's tag holds.
        amb = ambs.get(position);
        // Only a new row view runs the findViewById lookups and attaches the touch listeners. A
        // recycled view reuses its holder's views and those same listeners.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addadvertisement2, parent, false);

            holder = new ViewHolder();

            holder.type = (TextView) convertView.findViewById(R.id.tv1);
            holder.title = (TextView) convertView.findViewById(R.id.text1);
            holder.adImg = (ImageView) convertView.findViewById(R.id.image);
            holder.adUrl = (EditText) convertView.findViewById(R.id.http);

            // The touch listener does not consume the event (it returns false), so the EditText
            // still gets focus and shows the keyboard.
            holder.adUrl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The tag holds the adapter index the field is bound to now, set on every
                        // bind below, so a touch records the right row even in a recycled view.
                        urlFocusIndex = (Integer) v.getTag();
                    }
                    return false;
                }
            });

            holder.adTitle = (EditText) convertView.findViewById(R.id.title);

            holder.adTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // As for the link field; in row 12 this field holds the notice text.
                        titleFocusIndex = (Integer) v.getTag();
                    }
                    return false;
                }
            });

            holder.upload = (Button) convertView.findViewById(R.id.textView1);
            // The holder is kept on the row view so that the else branch can recover it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tags are updated on every bind, before any watcher is attached, because the watchers
        // and touch listeners find their bean through them.
        holder.adUrl.setTag(position);
        holder.adTitle.setTag(position);
        // A recycled row drops the watchers of its last binding before it is filled again.
        holder.adUrl.removeTextChangedListener(holder.urlWatcher);
        holder.adTitle.removeTextChangedListener(holder.titleWatcher);
        // The watchers read these fields' current tags when the text changes. They use these final
        // copies because the holder field is overwritten by the next getView call.
        final EditText adUrl = holder.adUrl;
        final EditText adTitle = holder.adTitle;

        // The title label uses the bean's own position string, not the adapter index. For example,
        // a bean with position "3" shows "第3张图片".
        holder.type.setText(amb.getGroupName());                      //groupName
        holder.title.setText("第" + amb.getPosition() + "张图片");

        //根据位置显示不同的视图
        if (position == 12) {
            // Adapter index 12 is laid out as a notice row. Only the group label and the text
            // field stay, and the text is stored as the bean's content, not as an advert title.
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(amb.getGroupName());
            holder.title.setVisibility(View.GONE);
            holder.adImg.setVisibility(View.GONE);
            holder.adUrl.setVisibility(View.GONE);

            // 通知内容
            holder.adTitle.addTextChangedListener(holder.titleWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ambs.get((Integer) adTitle.getTag()).setContent(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The watcher is attached before setText, so filling the field also passes its text
            // through the watcher into the bean's content.
            holder.adTitle.setText(amb.getContent());
        } else {
            // 视图可见性控制
            holder.title.setVisibility(View.VISIBLE);
            holder.adImg.setVisibility(View.VISIBLE);
            holder.adUrl.setVisibility(View.VISIBLE);

            // 广告图片
            if (StringUtils.isNotBlank(amb.getImageUrl()) && !"null".equalsIgnoreCase(amb.getImageUrl())) {
                // A file that cannot be decoded shows no picture.
                holder.adImg.setImageBitmap(BitmapFactory.decodeFile(amb.getImageUrl()));
            } else {
                // Clearing the image keeps a recycled row from showing another row's picture.
                holder.adImg.setImageBitmap(null);
            }

            // 超链接
            holder.adUrl.setText(amb.getHyperlink());
            // 广告标题
            holder.adTitle.setText(amb.getAdvertisementName());

            // Both id checks hold for every view from this layout. Here the watchers are attached
            // after setText, so filling the fields writes nothing back into the beans.
            if (holder.adUrl.getId() == R.id.http) {
                holder.adUrl.addTextChangedListener(holder.urlWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // 保存超链接
                        ambs.get((Integer) adUrl.getTag()).setHyperlink(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // The focus listener is replaced on every bind, so position here is the index of
                // this binding.
                holder.adUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // 保存当前获得焦点的输入框，防止焦点切换
                        if (hasFocus) {
                            urlFocusIndex = position;
                        }
                    }
                });
                //保存好当前索引将输入框的焦点移动到当前获得焦点后期做对比

                holder.adUrl.clearFocus();

                //获取现在的用户输入获得焦点的位置变化，保证视图错位后继续对获取焦点

                if (urlFocusIndex != -1 && urlFocusIndex.intValue() == position) {
                    // Example: if urlFocusIndex is 4, only the view bound to index 4 takes focus
                    // again after the list redraws.
                    holder.adUrl.requestFocus();
                }

            }
            if (holder.adTitle.getId() == R.id.title) {
                // 广告标题
                holder.adTitle.addTextChangedListener(holder.titleWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // 保存广告标题
                        ambs.get((Integer) adTitle.getTag()).setAdvertisementName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Same pattern as the link field: record the index on focus, clear focus, then
                // focus again only the matching row.
                holder.adTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // 保存当前获得焦点的输入框，防止焦点切换
                        if (hasFocus) {
                            titleFocusIndex = position;
                        }
                    }
                });
                //保存好当前索引将输入框的焦点移动到当前获得焦点后期做对比

                holder.adTitle.clearFocus();

                //获取现在的用户输入获得焦点的位置变化，保证视图错位后继续对获取焦点

                if (titleFocusIndex != -1 && titleFocusIndex.intValue() == position) {
                    holder.adTitle.requestFocus();
                }

            }

            holder.adImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Remember which row picked an image, so the result of the camera or gallery
                    // activity can be written back through setImageUrl.
                    selectedIndex = position;
                    showPickDialog(context);
                }
            });
        }

        // The click listener is set on every bind, so it always uploads the bean of the current
        // position.
        if (holder.upload.getId() == R.id.textView1) {

            // The upload button asks for focus on every bind, after the text fields have had
            // theirs cleared or restored.
            holder.upload.requestFocus();//获取焦点

            // Row 12 uploads its content as a notice; every other row uploads an image advert.
            if (position == 12) {
                holder.upload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The bean is read at click time, so edits made after binding are
                        // included.
                        AgentpicturemanageBean upamb = ambs.get(position);
                        String content = upamb.getContent();
                        uploadLed(content);

                    }
                });
            } else {
                holder.upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This lookup runs before the local String position declared below. From
                        // that declaration on, "position" means the bean's position text, not the
                        // adapter index.
                        AgentpicturemanageBean upamb = ambs.get(position);
                        String http = upamb.getHyperlink();                  // 超链接
                        String advertType = upamb.getAdvertType();           // 广告类型
                        String position = upamb.getPosition();               // 位置
                        String url = upamb.getImageUrl();                    // 图片路径
                        String title = upamb.getAdvertisementName();         // 标题
                        //判定输入框是否有内容：没有声明toast 有内容执行方法
                        if ("".equals(url)) {
                            T.show(context, "请放入图片", 2000);
                        } else if ("".equals(title)) {
                            T.show(context, "请输入广告标题", 2000);
                        } else {
                            // The picture is decoded at full size here. uploadImage checks the
                            // result for null and gets the path as well, to take the file
                            // extension from it.
                            Bitmap image = BitmapFactory.decodeFile(url);
                            Log.i("TAG", upamb.getGroupName() + "  " + "第" + upamb.getPosition() + "张图片");
                            uploadImage(http, title, advertType, position, image, url);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 展示对话框
     *
     * @param cx
     */
    public void showPickDialog(final Context cx) {

        // The order of the items matters: index 0 opens the camera and index 1 opens the gallery,
        // matching the cases below.
        final String[] mList = {"拍照", "从图库中选择"};
        AlertDialog.Builder listDia = new AlertDialog.Builder(cx);    //创建对话框
        listDia.setItems(mList, new DialogInterface.OnClickListener() {    //设置列表内容

            //一个参数是显示的对话框，另一个是用户点击列表中的哪一条（0，1。。。）
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the index of the tapped item in mList; any other value does nothing.
                switch (which) {
                    case 0:
                        // Request codes 1 (camera) and 2 (gallery) let the hosting activity tell
                        // the results apart. cx must be an Activity, or the cast fails.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        ((Activity) cx).startActivityForResult(intent, 1);
                        break;
                    case 1:
                        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((Activity) cx).startActivityForResult(intent1, 2);
                        break;
                    default:
                        break;
                }
            }
        });
        // A list dialog closes as soon as an item is tapped, so no cancel button is needed.
        listDia.create().show();    //创建 并显示
    }

    // 上传验证头
    public static String getAuthorization(String username, String password) {

        // The header value is Base64 of "user:password:AAA", one line with no line break.
        Log.i("TAG", "#####进入验证头");

        //获取字符串
        String dataStrings = username + ":" + password + ":" + "AAA";
        //转码
        String encode = null;
        try {
            encode = Base64.encodeToString(dataStrings.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    // 上传图片广告
    public void uploadImage(String http, String title, String advertType, String position, Bitmap bitmap, String fileFormat) {

        Log.i("TAG", "上传图片;;　" + http + "　" + title + "　" + advertType + "　" + position + "　" + fileFormat + "　" + bitmap);
        // Any empty required field, or a bitmap that failed to decode, ends the upload without a
        // message to the user.
        if ("".equals(advertType) || "".equals(position) || bitmap == null || "".equals(fileFormat)) {
            return;
        }
        // 检查是否有网络
        if (NetUtil.getNetworkState(context) == 0) {
            // This check comes after the field checks, so invalid input never shows this toast.
            T.showLong(context, "没有网络链接");
            return;
        }

        // The bitmap is compressed and then encoded as a string, which is sent in the "fileData"
        // field of the JSON body.
        String imgFile = BaseUntil.bitmaptoString(BaseUntil.compressImage(bitmap), 100);
        // fileFormat arrives as the full image path. Only the text after the last dot is kept and
        // then lowercased, so "/sdcard/a/IMG_1.JPG" becomes "jpg". A path with no dot is kept
        // whole.
        fileFormat = fileFormat.substring(fileFormat.lastIndexOf(".") + 1);

        // Every upload of this adapter goes through one Volley request queue.
        if (queue == null) {
            // Volley.newRequestQueue starts its own dispatcher threads, so one queue is reused for
            // every upload instead of one per click.
            queue = Volley.newRequestQueue(context);
        }

        // The keys become the field names of the JSON body.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("hyperlink", http);
        requestMap.put("advertType", advertType);
        requestMap.put("position", position);
        requestMap.put("advertisementName", title);
        requestMap.put("fileData", imgFile);
        requestMap.put("fileFormat", fileFormat.toLowerCase());

        JSONObject jsonRequest = new JSONObject(requestMap);
        // A JsonObjectRequest with a body and no method argument sends a POST and parses the reply
        // as a JSON object. Volley calls both listeners on the main thread.
        JsonObjectRequest objRequest = new JsonObjectRequest(upImageUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        Log.i("TAG", "上传响应===" + obj);

                        try {
                            // getString throws JSONException when a key is missing, so a reply
                            // without the expected keys ends in the catch with the failure toast.
                            String code = obj.getString("statuscode");
                            // "000000" is the success code. Any other code shows the server's
                            // "body" text as a toast.
                            if (!CommReply.SUCCESS.equals(code)) {
                                String body = obj.getString("body");
                                T.show(context, body, 2000);
                            } else {
                                Log.i("TAG", "上传成功");
                                // The returned URL only supplies the local file name; the bitmap
                                // saved is the one decoded on this device.
                                String urlImage = obj.getString("advertisementUrl");
                                // The saved file is named after the last path segment of the
                                // returned URL, so "a/b/x.png" is saved as "x.png".
                                String imageName = urlImage.substring(urlImage.lastIndexOf("/") + 1);

                                //保存图片
                                BaseUntil.saveBitmap(bitmap, imageName, 25);

                                T.show(context, "上传成功", 2000);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.show(context, "上传失败", 2000);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Log.i("TAG", "上传shibai===" + error);
                // Timeouts, HTTP error statuses and connection errors all end here, and the toast
                // does not say which one happened.
                T.show(context, "上传失败", 2000);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The header is rebuilt each time Volley asks for headers, using the account and
                // password captured at construction.
                headers.put("Authorization", ImageManagementAdapter.getAuthorization(merchantAccount, merchantPassword));
                return headers;
            }
        };
        // add returns at once; the answer arrives later through the listeners above.
        queue.add(objRequest);
    }

    // 上传LED内容
    public void uploadLed(String content) {

        Log.i("TAG", "上传LED　" + content);
        // Empty content is not sent. The title is always sent empty, and noticeType is fixed to
        // "2".
        if ("".equals(content)) {
            return;
        }
        // 检查是否有网络
        if (NetUtil.getNetworkState(context) == 0) {
            T.showLong(context, "没有网络链接");
            return;
        }
        // uploadImage shares this queue, so whichever upload runs first creates it.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("title", "");
        requestMap.put("content", content);
        requestMap.put("noticeType", "2");
        JSONObject jsonRequest = new JSONObject(requestMap);
        // Posts to the notice endpoint. The reply is handled as in uploadImage, except that
        // nothing is saved on success.
        JsonObjectRequest objRequest = new JsonObjectRequest(upLedUrl, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        Log.i("TAG", "上传响应===" + obj);

                        try {
                            String code = obj.getString("statuscode");
                            if (!CommReply.SUCCESS.equals(code)) {
                                String body = obj.getString("body");
                                T.show(context, body, 2000);
                            } else {
                                T.show(context, "上传成功", 2000);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.show(context, "上传失败", 2000);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Log.i("TAG", "上传shibai===" + error);
                T.show(context, "上传失败", 2000);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The same Authorization header as the image upload, built from the same captured
                // account and password.
                headers.put("Authorization", ImageManagementAdapter.getAuthorization(merchantAccount, merchantPassword));
                return headers;
            }
        };
        queue.add(objRequest);
    }

    /**
     * Cached child views of one row, stored as the row view's tag so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        TextView title;
        TextView type;
        ImageView adImg;
        EditText adUrl;
        EditText adTitle;
        Button upload;
        /**
         * The watchers last attached to this row's fields, kept so the next bind can remove them.
         * Without this, watchers from earlier binds would stay on the field and keep firing on
         * every edit.
         */
        TextWatcher urlWatcher;
        TextWatcher titleWatcher;
    }
}
