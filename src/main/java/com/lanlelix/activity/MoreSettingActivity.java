/*
 * Settings menu screen. initView binds each row and sets this activity as the click listener of
 * each bound view, and onClick then opens the screen for the tapped row by view id using the
 * inherited context. The exit button runs outId, which marks the user offline, overwrites the
 * stored user sign, clears the push alias and tags, opens LoginActivity and then calls
 * ActivityUtil.killAllActivity.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanlelix.R;
import com.lanlelix.tool.App;
import com.lanlelix.activitymore.ContentActivity;
import com.lanlelix.config.User;
import com.lanlelix.utils.ActivityUtil;

public class MoreSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    TextView tv_confirm_infor;
    TextView tv_edit_psw;
    TextView tv_edit_phone;
    TextView tv_stop_car_address;
    TextView tv_start_nav;
    TextView tv_night_model;
    TextView tv_pop_order;
    TextView tv_app_infor;
    TextView tv_suggest_post;
    TextView tv_connect_us;
    TextView tv_about;
    ImageView mBack;
    Button bt_exit;

    /**
     * One intent field is reused by every onClick case and by outId; each case builds a new Intent
     * before starting it.
     */
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        initView();
    }

    public void initView() {
        //身份确认信息
        tv_confirm_infor = (TextView) findViewById(R.id.tv_confirm_infor);
        tv_confirm_infor.setOnClickListener(this);
        //编辑登录密码
        tv_edit_psw = (TextView) findViewById(R.id.tv_edit_psw);
        tv_edit_psw.setOnClickListener(this);
        //更换手机号码
        tv_edit_phone = (TextView) findViewById(R.id.tv_edit_phone);
        tv_edit_phone.setOnClickListener(this);
        //停车地址
        tv_stop_car_address = (TextView) findViewById(R.id.tv_stop_car_address);
        tv_stop_car_address.setOnClickListener(this);
        //应用信息
        tv_app_infor = (TextView) findViewById(R.id.tv_app_infor);
        tv_app_infor.setOnClickListener(this);
        //开启实话导航
        tv_start_nav = (TextView) findViewById(R.id.tv_start_nav);
        tv_start_nav.setOnClickListener(this);
        //开启夜间模式
        tv_night_model = (TextView) findViewById(R.id.tv_night_model);
        tv_night_model.setOnClickListener(this);
        //开启置顶新订单弹窗
        tv_pop_order = (TextView) findViewById(R.id.tv_pop_order);
        tv_pop_order.setOnClickListener(this);
        //提交我的建议
        tv_suggest_post = (TextView) findViewById(R.id.tv_suggest_post);
        tv_suggest_post.setOnClickListener(this);
        //联系我们
        tv_connect_us = (TextView) findViewById(R.id.tv_connect_us);
        tv_connect_us.setOnClickListener(this);
        //关于
        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_about.setOnClickListener(this);
        //退出
        bt_exit = (Button) findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(this);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; views whose id has no case get no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm_infor:
                intent = new Intent(context, MoreSettingConfirmInforActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_edit_psw:
                intent = new Intent(context, MoreSettingChangePswActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_edit_phone:
                intent = new Intent(context, MoreSettingChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_stop_car_address:
                intent = new Intent(context, MoreSettingGetCarActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_suggest_post:
                intent = new Intent(context, MoreSettingSuggestPostActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_connect_us:
                // ContentActivity receives the integer extra "TAG" with the value 3.
                intent = new Intent(context, ContentActivity.class).putExtra("TAG", 3);
                startActivity(intent);
                break;
            case R.id.tv_about:
                intent = new Intent(context, MoreSettingAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_exit:
                outId();
                break;
        }
    }

    /**
     * 退出操作
     */
    public void outId() {
        //设为离线
        User.setIsOnline(App.getContext(), false);
        // Overwrites the stored user sign as part of signing out.
        User.setUserSign(App.getContext(), "");
        //清除极光推送的别名和标签
        JPushInterface.setAliasAndTags(App.getContext(), "", null);
        // LoginActivity is started before ActivityUtil.killAllActivity runs, so the login screen
        // is already being launched when the existing activities are told to finish.
        intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        ActivityUtil.killAllActivity();
    }
}
