/*
 * Identity confirmation form. initView binds four input fields, the OK button, the company row and
 * the back icon, and routes the clicks of the button, the row and the icon to onClick. Tapping OK
 * opens MoreSettingConfirmInforSuccessActivity and tapping back finishes the screen.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlelix.R;

public class MoreSettingConfirmInforActivity extends BaseFragmentActivity implements View.OnClickListener {

    EditText tv_car_num;
    EditText tv_card;
    EditText tv_address;
    EditText tv_name;
    Button bt_ok;
    ImageView mBack;
    RelativeLayout ll_car_company;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting_confirm_infor);
        initView();
    }

    //初始化控件
    public void initView() {
        // The four EditText fields are looked up here, and no listener is attached to any of them.
        tv_car_num = (EditText) findViewById(R.id.tv_car_num);
        tv_card = (EditText) findViewById(R.id.tv_card);
        tv_address = (EditText) findViewById(R.id.tv_address);
        tv_name = (EditText) findViewById(R.id.tv_name);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        ll_car_company = (RelativeLayout) findViewById(R.id.ll_car_company);
        ll_car_company.setOnClickListener(this);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and OK button have cases; any other id falls through the switch with
        // no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_ok:
                // The intent is built from the inherited context and carries no extras, so none of
                // the form fields are passed to the next screen.
                intent = new Intent(context, MoreSettingConfirmInforSuccessActivity.class);
                startActivity(intent);
                break;
        }
    }
}
