/*
 * Shows the merchant's pictures in a list and lets new pictures be attached to it. onCreate posts
 * to NetParam.IMAGE_MER with a Base64 Authorization header built from the saved account and
 * password. A success reply is flattened into beans by agentpicturemanagejson. Each bean with a
 * picture URL either points at a same-named file in the app's picture directory (found by
 * needsDownload) or is fetched by convertWebImage, which saves the bitmap and refreshes the
 * adapter. queue, ambs and ima are shared by these steps, so imageMer must run before any download
 * is queued. onActivityResult passes a captured bitmap (code 1) or a picked image path (code 2) to
 * the adapter.
 */
package com.belnovan.hbsw;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.belnovan.hbsw.adapter.ImageManagementAdapter;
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

public class ImageManagementActivity extends BaseTitleActivity implements View.OnClickListener{

    /**
     * Read when the activity object is constructed, so these hold the account and password saved
     * before this screen opened, such as by the login screen.
     */
    private String username = SettingInfo.getParams(PreferenceBean.MERCHANLACCOUNT, "");
    private String password = SettingInfo.getParams(PreferenceBean.MERCHANLPWD, "");
    private ListView lv;
    private ImageManagementAdapter ima;
    /**
     * Backs the adapter: download callbacks change entries in place and then refresh the list.
     * onDestroy clears it.
     */
    private List<AgentpicturemanageBean> ambs = new ArrayList<AgentpicturemanageBean>();
    /** The screen's one request queue, made by imageMer and stopped in onDestroy. */
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_management);
        setTitle("图片管理");
        setTitleBackground(0xff33cc99);
        setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The request goes out before lv is looked up, but Volley delivers the reply later on the
        // main thread, after onCreate has returned, so lv is set by the time
        // agentpicturemanagejson uses it.
        imageMer(NetParam.IMAGE_MER, username, password);
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 判断是哪一个申请码，
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 拿到剪切数据
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // HH is the hour of the day (0-23), so the morning and the afternoon get different names.
            CharSequence strDate = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
            String name = strDate + ".jpg";
            String url = BaseUntil.saveBitmap(bitmap, name);
            Map<String, String> urls = new HashMap<>();
            urls.put("url",url);
            // ima is assigned only in agentpicturemanagejson, so this relies on the picture list
            // having loaded first.
            ima.setImageUrl(urls);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ContentResolver cr = this.getContentResolver();
            String[] proj = {MediaStore.Images.Media.DATA};
            // Reads the file-system path of the picked image from the MediaStore DATA column. Only
            // the first row is used; a pick with no row changes nothing.
            Cursor cursor = cr.query(data.getData(), proj, null, null, null);
            if (cursor.moveToNext()) {
                String url = cursor.getString(0);
                Map<String, String> urls = new HashMap<>();
                urls.put("url",url);
                ima.setImageUrl(urls);
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
    }





    /**
     * Header value is the Base64 of "username:password:AAA" in UTF-8. For example, "a" and "b"
     * give "YTpiOkFBQQ==", one line with no line break. UTF-8 is always supported,
     * so null is not returned in practice.
     */
    public static String getAuthorization(String username, String password) {
        String str = username + ":" + password + ":" + "AAA";
        String cipherText = null;
        try {
            cipherText = Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    private void imageMer(String url, final String name, final String pwd) {
        // A new queue is made on each call and kept in the field, because convertWebImage queues
        // its downloads on it and onDestroy stops it.
        queue = Volley.newRequestQueue(this);
        // 第二步:使用Volley.Request初始化一个StringRequest对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 成功响应信息回调此处
                Log.d("TAG", response);
                JSONObject js = JSONObject.parseObject(response);
                // The status is turned into a string first, so a numeric or a string statuscode
                // both compare against CommReply.SUCCESS.
                String sta = js.get("statuscode").toString();
                if (CommReply.SUCCESS.equals(sta)) {
                    agentpicturemanagejson(js);
                } else {
                    // getString gives null when there is no reason, and appending "" turns that
                    // into the text "null" rather than passing null.
                    T.show(ImageManagementActivity.this, js.getString("reason") + "", 3000);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 打印错误信息
                Log.e("TAG", error.getMessage(), error);
            }
        }) {
            @Override
            // 设置请求头(Header)
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The header is rebuilt each time Volley asks for it, from the name and pwd
                // captured when imageMer was called.
                headers.put("Authorization", getAuthorization(name, pwd));// token值设置在此处
                return headers;
            }
        };
        // 第三步:执行请求
        queue.add(stringRequest);
    }




    /**
     * Flattens every group into ambs. Type "2" (advertisement) and type "1" (shop) entries get a
     * local path or a download. Entries of any other type are dropped. A new adapter is built over
     * ambs on each call.
     */
    private void agentpicturemanagejson(JSONObject js) {

        Log.i("TAG", js.toString());

        JSONArray groups = js.getJSONArray("groups");

        for (int i = 0; i < groups.size(); i++) {

            JSONObject group = groups.getJSONObject(i);
            // 店铺分组名
            String groupName = group.getString("groupName");
            // 组类型
            String groupType = group.getString("groupType");
            JSONArray groupList = group.getJSONArray("groupList");

            for (int j = 0; j < groupList.size(); j++) {
                AgentpicturemanageBean amb;
                // 广告图和店铺图
                if ("2".equals(groupType) || "1".equals(groupType)) {

                    // Each entry is serialized and parsed again so fastjson can map its fields
                    // onto the bean class.
                    String s = groupList.getJSONObject(j).toString();

                    amb = JSONObject.parseObject(s, AgentpicturemanageBean.class);
                    // Copied onto each bean so every row keeps its group's name and type after the
                    // groups are flattened into one list.
                    amb.setGroupName(groupName);
                    amb.setGroupType(groupType);
                    // 广告图的URL地址
                    String adImgUrl = amb.getAdvertisementUrl();

                    if (StringUtils.isNotBlank(adImgUrl)) {
                        // 获取文件名
                        String imageName = adImgUrl.substring(adImgUrl.lastIndexOf("/") + 1);
                        // 判断是否有对应
                        if (needsDownload(imageName)) {
                            // 没有的话，从网络动态加载
                            convertWebImage(amb, adImgUrl);
                        } else {
                            // 有，直接赋值
                            amb.setImageUrl(YETApplication.getRenhuaSdcardDir() + "/" + imageName);
                            Log.i("TAG", "本地图片路径::" + YETApplication.getRenhuaSdcardDir() + "/" + imageName);

                        }

                    } else {
                        // A blank picture URL gets an empty path and no download.
                        amb.setImageUrl("");
                    }

                    ambs.add(amb);

                }

            }

        }

        // ambs is not cleared here, so a second reply would append its entries after those already
        // listed.
        ima = new ImageManagementAdapter(this, ambs);
        lv.setAdapter(ima);
    }

    /**
     * Downloads one picture for a bean, saves it under its file name and points the bean at the
     * saved copy. The URL is appended to NetParam.IMAGE_HOST, so it is expected to be relative to
     * that host.
     */
    public void convertWebImage(final AgentpicturemanageBean amb, String imageUrl) {
        // 新建一个请求，加入本页面的请求队列
        ImageRequest objRequest = new ImageRequest(NetParam.IMAGE_HOST + imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {

                String name = amb.getAdvertisementUrl();
                name = name.substring(name.lastIndexOf("/") + 1);
                // Saves under the same file name needsDownload checks for, so the next load uses the local
                // copy.
                String retImgUrl = BaseUntil.saveBitmap(response, name, 25);
                Log.i("TAG", "图片路径::" + retImgUrl);
                amb.setImageUrl(retImgUrl);
                // ima is already set here: this reply arrives on the main thread after
                // agentpicturemanagejson has built the adapter.
                ima.notifyDataSetChanged();

            }
        }, 0, 200, Bitmap.Config.RGB_565, new Response.ErrorListener() {

            // A failed download is ignored, and the bean keeps the image URL it had after parsing.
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
        // Stopping the queue halts its dispatcher threads, so queued downloads do not go on after
        // the screen is gone.
        queue.stop();
    }

    /**
     * Returns false when the picture directory already holds a file with this name, compared
     * ignoring case ("AD1.JPG" matches "ad1.jpg"). Otherwise, including for an empty directory, it
     * returns true.
     */
    private boolean needsDownload(String imageName) {

        boolean result = false;

        File sdcardDir = new File(YETApplication.getRenhuaSdcardDir());

        File[] imageNames = sdcardDir.listFiles();
        for (File file : imageNames) {
            // The text after the last "/" of the path is the bare file name, which is what the
            // server name is compared with.
            String localName = file.toString().substring(file.toString().lastIndexOf("/") + 1);

            Log.i("TAG", "本地路径;;" + localName.toLowerCase());
            Log.i("TAG", "网络文件；；" + imageName.toLowerCase());

            if (localName.toLowerCase().equals(imageName.toLowerCase())) {
                // 说明有对应文件，则跳出
                return result;
            }

        }

        result = true;
        return result;
    }

}
