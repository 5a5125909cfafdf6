/*
 * Merchant login screen. It fills the fields with the saved account and password, checks that both
 * are non-empty when logon is tapped, and posts to NetParam.URL_MERCHAN_LOGIN with a Base64
 * Authorization header. Any reply saves the typed values. A success status sends message 0 to the
 * handler, which opens MerchantManagementActivity and closes this screen. The request queue is
 * made on the first tap and reused after that.
 */
package com.belnovan.hbsw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.action.param.CommReply;
import com.android.action.param.NetParam;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.hbsw.until.T;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 企业登录
 *
 */
public class MerchanLoginActivity extends BaseTitleActivity implements View.OnClickListener{

    private EditText acc;
    private EditText pass;
    private Button logon;
    private Smack smack;
    /** The screen's one request queue, made at the first login and stopped in onDestroy. */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchan_login);
        setTitle("企业App登录");
        setTitleBackground(0xff33cc99);
        setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        module();

        smack = Smack.getInstance();
        smack.initContext(getApplicationContext());
        YETApplication.instanceContext(getApplicationContext());

        // SettingInfo has to be initialised before the getParams calls below read the saved
        // account and password.
        SettingInfo.init(getApplicationContext());

        acc.setText(SettingInfo.getParams(PreferenceBean.MERCHANLACCOUNT, ""));
        pass.setText(SettingInfo.getParams(PreferenceBean.MERCHANLPWD, ""));

    }

    private void module() {
        acc = (EditText) findViewById(R.id.loginaccount);
        pass = (EditText) findViewById(R.id.password);
        logon = (Button) findViewById(R.id.logon);
        logon.setOnClickListener(this);
    }
    /**
     * Made with the default constructor on the main thread, so its messages run on the main
     * looper. Only what == 0 (login succeeded) does anything.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                // 登录成功
                case 0:
                    Intent it = new Intent(MerchanLoginActivity.this, MerchantManagementActivity.class);
                    startActivity(it);
                    // Finishing removes the login screen, so going back from the management screen
                    // skips it.
                    finish();

                    break;

                default:
                    break;
            }
        }

    };
    @Override
    public void onClick(View v) {

        // Read before the switch. The empty checks stop the request when either field is empty;
        // whitespace-only input still goes through.
        String name = acc.getText().toString();
        String pwd = pass.getText().toString();

        switch (v.getId()) {
            case R.id.logon:

                if (TextUtils.isEmpty(name)) {
                    T.show(getApplicationContext(), "请输入帐号！", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    T.show(getApplicationContext(), "请输入密码！", Toast.LENGTH_SHORT);
                    return;
                }

                login(NetParam.URL_MERCHAN_LOGIN, name, pwd);

                break;

            default:
                break;
        }

    }
    /**
     * Builds the same header value as ImageManagementActivity.getAuthorization: Base64 of
     * "username:password:AAA" in UTF-8, on one line.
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
    // 商家登录
    private void login(String url, final String name, final String pwd) {
        // Made only once, so repeated taps put their requests on the same queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // 第二步:使用Volley.Request初始化一个StringRequest对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 成功响应信息回调此处
                Log.d("TAG", response);
                // Saved before the status is checked, so a rejected login also overwrites the
                // saved values. These are read from the fields when the reply arrives, not the
                // name and pwd that were sent.
                SettingInfo.setParams(PreferenceBean.MERCHANLACCOUNT, acc.getText().toString());
                SettingInfo.setParams(PreferenceBean.MERCHANLPWD, pass.getText().toString());
                JSONObject js = JSONObject.parseObject(response);
                String sta = js.get("statuscode").toString();
                if (CommReply.SUCCESS.equals(sta)) {
                    // 成功后的跳转
                    handler.sendEmptyMessage(0);
                } else {
                    T.show(MerchanLoginActivity.this, js.getString("reason") + "", 3000);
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
                headers.put("Authorization", getAuthorization(name, pwd));// token值设置在此处
                return headers;
            }
        };
        // 第三步:执行请求
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue stays null unless logon was tapped with both fields filled, so it is checked
        // first.
        if (queue != null) {
            queue.stop();
        }
    }
}
