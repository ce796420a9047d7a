/*
 * Shows the text returned by ia.getVerName() and opens Guanyu when the service row is tapped; the
 * back icon finishes the screen.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelix.R;
import com.ixnoro.Guanyu;

public class MoreSettingAboutActivity extends BaseFragmentActivity implements View.OnClickListener {

    Intent intent;
    RelativeLayout ll_service;
    ImageView mBack;
    TextView tv_verson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting_about);
        initView();
    }


    //初始化控件
    public void initView() {
        tv_verson = (TextView) findViewById(R.id.tv_verson);
        // initView runs after super.onCreate and setContentView, because findViewById needs the
        // inflated layout and ia comes from the base class.
        tv_verson.setText(ia.getVerName());
        ll_service = (RelativeLayout) findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; only the service row and the back icon have cases.
        switch (v.getId()) {
            case R.id.ll_service:
                Intent intent = new Intent(this, Guanyu.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
