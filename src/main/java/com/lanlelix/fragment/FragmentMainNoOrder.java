/*
 * A home-page fragment shown while there is no order. It inflates its layout once, stops JPush and
 * publishes a static Handler that other code can post to. A message whose object reads 110 fills
 * the third text view with the saved address. Tapping the start button sends code 1 to
 * MainActivity's handler.
 */
package com.lanlelix.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.http.HttpHandler;
import com.lanlelix.R;
import com.lanlelix.activity.MainActivity;
import com.lanlelix.activity.MainGetOrderActivity;
import com.lanlelix.tool.App;
import com.lanlelix.common.view.RoundProgressBar;
import com.lanlelix.config.User;

public class FragmentMainNoOrder extends Fragment implements View.OnClickListener {

    private View rootView ;
    TextView mTvHomePageOne,mTvHomePageTwo,mTvHomePageThree,mTvMore ;
    Dialog dialogLoading ;
    RoundProgressBar mBtEmptyCar ;
    /**
     * Copied once when this class is initialized, so later changes to MainGetOrderActivity.num do
     * not reach this field.
     */
    public static int num = MainGetOrderActivity.num ;
    TextView mTvPerson ;
    /**
     * Replaced by a new Handler on every onCreateView call, so posts reach only the newest one.
     */
    public static Handler orderHandler ;
    HttpHandler  handler ;
    App  driverApplication ;

    Intent intent ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation and lookups run only on the first
        // onCreateView call; JPush is stopped every time this page is shown.
        if ( rootView == null ){
            rootView = inflater.inflate(R.layout.fragment_main_no_order, null);
            initView();
        }
        JPushInterface.stopPush(App.getContext()) ;
        System.out.println("关闭极光服务") ;

        driverApplication = App.getContext();
        // Builds a new dialog on every call; it relies on getActivity(), which is attached while
        // onCreateView runs.
        initDialogLoading() ;

        orderHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {

                // msg.obj must be non-null and its text must parse as an integer, or this line
                // throws; for example, obj "110" selects the address case.
                int what = Integer.valueOf(msg.obj.toString()) ;
                switch (what){

                    case 110:
                        // Finds the view again in the first-inflated rootView if the field was
                        // never set.
                        if ( mTvHomePageThree == null ){
                            mTvHomePageThree = (TextView) rootView.findViewById(R.id.tv_homePage_three) ;
                        }
                        mTvHomePageThree.setText(User.getAddress(App.getContext()));
                        break;

                }
            }
        };

        return rootView;
    }

    public void initView(){
        mTvHomePageOne = (TextView) rootView.findViewById(R.id.tv_homePage_one) ;
        mTvHomePageTwo = (TextView) rootView.findViewById(R.id.tv_homePage_two) ;
        mTvHomePageThree = (TextView) rootView.findViewById(R.id.tv_homePage_three) ;

        // The order count is read from MainGetOrderActivity.num at first inflation, while the
        // online hours are fixed at 0 here.
        mTvHomePageOne.setText("抢"+ MainGetOrderActivity.num +"单,在线"+0+"小时");
        mBtEmptyCar = (RoundProgressBar) rootView.findViewById(R.id.start_jiedan);
        mBtEmptyCar.setOnClickListener( this );
    }

    private void initDialogLoading() {

        dialogLoading = new Dialog(getActivity(), R.style.dialog_loading);
        dialogLoading.setContentView(R.layout.loading_circle_appcolor);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialogLoading.setCancelable(true);
        dialogLoading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogLoading.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            //空车按钮,开始接单
            case R.id.start_jiedan:
                // Passes code 1 to MainActivity.mainHandler through App, and MainActivity decides
                // what happens next.
                driverApplication.sendHandleMsg(1, MainActivity.mainHandler);
                break;

            default :
                break ;
        }
    }
}
