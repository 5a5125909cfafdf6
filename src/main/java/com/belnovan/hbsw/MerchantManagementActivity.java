/*
 * System management menu. One button opens ImageManagementActivity and the other opens
 * BusinessManagementActivity, and the title bar's left button closes this screen. Each tap starts
 * a new activity and leaves this one on the back stack.
 */
package com.belnovan.hbsw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 系统管理
 *
 */
public class MerchantManagementActivity extends BaseTitleActivity implements View.OnClickListener {

    private Button image_upload;
    private Button merchant_image_upload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_management);
        setTitle("系统管理");
        setTitleBackground(0xff33cc99);
        setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        image_upload = (Button) findViewById(R.id.mbtn_agentmanager_pic);
        image_upload.setOnClickListener(this);

        merchant_image_upload = (Button) findViewById(R.id.mbtn_agentmanager_shoppic);
        merchant_image_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id. Only the two buttons registered in onCreate start a
        // screen; any other id does nothing.
        switch (v.getId()) {
            case R.id.mbtn_agentmanager_pic:
                startActivity(new Intent(this,ImageManagementActivity.class));
                break;
            case R.id.mbtn_agentmanager_shoppic:
                startActivity(new Intent(this,BusinessManagementActivity.class));
                break;
            default:
                break;
        }
    }
}
