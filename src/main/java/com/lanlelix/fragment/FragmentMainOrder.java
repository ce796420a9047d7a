/*
 * Runs a driver's order-taking screen: push messages posted to the static orderHandler bring
 * real-time orders, reservation orders, reservation reminders and dialog-closing or refresh
 * signals. A real-time order is copied into iBean and both its ends are reverse-geocoded in
 * parallel; only when both results are present is it spoken, handed to the list adapter and iBean
 * replaced. Reservations open a dialog whose grab button calls getOrders, and reminders open a
 * second dialog whose start button calls getOn; the dialog and jndialog fields double as gates
 * that drop further pushes of the same kind while one is open. getOrder, getOn and getOrders each
 * post to the server, show the loading dialog while waiting, and on code "0" update App state or
 * dialogs and possibly open MainGetOrderActivity. A background progress loop animates the round
 * button, and a HandlerThread ticks once a second between onResume and onDestroy.
 */
package com.lanlelix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanlelix.R;
import com.lanlelix.activity.MainActivity;
import com.lanlelix.activity.MainGetOrderActivity;
import com.lanlelix.adapter.OrderListAdapter;
import com.lanlelix.tool.App;
import com.lanlelix.bean.JPushBean;
import com.lanlelix.bean.OrderBean;
import com.lanlelix.bean.OrderListBean;
import com.lanlelix.common.view.RoundProgressBar;
import com.lanlelix.tool.Url;
import com.lanlelix.config.User;
import com.lanlelix.utils.DzhHelper;
import com.lanlelix.utils.HLog;
import com.lanlelix.utils.HttpXUtil;
import com.lanlelix.utils.StringUtil;
import com.lanlelix.utils.VibratorUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the fragment's own button and the views of both dialogs, since initView,
 * advanceOrder and journey all register this fragment as their click listener.
 */
public class FragmentMainOrder extends Fragment implements View.OnClickListener {

    /**
     * What of the message is never inspected by the polling handler: any message it receives
     * triggers one check and, while isUpdateInfo holds, schedules the next one.
     */
    private static final int MSG_UPDATE_INFO = 0x110;

    /**
     * Cached inflated layout; null means the next onCreateView inflates again and starts new
     * threads, and the progress loop compares against it to know when to stop.
     */
    private View rootView;

    protected Context context;
    MyThread alarmThread;

    App driverApp;

    // 圆形进度条
    RoundProgressBar bt_order;

    /**
     * Point at the views of the most recent reservation dialog; advanceOrder reassigns them each
     * time it builds one, and onClick reads tv_ao_phone when dialing.
     */
    TextView tv_ao_time;
    TextView tv_ao_from;
    TextView tv_ao_to;
    TextView tv_ao_name;
    TextView tv_ao_phone;
    TextView tv_ao_qiangdan;
    TextView tv_ao_fangqi;
    LinearLayout ll_fmo_tongji;

    public static String FAYINREN;
    /**
     * Order from the latest reminder push (case 600); journey fills its dialog from it and the
     * start button passes its fields to getOn.
     */
    public OrderBean meBean;
    /**
     * Rebuilt in each onCreateView; every request shows it in onStart and closes it in onFailure
     * or onSuccess.
     */
    Dialog dialogLoading;
    ListView lv_main_order;
    // 累计抢单数
    int qiangdanshu = 0;
    /**
     * Latest push payload; advanceOrder and journey read the start time from it rather than from
     * their arguments, so they rely on the case that calls them having just set it.
     */
    JPushBean bean;
    Intent intent;
    Bundle bundle;
    /**
     * relock guards the pickup address result and tolock the destination result; each geocode
     * callback takes its own lock, and both are unlocked together once start and end are both set.
     */
    private Lock relock = new ReentrantLock();
    private Lock tolock = new ReentrantLock();
    /**
     * Static so that code outside the fragment can post to it; it is replaced on every
     * onCreateView, and msg.obj must print as one of 100, 300, 222, 700 or 600.
     */
    public static Handler orderHandler;

