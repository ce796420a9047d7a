/*
 * Shows the signed-in user's profile and a paged list of their orders, both loaded from the server
 * through HttpRequest callbacks. myInit resets the page to 1, makes a new adapter and sends both
 * requests. It runs on create and again two seconds after a swipe-to-refresh, while onResume
 * reloads only the profile. A further order page is asked for when a touch drag finds the scroll
 * view exactly at its bottom. scrollState keeps at most one page request pending, and page moves
 * forward before that request and back if it fails.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.adapter.DingDanAdapter;
import com.lanlelix.bean.DingDanBean;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.MyActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonageActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {
    ScrollView grzx_scroll;
    ImageView grzx_img, grzx_x1, grzx_x2, grzx_x3, grzx_x4, grzx_x5;
    TextView grzx_name, deal_rate, grzx_jifen, grzx_num, grzx_sheng, grzx_ping, grzx_bang, grzx_money, grzx_jiazai;
    ProgressBar grzx_bar;
    ListView grzx_list;
    SwipeRefreshLayout grzx_swipe;
    /**
     * True while no page load is pending. onTouch clears it before starting the delayed load, and
     * both list callbacks set it back.
     */
    boolean scrollState = true;
    /**
     * Reused for each screen this activity starts; only the latest one is kept.
     */
    Intent intent;
    /**
     * Holds the most recently created instance, set in onCreate and cleared when it is destroyed.
     */
    public static PersonageActivity mPersonageActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenzhongxin);
        mPersonageActivity = this;
        initView();
        myInit();
    }

    private void myInit() {
        // Starting again from page 1 with a fresh adapter drops the pages shown so far, so a
        // refresh rebuilds the list from scratch.
        page = 1;
        mAdapter = new DingDanAdapter(this);
        initData();
        getListData();
    }

    private void initView() {
        grzx_scroll = (ScrollView) findViewById(R.id.grzx_scroll);
        grzx_img = (ImageView) findViewById(R.id.grzx_img);
        grzx_name = (TextView) findViewById(R.id.grzx_name);
        deal_rate = (TextView) findViewById(R.id.deal_rate);
        grzx_x1 = (ImageView) findViewById(R.id.grzx_x1);
        grzx_x2 = (ImageView) findViewById(R.id.grzx_x2);
        grzx_x3 = (ImageView) findViewById(R.id.grzx_x3);
        grzx_x4 = (ImageView) findViewById(R.id.grzx_x4);
        grzx_x5 = (ImageView) findViewById(R.id.grzx_x5);
        grzx_jifen = (TextView) findViewById(R.id.grzx_jifen);
        grzx_sheng = (TextView) findViewById(R.id.grzx_sheng);
        grzx_bar = (ProgressBar) findViewById(R.id.grzx_bar);
        grzx_num = (TextView) findViewById(R.id.grzx_num);
        grzx_ping = (TextView) findViewById(R.id.grzx_ping);
        grzx_bang = (TextView) findViewById(R.id.grzx_bang);
        grzx_money = (TextView) findViewById(R.id.grzx_money);
        grzx_list = (ListView) findViewById(R.id.grzx_list);
        grzx_swipe = (SwipeRefreshLayout) findViewById(R.id.grzx_swipe);
        grzx_jiazai = (TextView) findViewById(R.id.grzx_jiazai);
        // Both listeners are this activity, and the touch listener is set only on grzx_scroll, so
        // the view passed to onTouch is always that scroll view.
        grzx_swipe.setOnRefreshListener(this);
        grzx_scroll.setOnTouchListener(this);
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points here, so a newer instance
        // created before this one is destroyed keeps its own reference.
        if (mPersonageActivity == this) {
            mPersonageActivity = null;
        }
        super.onDestroy();
    }

    public void goMyData(View v) {
        intent = new Intent(this, MyDataActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onResume() {
        // The profile is fetched again each time the screen comes back, so changed values show up.
        // On first start this runs after the request already sent from onCreate.
        initData();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getIntExtra("hasCheck", 999) == 1) {
        }
    }

    public void detail(View v) {
        intent = new Intent(this, CarFeeActivity.class);
        // The fee passed on is whatever text the money view holds at that moment, so before the
        // profile arrives it is the view's earlier text.
        intent.putExtra("fee", grzx_money.getText().toString());
        startActivity(intent);
    }
    //获取个人信息
    private void initData() {
        HttpRequest.getInstence().getUserInfo(this, new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The refresh spinner is cleared before parsing, so a pull-to-refresh ends once
                // the profile answers even if the reply is bad.
                grzx_swipe.setRefreshing(false);
                System.out.println("个人中心---" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any code other than 0 leaves every view as it was.
                    if (object.getInt("code") == 0) {
                        JSONObject obj = object.getJSONObject("data").getJSONObject("result");
                        String headPic = obj.getString("head_pic");
                        // The picture is scaled to 400 by 400, and the logo is shown while it
                        // loads and if the load fails.
                        Picasso.with(PersonageActivity.this).load(headPic).resize(400, 400).error(R.mipmap.logo).placeholder(R.mipmap.logo).into(grzx_img);
                        grzx_name.setText(obj.getString("nickname"));
                        grzx_bang.setText(obj.getString("rank"));
                        grzx_ping.setText(obj.getString("deal_rate"));
                        // The rank is rounded up to whole stars. For example, 3.2 becomes 4 and
                        // shows four stars, while 0 shows none.
                        int rank = (int) Math.ceil(obj.getDouble("rank"));
                        showStar(rank);
                        // The progress is three times the order count, so 10 orders give 30.
                        grzx_bar.setProgress(obj.getInt("order_num") * 3);
                        grzx_num.setText(obj.getString("order_num"));
                        grzx_money.setText(obj.getString("user_money"));
                        deal_rate.setText("成交率  " + obj.getString("deal_rate"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the spinner is cleared, and the views keep their previous
                // values.
                grzx_swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Hides the stars of an earlier rank, then shows one for each point of this one. Ranks outside
     * 1..5 show none.
     */
    private void showStar(int rank) {
        for (ImageView star : new ImageView[]{grzx_x1, grzx_x2, grzx_x3, grzx_x4, grzx_x5}) {
            star.setVisibility(View.GONE);
        }
        switch (rank) {
            case 1:
                grzx_x1.setVisibility(View.VISIBLE);
                break;
            case 2:
                grzx_x1.setVisibility(View.VISIBLE);
                grzx_x2.setVisibility(View.VISIBLE);
                break;
            case 3:
                grzx_x1.setVisibility(View.VISIBLE);
                grzx_x2.setVisibility(View.VISIBLE);
                grzx_x3.setVisibility(View.VISIBLE);
                break;
            case 4:
                grzx_x1.setVisibility(View.VISIBLE);
                grzx_x2.setVisibility(View.VISIBLE);
                grzx_x3.setVisibility(View.VISIBLE);
                grzx_x4.setVisibility(View.VISIBLE);
                break;
            case 5:
                grzx_x1.setVisibility(View.VISIBLE);
                grzx_x2.setVisibility(View.VISIBLE);
                grzx_x3.setVisibility(View.VISIBLE);
                grzx_x4.setVisibility(View.VISIBLE);
                grzx_x5.setVisibility(View.VISIBLE);
                break;
        }
    }

    private int page;
    private ArrayList<DingDanBean> mArrayList;
    private DingDanAdapter mAdapter;
    //获取订单列表
    private void getListData() {
        // A new list is made on each call, so it holds only the page just asked for. Whether
        // earlier pages stay visible depends on what the adapter's update does with it.
        mArrayList = new ArrayList<>();
        // Both callbacks close this dialog.
        showCustomDialog("正在加载");
        HttpRequest.getInstence().orderList(this, page, "0", new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissCustomDialog();
                // This is set back as soon as any reply arrives, even one with a non-zero code or
                // bad JSON, so the next drag at the bottom can ask again.
                scrollState = true;
                syso("获取订单列表----" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 0) {
                        JSONArray list = object.getJSONObject("data").getJSONArray("result");
                        for (int i = 0; i < list.length(); i++) {
                            // The loading hint is hidden once the page has at least one order.
                            grzx_jiazai.setVisibility(View.GONE);
                            DingDanBean bean = new DingDanBean();
                            JSONObject obj = list.getJSONObject(i);
                            bean.setAdd_time(obj.getString("add_time"));
                            bean.setTime(obj.getString("start_time"));
                            bean.setStart(obj.getString("from_location"));
                            bean.setEnd(obj.getString("to_location"));
                            bean.setFrom(obj.getString("from_address"));
                            bean.setTo(obj.getString("to_address"));
                            bean.setState(obj.getString("order_status"));
                            bean.setOid(obj.getString("order_sn"));
                            bean.setComment_status(obj.getString("comment_status"));
                            mArrayList.add(bean);
                        }
                        // An empty page shows the end-of-list text instead. page has already moved
                        // forward, so each later drag at the bottom asks for the next number.
                        if(list.length()==0){
                            grzx_jiazai.setVisibility(View.VISIBLE);
                            grzx_jiazai.setText("没有更多了");
                        }
                        mAdapter.update(mArrayList);
                        // The adapter is attached again after every successful update.
                        grzx_list.setAdapter(mAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissCustomDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For example, a failed first page moves page from 1 to 0, so the next delayed
                // load's page++ asks for page 1 again.
                syso("订单获取异常" + ex.getMessage());
                dismissCustomDialog();
                // the failed page is asked for again on the next scroll
                scrollState = true;
                page--;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, so myInit runs there after a fixed 2000 ms
        // delay. The spinner stops when the profile request answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myInit();
            }
        }, 2000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only drag moves are examined; other touch actions pass through untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scrollY = v.getScrollY();
                int height = v.getHeight();
                int scrollViewMeasuredHeight = grzx_scroll.getChildAt(0).getMeasuredHeight();
                // The view counts as at its bottom only when its scroll offset plus its own height
                // equals the content height. For example, 800 + 1200 == 2000 counts, while being
                // one pixel short does nothing.
                if ((scrollY + height) == scrollViewMeasuredHeight) {
                    grzx_jiazai.setVisibility(View.VISIBLE);
                    // Only one page load may be pending at a time. scrollState is set back to true
                    // when the list request answers or fails.
                    if (scrollState) {
                        scrollState = false;
                        //加载数据
                        new CountDownTimer(2000, 1) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                grzx_jiazai.setText("正在加载...");
                            }

                            @Override
                            public void onFinish() {
                                // page moves forward only when the delay ends, just before the
                                // request, and the error callback moves it back.
                                page++;
                                getListData();
                            }
                        }.start();
                    }
                }
                break;
        }
        // Returning false leaves the event to the scroll view, so scrolling still works as usual.
        return false;
    }
}