    OrderListAdapter adapter;
    /**
     * Staging list for the adapter: a finished real-time order is added, passed to refreshItem and
     * the list is cleared straight after, so it holds an item only between those two calls.
     */
    List<OrderListBean> JPushBean_list = new ArrayList<OrderListBean>();
    /**
     * The push's own place texts; they go into the spoken announcement, while the geocoded
     * addresses in start and end serve as the completion signal.
     */
    String fromPosition;
    String toPosition;
    // 圆形进度条刷新
    int progress = 0;
    /**
     * Real-time order being assembled from pushes; it is replaced by a fresh bean once it has been
     * handed to the adapter, so the next push fills a new object.
     */
    public OrderListBean iBean = new OrderListBean();
    // 打电话
    ImageView iv_phone;
    String phone = "";
    // 订单编号
    String oid = "";
    /**
     * Geocoded pickup and destination addresses of the current real-time order; both non-null
     * triggers the announcement, after which both go back to null. getOrder copies whatever they
     * hold into App when a grab succeeds.
     */
    String start;
    String end;
    String lat = "";
    String lon = "";
    // 乘客姓名
    String name = "";
    String tip = "";
    /**
     * Set to the order being grabbed in getOrder and to the reminded order when a trip is started.
     */
    public static String mOid;
    /**
     * Starts at 1 and becomes 2 after a successful real-time grab in getOrder.
     */
    public static int qiang = 1;
    /**
     * Bound to the looper of the thread that constructs the fragment; checkForUpdate posts its
     * runnable here.
     */
    private Handler mHandler = new Handler();
    /**
     * Order shown in the open reservation dialog; the grab button sends its oid to getOrders.
     */
    public OrderBean myBean;
    /**
     * Set to 2 both when the reminder dialog opens and when its start button is pressed.
     */
    public int kk;
    /**
     * Worker thread and handler that carry the one-second polling loop set up in initBackThread.
     */
    private HandlerThread mCheckMsgThread;
    private Handler mCheckMsgHandler;
    // 后台轮询是否继续的标记
    private boolean isUpdateInfo = true;
    String jieshu;
    String kaishi;
    String time = "";
    /**
     * Layout inflated by journey for the reminder dialog.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view, the progress thread and the polling thread are created again after each
        // onDestroy; everything after this block runs every time the view is created, including the
        // spoken prompt, resumePush and a new loading dialog and handler.
        if (rootView == null) {
            // Inflated with no parent, so the layout's root gets no layout parameters from the
            // container.
            rootView = inflater.inflate(R.layout.fragment_main_order, null);
            // initView starts the progress loop and initBackThread must run before onResume, which
            // sends the first message to mCheckMsgHandler.
            initView();
            initBackThread();
        }
        // 开始接单
        driverApp = App.getContext();
        System.out.println(User.getLon(App.getContext())
                + "司机位置===" + User.getLat(App.getContext()));
        // Spoken every time the view is created, not only on the first inflation.
        driverApp.getSpeech().startSpeaking("开始接单了", null);
        System.out.println("开启极光服务");
        // Resumes JPush delivery so order pushes reach the app again.
        JPushInterface.resumePush(App.getContext());
        // 加载中
        initDialogLoading();
        // 接收订单信息
        orderHandler = new Handler() {
            public void handleMessage(Message msg) {
                // A value that does not parse as an integer throws NumberFormatException; integers
                // other than the listed cases fall through and do nothing.
                switch (Integer.valueOf(msg.obj.toString())) {
                    // 实时订单
                    case 100:
                        // A 500 ms vibration marks the arrival of a real-time order.
                        VibratorUtil.vibrate(
                                getActivity(), 500);
                        bundle = new Bundle();
                        // The fresh Bundle is replaced at once; the payload must be a JPushBean
                        // stored under the key "data".
                        bundle = msg.getData();
                        bean = (JPushBean)bundle.getSerializable("data");
                        System.out.println("实时订单bean.getOid======="+bean.getOid());
                        // 判断 现在的位置 和 乘客位置 距离
                        double wei = Double.parseDouble(bean.getFrom().split(
                                ",")[0]);// 参考纬度
                        double jing = Double.parseDouble(bean.getFrom().split(
                                ",")[1]);// 参考经度
                        // Driver position comes from MainActivity's static fields, used as
                        // latitude then longitude.
                        LatLng SJWZ = new LatLng(MainActivity.PRESENTX,
                                MainActivity.PRESENTY);
                        LatLng CKWZ = new LatLng(wei, jing);
                        // Straight-line distance in meters as a float.
                        float distance = AMapUtils.calculateLineDistance(SJWZ,
                                CKWZ);
                        // Meters to kilometers, rounded half-up to two places: 1526 m gives 1.526
                        // and then 1.53, which is stored on iBean.
                        BigDecimal b = new BigDecimal(distance / 1000);
                        iBean.setJULI(b.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .doubleValue());
                        // The distance above is stored on iBean even when the oid matches and the
                        // rest is skipped.
                        if (!bean.getOid().equals(oid)) {
                            if (!StringUtil.isEmpty(bean.getOid())) {
                                // Each field is copied only when non-empty, so a missing field
                                // stays null on the fresh iBean.
                                iBean.setOid(bean.getOid());
                            }
                            if (!StringUtil.isEmpty(bean.getUser_name())) {
                                iBean.setUser_name(bean.getUser_name());
                            }
                            if (!StringUtil.isEmpty(bean.getTip())) {
                                // The tip gets the currency suffix, so "5" becomes "5元".
                                iBean.setTip(bean.getTip() + "元");
                            }
                            if (!StringUtil.isEmpty(bean.getMobile())) {
                                iBean.setMobile(bean.getMobile());
                            }
                            if (!StringUtil.isEmpty(bean.getFrom())) {
                                iBean.setLat(bean.getFrom().split(",")[0]);
                            }
                            if (!StringUtil.isEmpty(bean.getFrom())) {
                                iBean.setLon(bean.getFrom().split(",")[1]);
                            }
                            // Both a pickup text and pickup coordinates are needed here; the
                            // coordinates are reverse-geocoded only to learn when the lookup is
                            // done.
                            if (!StringUtil.isEmpty(bean.getFrom_position())) {
                                iBean.setFrom(bean.getFrom_position());
                                fromPosition = bean.getFrom_position();
                                GeocodeSearch geocoderSearch = new GeocodeSearch(
                                        App.getContext());

                                LatLonPoint latLonPoint = new LatLonPoint(
                                        Double.parseDouble(bean.getFrom().split(
                                                ",")[0]),
                                        Double.parseDouble(bean.getFrom().split(
                                                ",")[1]));
                                // Searches within 200 meters of the point using the AMap
                                // coordinate system.
                                RegeocodeQuery query = new RegeocodeQuery(
                                        latLonPoint, 200, GeocodeSearch.AMAP);
                                geocoderSearch
                                        .setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                            @SuppressWarnings("static-access")
                                            @Override
                                            public void onRegeocodeSearched(
                                                    RegeocodeResult result,
                                                    int rCode) {
                                                // 1000 为逆地理编码成功
                                                if (rCode == 1000) {
                                                    // A result with any null level is ignored, so start
                                                    // stays null and nothing is announced for this order
                                                    // until a later result sets it.
                                                    if (result != null
                                                            && result
                                                                    .getRegeocodeAddress() != null
                                                            && result
                                                                    .getRegeocodeAddress()
                                                                    .getFormatAddress() != null) {
                                                        // relock stays held after this callback unless the
                                                        // destination is already resolved; it is released
                                                        // only in the block below together with tolock.
                                                        relock.lock();
                                                        try {
                                                            start = result
                                                                    .getRegeocodeAddress()
                                                                    .getFormatAddress()
                                                                    .toString();
                                                        } finally {
                                                            // 起点和终点都解析完成后才播报
                                                            if (start != null
                                                                    && end != null) {
                                                                // Locks on the class object and checks again so
                                                                // that, when the two callbacks finish close
                                                                // together, only one of them announces the order and
                                                                // resets start and end.
                                                                synchronized (FragmentMainOrder.class) {
                                                                    if (start != null
                                                                            && end != null) {
                                                                        // A push without an oid leaves iBean's oid null, so
                                                                        // nothing is spoken or listed, yet start and end are
                                                                        // still cleared below.
                                                                        if (iBean
                                                                                .getOid() != null) {
                                                                            // With 1.53 km, fromPosition A and toPosition B the
                                                                            // spoken text is "实时，,距离您1.53公里，在A，要去往B".
                                                                            driverApp
                                                                                    .getSpeech()// 语音合成播报
                                                                                    .startSpeaking(
                                                                                            "实时，,距离您"
                                                                                                    + iBean.getJULI()
                                                                                                    + "公里，"
                                                                                                    + "在"
                                                                                                    + fromPosition
                                                                                                    + "，要去往"
                                                                                                    + toPosition,
                                                                                            null);
                                                                            // iBean is replaced before the adapter refresh, so
                                                                            // the next push cannot overwrite the order just
                                                                            // handed over.
                                                                            JPushBean_list
                                                                                    .add(iBean);
                                                                            iBean = new OrderListBean();
                                                                            adapter.refreshItem(JPushBean_list);
                                                                            JPushBean_list
                                                                                    .clear();
                                                                            // Setting the adapter again rebuilds the rows, then
                                                                            // the list scrolls to the last row, which is the
                                                                            // newest order.
                                                                            lv_main_order
                                                                                    .setAdapter(adapter);
                                                                            lv_main_order
                                                                                    .setSelection(
                                                                                            adapter.getCount() - 1);
                                                                            initList();
                                                                        }
                                                                        // Cleared so the next order waits for two fresh
                                                                        // geocode results instead of reusing these.
                                                                        end = null;
                                                                        start = null;
                                                                        relock.unlock();
                                                                        tolock.unlock();
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onGeocodeSearched(
                                                    GeocodeResult arg0, int arg1) {
                                            }
                                        });
                                // Asynchronous; the result arrives later in the listener above.
                                geocoderSearch.getFromLocationAsyn(query);
                            }
                            // When a destination text is present, getTo must also be a "lat,lng"
                            // pair or parsing throws.
                            if (!StringUtil.isEmpty(bean.getTo_position())) {
                                iBean.setTo(bean.getTo_position());
                                toPosition = bean.getTo_position();
                                GeocodeSearch geocoderSearch = new GeocodeSearch(
                                        App.getContext());

                                LatLonPoint latLonPoint = new LatLonPoint(
                                        Double.parseDouble(bean.getTo().split(
                                                ",")[0]), Double
                                                .parseDouble(bean.getTo()
                                                        .split(",")[1]));
                                RegeocodeQuery query = new RegeocodeQuery(
                                        latLonPoint, 200, GeocodeSearch.AMAP);
                                geocoderSearch
                                        .setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                            @SuppressWarnings("static-access")
                                            @Override
                                            public void onRegeocodeSearched(
                                                    RegeocodeResult result,
                                                    int rCode) {
                                                // 1000 为逆地理编码成功
                                                if (rCode == 1000) {
                                                    if (result != null
                                                            && result
                                                                    .getRegeocodeAddress() != null
                                                            && result
                                                                    .getRegeocodeAddress()
                                                                    .getFormatAddress() != null) {
                                                        // Mirror of the pickup callback, holding tolock
                                                        // while it stores the destination address.
                                                        tolock.lock();
                                                        try {
                                                            end = result
                                                                    .getRegeocodeAddress()
                                                                    .getFormatAddress()
                                                                    .toString();
                                                        } finally {
                                                            // 起点和终点都解析完成后才播报
                                                            if (start != null
                                                                    && end != null) {
                                                                // Same double check as in the pickup callback;
                                                                // whichever callback finishes second does the
                                                                // announcement.
                                                                synchronized (FragmentMainOrder.class) {
                                                                    if (start != null
                                                                            && end != null) {
                                                                        if (iBean
                                                                                .getOid() != null) {
                                                                            driverApp
                                                                                    .getSpeech()// 语音合成播报
                                                                                    .startSpeaking(
                                                                                            "实时，,距离您"
                                                                                                    + iBean.getJULI()
                                                                                                    + "公里，"
                                                                                                    + "在"
                                                                                                    + fromPosition
                                                                                                    + "，要去往"
                                                                                                    + toPosition,
                                                                                            null);
                                                                            // Same hand-over as the pickup path: add, replace
                                                                            // iBean, refresh, clear, scroll to the newest row.
                                                                            JPushBean_list
                                                                                    .add(iBean);
                                                                            iBean = new OrderListBean();
                                                                            adapter.refreshItem(JPushBean_list);
                                                                            JPushBean_list
                                                                                    .clear();
                                                                            lv_main_order
                                                                                    .setAdapter(adapter);
                                                                            lv_main_order
                                                                                    .setSelection(
                                                                                            adapter.getCount() - 1);

                                                                            // Same visibility rule as initList, written inline;
                                                                            // it sees the list right after the clear above.
                                                                            if (JPushBean_list != null
                                                                                    && JPushBean_list.isEmpty()) {
                                                                                ll_fmo_tongji.setVisibility(View.GONE);
                                                                            } else {
                                                                                ll_fmo_tongji.setVisibility(View.VISIBLE);
                                                                            }
                                                                        }
                                                                        // Reset so the next real-time order needs both
                                                                        // addresses again.
                                                                        end = null;
                                                                        start = null;
                                                                        relock.unlock();
                                                                        tolock.unlock();
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onGeocodeSearched(
                                                    GeocodeResult arg0, int arg1) {
                                            }
                                        });
                                geocoderSearch.getFromLocationAsyn(query);
                            }
                        }
                        break;
                    // 预约订单
                    case 300:
                        // While a reservation dialog is open (dialog non-null), further
                        // reservation pushes are dropped; giving up, grabbing (taken or not) and
                        // the cancel push set it back to null.
                        if (dialog == null) {
                            VibratorUtil.vibrate(
                                    getActivity(), 500);
                            bundle = new Bundle();
                            bundle = msg.getData();
                            // A new bean for every accepted reservation push, so the dialog's grab
                            // button always refers to the latest one.
                            myBean = new OrderBean();
                            bean = (JPushBean)bundle.getSerializable("data");
                            System.out.println("预约订单bean.getOid========="+bean.getOid());
                            // A push with the same oid as the oid field is dropped without a
                            // dialog or speech.
                            if (!bean.getOid().equals(oid)) {
                                // These run without an empty check, so from must be a
                                // comma-separated pair, or this throws.
                                myBean.setLat(bean.getFrom().split(",")[0]);
                                myBean.setLon(bean.getFrom().split(",")[1]);
                                if (!StringUtil.isEmpty(bean.getOid())) {
                                    myBean.setOid(bean.getOid());
                                }
                                if (!StringUtil.isEmpty(bean.getUser_name())) {
                                    myBean.setName(bean.getUser_name());
                                }
                                if (!StringUtil.isEmpty(bean.getFrom_position())) {
                                    myBean.setStart(bean.getFrom_position());
                                }
                                if (!StringUtil.isEmpty(bean.getTo_position())) {
                                    myBean.setEnd(bean.getTo_position());
                                }
                                if (!StringUtil.isEmpty(bean.getStart_time())) {
                                    // Converts the push timestamp to month, day, hour and minute
                                    // in the "MM月dd日 HH点mm" form used for both dialog and speech.
                                    myBean.setStart_time(DzhHelper
                                            .TimeStamp2Date(
                                                    bean.getStart_time(),
                                                    "MM月dd日 HH点mm"));
                                }
                                if (!StringUtil.isEmpty(bean.getMobile())) {
                                    myBean.setPhone(bean.getMobile());
                                }
                                // Opens the dialog and sets dialog, which blocks further
                                // reservation pushes until it is closed.
                                advanceOrder(myBean.getStart(),
                                        myBean.getEnd(), myBean.getName(),
                                        myBean.getPhone(),
                                        myBean.getStart_time());
                                // Speaks the formatted start time and both place texts of the
                                // reservation.
                                driverApp
                                        .getSpeech()
                                        .startSpeaking(
                                                "预约订单，开始时间"
                                                        + myBean.getStart_time()
                                                        + "，在，"
                                                        + myBean.getStart()
                                                        + "出发，到，"
                                                        + myBean.getEnd(), null);
                            }
                        }

                        break;
                    // 刷新实时订单统计的显示
                    case 222:
                        // Lets other code ask for the stats bar to be shown or hidden again.
                        initList();
                        break;
                    // 关闭预约弹出框
                    case 700:
                        // Only closes and clears when a reservation dialog is open, so a second
                        // cancel push does nothing.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        break;
                    // 预约时间提醒
                    case 600:
                        // A reminder is shown only when no reminder dialog is open; tv_jn_shaohou
                        // and a started trip set jndialog back to null.
                        if (null == jndialog) {
                            VibratorUtil.vibrate(
                                    getActivity(), 500);
                            bundle = new Bundle();
                            bundle = msg.getData();
                            // A new bean for each reminder; journey and the start button read from
                            // it.
                            meBean = new OrderBean();
                            bean = (JPushBean)bundle.getSerializable("data");
                            System.out.println("预约提醒bean.getOid========="+bean.getOid());
                            if (!StringUtil.isEmpty(bean.getOid())) {
                                meBean.setOid(bean.getOid());
                            }
                            if (!StringUtil.isEmpty(bean.getUser_name())) {
                                meBean.setName(bean.getUser_name());
                            }
                            if (!StringUtil.isEmpty(bean.getFrom_position())) {
                                meBean.setStart(bean.getFrom_position());
                            }
                            if (!StringUtil.isEmpty(bean.getTo_position())) {
                                meBean.setEnd(bean.getTo_position());
                            }
                            if (!StringUtil.isEmpty(bean.getStart_time())) {
                                meBean.setStart_time(DzhHelper.TimeStamp2Date(
                                        bean.getStart_time(), "MM月dd日 HH点mm"));
                            }
                            if (!StringUtil.isEmpty(bean.getMobile())) {
                                meBean.setPhone(bean.getMobile());
                            }
                            // Run without an empty check, like the reservation case; from must
                            // contain a comma.
                            meBean.setLat(bean.getFrom().split(",")[0]);
                            meBean.setLon(bean.getFrom().split(",")[1]);
                            // Opens the reminder dialog and sets jndialog, which blocks further
                            // reminders until it is closed.
                            journey();
                            driverApp.getSpeech().startSpeaking("预约时间将至，请及时与乘客联系", null);
                        }

                        break;
                }
            }
        };
        return rootView;
    }

    /**
     * 初始化布局
     */
    public void initView() {
        // The round progress button is also the idle-mode switch handled in onClick.
        bt_order = (RoundProgressBar)rootView.findViewById(R.id.bt_jiedan_stop);
        ll_fmo_tongji = (LinearLayout)rootView
                .findViewById(R.id.ll_fmo_tongji);
        lv_main_order = (ListView)rootView.findViewById(R.id.lv_main_order);
        // The adapter is given this fragment along with the application context.
        adapter = new OrderListAdapter(
                App.getContext(), FragmentMainOrder.this);
        // 圆形进度条
        final View root = rootView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // progress steps 5 to 100 and is then reset to 0; the thread runs until onDestroy
                // lets go of its view. 20 steps of 100 ms give one full turn every 2 seconds.
                while (rootView == root && progress <= 100) {
                    progress += 5;
                    // setProgress is called from this background thread, not the main thread.
                    bt_order.setProgress(progress);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Wraps around so the loop condition progress <= 100 stays true and the ring
                    // keeps turning.
                    if (progress >= 100) {
                        progress = 0;
                    }
                }

            }
        }).start();
        bt_order.setOnClickListener(this);
    }

    /**
     * 初始化 加载中动画
     */
    private void initDialogLoading() {
        // Transparent, fullscreen-style loading spinner built from the app's style and layout.
        dialogLoading = new Dialog(getActivity(), R.style.dialog_loading);
        dialogLoading.setContentView(R.layout.loading_circle_appcolor);
        // Back key may cancel it, but a touch outside does not, because of the setting below.
        dialogLoading.setCancelable(true);
        dialogLoading.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialogLoading.setCanceledOnTouchOutside(false);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Reservation-dialog ids, reminder-dialog ids and the fragment's own button all arrive
        // here.
        switch (v.getId()) {
        // 电话拨打 预约
            case R.id.tv_ao_phone:
                // Dials the passenger number shown in the reservation dialog.
                inPhone(tv_ao_phone.getText().toString());
                break;
            // 电话拨打 提醒
            case R.id.tv_jn_phone:
                inPhone(tv_jn_phone.getText().toString());
                break;
            // 预约订单的抢单
            case R.id.tv_ao_qiangdan:
                driverApp.getSpeech().startSpeaking(null, null);
                // The dialog stays open until getOrders gets code "0" or "1" back from the server.
                getOrders(myBean.getOid());
                break;
            // 预约订单的放弃
            case R.id.tv_ao_fangqi:
                driverApp.getSpeech().startSpeaking(null, null);
                // Clearing dialog reopens the gate so the next reservation push can show a new
                // dialog.
                dialog.dismiss();
                dialog = null;
                giveUp();
                break;
            // 抢单 设置空车
            case R.id.bt_jiedan_stop:
                driverApp.getSpeech().startSpeaking("设置空车模式", null);
                // Sends what 0 to MainActivity's handler; handling happens there.
                driverApp.sendHandleMsg(0, MainActivity.mainHandler);
                break;
            // 开始打车
            case R.id.tv_jn_kaishi:
                // The reminded order, as the request below uses it.
                mOid = meBean.getOid();
                // Mirrors the value journey sets when the reminder dialog opens.
                kk = 2;
                // Starts the reminded trip; the reminder dialog is closed only if the server
                // answers code "0".
                getOn(meBean.getOid(), meBean.getLat(), meBean.getLon(),
                        meBean.getStart(), meBean.getEnd(), meBean.getPhone(),
                        meBean.getName());
                break;
            // 稍后
            case R.id.tv_jn_shaohou:
                // Clearing jndialog lets the next reminder push open a new dialog.
                jndialog.dismiss();
                jndialog = null;
                break;
        }

    }

    /**
     * 拨打电话
     */
    private void inPhone(String number) {
        // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * 关闭加载中动画
     */
    protected void CloseDialogLoading() {
        // Safe to call when nothing is showing; both cancel and dismiss are applied to the same
        // dialog.
        if (dialogLoading != null) {
            dialogLoading.cancel();
            dialogLoading.dismiss();
        }
    }

    /**
     * getOrder calls over() once the server answers with code "0" or "1", so callers can tidy up
     * either way.
     */
    public interface Callback {
        public void over();
    }

    /**
     * Plays a notification sound on its own thread; the player is created from a raw resource in
     * the constructor and given the default notification ringtone in run.
     */
    class MyThread extends Thread {
        MediaPlayer mMediaPlayer;
        Context mContext;

        public MyThread(Context context) {
            mMediaPlayer = MediaPlayer.create(context,
                    com.lanlelix.R.raw.sound_task);
            this.mContext = context;
        }

        public void run() {
            // The default notification sound URI of the device.
            Uri alert = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            try {
                // 设置url
                mMediaPlayer.setDataSource(mContext, alert);
                AudioManager audioManager = (AudioManager)mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                // 设置播放流
                if (audioManager
                        .getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                    mMediaPlayer.setAudioStreamType(
                            AudioManager.STREAM_NOTIFICATION);
                    // 设置循环
                    mMediaPlayer.setLooping(false);
                    // 准备播放
                    mMediaPlayer.prepare();

                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 开始播放
            mMediaPlayer.start();
        }

        /**
         * Stops playback of this thread's player.
         */
        public void StopAlarmRing() {
            mMediaPlayer.stop();
        }
    }

    /**
     * Builds a looper thread whose handler runs checkForUpdate and schedules itself again every
     * 1000 ms while isUpdateInfo holds.
     */
    private void initBackThread() {
        mCheckMsgThread = new HandlerThread("check-message-coming");
        mCheckMsgThread.start();
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                checkForUpdate();
                if (isUpdateInfo) {
                    // Each tick posts the next one, so clearing isUpdateInfo ends the chain after
                    // the tick already queued.
                    mCheckMsgHandler.sendEmptyMessageDelayed(MSG_UPDATE_INFO,
                            1000);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        HLog.e("设置标签。。。");
        // The driver is tagged "online" under the alias stored for this user whenever the fragment
        // resumes.
        Set<String> aa = new HashSet<>();
        aa.add("online");
        JPushInterface.setAliasAndTags(
                App.getContext(),
                User.getAlias(App.getContext()),
                aa);
        // Setting the flag before sending the message lets the loop keep rescheduling itself.
        isUpdateInfo = true;
        mCheckMsgHandler.sendEmptyMessage(MSG_UPDATE_INFO);
    }

    @Override
    public void onStop() {
        // Only calls super; polling keeps running while stopped until onDestroy.
        super.onStop();
    }

    @Override
    public void onPause() {
        // Only calls super; nothing is paused here.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is shown again later: the view and both threads are made anew then.
        isUpdateInfo = false;
        mCheckMsgThread.quit();
        rootView = null;
    }

    private void checkForUpdate() {
        // Posts the runnable to mHandler, so it runs on the thread that built the fragment rather
        // than the polling thread.
        mHandler.post(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * 抢单
     * @param iOid
     * @param iFrom 起始位置
     * @param iTo 终点位置
     * @param iName 乘客姓名
     * @param iPhone 乘客电话
     */
    public void getOrder(final Callback mCallback, final String iOid,
            final String iFrom, final String iTo, final String iName,
            final String iPhone, final String iLat, final String iLon) {
        // Set before the request is sent, so it already names this order even if the grab fails.
        mOid = iOid;
        RequestParams params = new RequestParams();
        // Parameters: op 1, the user's signing key, the order id and the driver's position as
        // "lat,lon".
        params.addBodyParameter("op", "1");
        params.addBodyParameter("key",
                User.getUserSign(App.getContext()));
        params.addBodyParameter("oid", iOid);
        params.addBodyParameter("position",
                User.getLat(App.getContext()) + "," +
                        User.getLon(App
                                .getContext()));
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, Url.http,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown on request start and closed in both outcome callbacks.
                        dialogLoading.show();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        CloseDialogLoading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        CloseDialogLoading();
                        try {
                            // getString throws JSONException when "code" is missing, and that is
                            // only printed; a code other than "0" or "1" just closes the loading
                            // dialog.
                            JSONObject object = new JSONObject(arg0.result
                                    .toString());
                            System.out.println("抢单信息------" + object);
                            if (object.getString("code").equals("0")) {
                                App.showToast("抢单成功");
                                driverApp.getSpeech().startSpeaking("抢单成功", null);
                                // 抢单 改为2
                                qiang = 2;
                                qiangdanshu++;// 累计抢单
                                // 当前操作订单号
                                driverApp.setOid(iOid);
                                // Copies the geocoded addresses held in start and end at the
                                // moment the response arrives.
                                App.getContext().setStart(start);
                                App.getContext().setEnd(end);
                                if (mCallback != null) {
                                    mCallback.over();
                                }

                                // Launched through the fragment, so the host activity starts it.
                                Intent intent = new Intent(
                                        App.getContext(),
                                        MainGetOrderActivity.class);
                                // "ksdf" marks this grab path; getOn sends "vv" under the same
                                // key, so the two launches differ by this value.
                                intent.putExtra("vv", "ksdf");
                                intent.putExtra("oid", iOid);
                                intent.putExtra("lat", iLat);
                                intent.putExtra("lon", iLon);
                                intent.putExtra("start", iFrom);
                                intent.putExtra("end", iTo);
                                intent.putExtra("phone", iPhone);
                                intent.putExtra("name", iName);
                                startActivity(intent);
                            } else if (object.getString("code").equals("1")) {
                                // The order was taken by someone else; the callback still runs so
                                // the caller can clean up.
                                App.showToast("订单已被抢走");
                                driverApp.getSpeech().startSpeaking("订单已被抢走",
                                        null);
                                if (mCallback != null) {
                                    mCallback.over();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 开始打车
     * @param oid
     * @param lat
     * @param lon
     * @param start
     * @param end
     * @param phone
     * @param name
     */
    public void getOn(final String oid, String lat, String lon, String start,
            String end, String phone, String name) {
        // Unlike getOrder and getOrders, this posts to Url.start_order with no "op" parameter.
        RequestParams params = new RequestParams();
        // Only key, oid and position are sent for starting a trip.
        params.addBodyParameter("key",
                User.getUserSign(App.getContext()));
        params.addBodyParameter("oid", oid);
        System.out.println("oid----FRAG1---" + oid);
        params.addBodyParameter("position",
                User.getLat(
                        App.getContext())
                        + ","
                        + User.getLon(
                                App.getContext()));
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, Url.start_order, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialogLoading.show();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        CloseDialogLoading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        CloseDialogLoading();
                        try {
                            JSONObject object = new JSONObject(arg0.result
                                    .toString());
                            System.out.println("抢单信息------" + object);
                            if (object.getString("code").equals("0")) {
                                App.showToast("旅途开始");
                                driverApp.getSpeech().startSpeaking(
                                        "旅途开始", null);
                                // 关闭提醒框，下一次提醒可以再弹出
                                if (jndialog != null) {
                                    jndialog.dismiss();
                                    jndialog = null;
                                }
                                // The App oid and addresses come from the arguments here, not from
                                // the start and end fields.
                                driverApp.setOid(oid);
                                App.getContext().setStart(start);
                                App.getContext().setEnd(end);
                                Intent intent = new Intent(
                                        App.getContext(),
                                        MainGetOrderActivity.class);
                                // Same extras as getOrder but "vv" carries "vv" instead of "ksdf".
                                intent.putExtra("vv", "vv");
                                intent.putExtra("oid", oid);
                                intent.putExtra("lat", lat);
                                intent.putExtra("lon", lon);
                                intent.putExtra("start", start);
                                intent.putExtra("end", end);
                                intent.putExtra("phone", phone);
                                intent.putExtra("name", name);
                                System.out.println("oid---frag5---" + oid);
                                startActivity(intent);
                            } else if (object.getString("code").equals("1")) {
                                // The reminder dialog stays open so the driver can try again or
                                // press later.
                                App.showToast("开始失败");
                                driverApp.getSpeech().startSpeaking("开始失败",
                                        null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 抢预约单
     * @param oid
     */
    public void getOrders(final String oid) {
        RequestParams params = new RequestParams();
        // Same parameters and endpoint as getOrder, but success only closes the reservation dialog
        // instead of opening the trip screen.
        params.addBodyParameter("op", "1");
        params.addBodyParameter("key",
                User.getUserSign(App.getContext()));
        params.addBodyParameter("oid", oid);
        System.out.println("oid----预约---" + oid);
        params.addBodyParameter("position",
                User.getLat(
                        App.getContext())
                        + ","
                        + User.getLon(
                                App.getContext()));
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        http.send(HttpRequest.HttpMethod.POST, Url.http,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialogLoading.show();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        CloseDialogLoading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        CloseDialogLoading();
                        try {
                            JSONObject object = new JSONObject(arg0.result
                                    .toString());
                            System.out.println("预约订单------" + object);
                            if (object.getString("code").equals("0")) {
                                App.showToast("抢单成功");
                                driverApp.getSpeech().startSpeaking("抢单成功", null);
                                // Closing and clearing dialog lets the next reservation push open
                                // a new one.
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            } else if (object.getString("code").equals("1")) {
                                App.showToast("订单已被抢走");
                                driverApp.getSpeech().startSpeaking("订单已被抢走",
                                        null);
                                // On code "1" the dialog is closed without a null check.
                                dialog.dismiss();
                                dialog = null;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 预约订单 放弃
     */
    public void giveUp() {
        // Only shows a toast and updates the stats bar; nothing is sent to the server.
        App.showToast("您已放弃订单");
        // Same visibility rule as initList, inverted in form: an empty list hides the bar.
        if (JPushBean_list != null && JPushBean_list.isEmpty()) {
            ll_fmo_tongji.setVisibility(View.GONE);
        } else {
            ll_fmo_tongji.setVisibility(View.VISIBLE);
        }

    }

    // 预约订单弹出框
    AlertDialog.Builder builder;
    /**
     * Non-null while a reservation dialog is open; case 300 ignores pushes while it is set.
     */
    AlertDialog dialog;

    /**
     * 预约弹出框的布局
     * @param start 起始位置
     * @param end 终点位置
     * @param name 乘客姓名
     * @param phone 乘客电话
     * @param time 预约时间
     */
    private void advanceOrder(String start, String end, String name,
            String phone, String time) {
        // Builds the reservation dialog from the advance_order layout and stores it in dialog.
        builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.advance_order, null);
        tv_ao_time = (TextView)view.findViewById(R.id.tv_ao_time);
        tv_ao_from = (TextView)view.findViewById(R.id.tv_ao_from);
        tv_ao_to = (TextView)view.findViewById(R.id.tv_ao_to);
        tv_ao_name = (TextView)view.findViewById(R.id.tv_ao_name);
        tv_ao_phone = (TextView)view.findViewById(R.id.tv_ao_phone);
        tv_ao_qiangdan = (TextView)view.findViewById(R.id.tv_ao_qiangdan);
        tv_ao_fangqi = (TextView)view.findViewById(R.id.tv_ao_fangqi);
        // The time text is shown only when the push bean carries a start time.
        if (bean.getStart_time() != null
                && bean.getStart_time() != null) {
            tv_ao_time.setText(time);
        }
        tv_ao_from.setText(start);
        tv_ao_to.setText(end);
        tv_ao_name.setText(name);
        tv_ao_phone.setText(phone);
        // All three views route to this fragment's onClick.
        tv_ao_phone.setOnClickListener(this);
        tv_ao_fangqi.setOnClickListener(this);
        tv_ao_qiangdan.setOnClickListener(this);
        builder.setView(view);
        // show() both displays the dialog and returns it, so dialog is set as soon as it appears.
        dialog = builder.show();
        // 点击屏幕时不让dialog消失
        dialog.setCanceledOnTouchOutside(false);
    }

    TextView tv_jn_time;
    TextView tv_jn_from;
    TextView tv_jn_to;
    TextView tv_jn_name;
    TextView tv_jn_phone;
    TextView tv_jn_kaishi;
    TextView tv_jn_shaohou;
    // 预约订单开始
    AlertDialog.Builder jnbuilder;
    /**
     * Non-null while a reminder dialog is open; case 600 ignores pushes while it is set.
     */
    AlertDialog jndialog;

    /**
     * 预约开始布局
     */
    private void journey() {
        // Builds the reminder dialog from the journey layout and stores it in jndialog.
        jnbuilder = new AlertDialog.Builder(getActivity());
        view = View.inflate(getActivity(), R.layout.journey, null);
        tv_jn_time = (TextView)view.findViewById(R.id.tv_jn_time);
        tv_jn_from = (TextView)view.findViewById(R.id.tv_jn_from);
        tv_jn_to = (TextView)view.findViewById(R.id.tv_jn_to);
        tv_jn_name = (TextView)view.findViewById(R.id.tv_jn_name);
        tv_jn_phone = (TextView)view.findViewById(R.id.tv_jn_phone);
        tv_jn_kaishi = (TextView)view.findViewById(R.id.tv_jn_kaishi);
        tv_jn_shaohou = (TextView)view.findViewById(R.id.tv_jn_shaohou);
        // Uses the push bean's raw start time with the "MM月dd日 - HH:mm" form, not the form stored
        // in meBean.
        if (bean.getStart_time() != null
                && bean.getStart_time() != null) {
            tv_jn_time
                    .setText(DzhHelper.TimeStamp2Date(bean.getStart_time(),
                            "MM月dd日 - HH:mm"));
        }
        // Place, name and phone come from meBean, filled just before by case 600.
        tv_jn_from.setText(meBean.getStart());
        tv_jn_to.setText(meBean.getEnd());

        tv_jn_name.setText(meBean.getName());
        tv_jn_phone.setText(meBean.getPhone());
        tv_jn_phone.setOnClickListener(this);
        tv_jn_kaishi.setOnClickListener(this);
        tv_jn_shaohou.setOnClickListener(this);
        jnbuilder.setView(view);
        // Set again when the start button is pressed.
        kk = 2;
        // show() returns the open dialog, which becomes the gate for further reminders.
        jndialog = jnbuilder.show();
        // 点击屏幕时不让dialog消失
        jndialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 有实时订单时显示统计栏，否则隐藏
     */
    public void initList() {
        // A null or empty list hides the bar; any item shows it.
        if (JPushBean_list != null && !JPushBean_list.isEmpty()) {
            ll_fmo_tongji.setVisibility(View.VISIBLE);
        } else {
            ll_fmo_tongji.setVisibility(View.GONE);
        }
    }
}
