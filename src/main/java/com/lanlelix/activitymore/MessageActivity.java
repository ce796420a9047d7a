/*
 * A paged list of notice messages, backed by an XListView that supports pull to refresh and load
 * more. requestData sends the current page to Url.msgNotice as signed POST parameters and parses
 * the reply into MessageBean objects. On a refresh the reply replaces mMsgItemList; otherwise it
 * is appended. MsgAdapter draws from that same list. mCurrentPage is shared state: onRefresh
 * resets it to 1, onLoadMore raises it, and requestData reads it. The rl view is shown only while
 * the list is empty.
 */
package com.lanlelix.activitymore;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelix.R;
import com.lanlelix.bean.MessageBean;
import com.lanlelix.callback.BaseGsonCallBack;
import com.lanlelix.https.HttpManager;
import com.lanlelix.tool.ComparatorUtil;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.Md5Util;
import com.lanlelix.tool.MyActivity;
import com.lanlelix.tool.Url;
import com.lanlelix.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends MyActivity implements XListView.IXListViewListener {

	private ArrayList<MessageBean> mMsgItemList;
	private XListView lv_msg;
	private int mCurrentPage = 1;
	/**
	 * Only set here, so paging always stops after page 100.
	 */
	private int mTotalPage = 100;
	private MsgAdapter mMsgAdapter;
	private RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message);
		
		rl= (RelativeLayout) findViewById(R.id.rl);
		lv_msg = (XListView) findViewById(R.id.lv_msg);
		lv_msg.setXListViewListener(this);
		Log.e("TAG", "消息获取");
		
		mMsgItemList = new ArrayList<MessageBean>();
		mMsgAdapter = new MsgAdapter();
		lv_msg.setAdapter(mMsgAdapter);
		requestData(false);
		
	}

	//返回键
		public void back(View v){
			this.finish();
		}

	/**
	 * isRefresh true replaces the list with the response, false appends to it. Pages count from 1,
	 * as onRefresh asks for them.
	 */
	private void requestData(boolean isRefresh) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("token",Data.kye);
	
		params.put("page", String.valueOf(mCurrentPage));
		
		// The timestamp is in seconds; for example, 1234567 ms becomes "1234".
		params.put("time",(System.currentTimeMillis()/1000)+"");
		params.put("test", "1");
		
		// The sign is an MD5 of ComparatorUtil.sortKey applied to the key-sorted map. It has to be
		// added after all the other entries, so that it covers token, page, time and test but not
		// itself.
		params.put("sign", Md5Util.md5(ComparatorUtil.sortKey(ComparatorUtil.HashMap2TreeMap(params))));
		HttpManager.doObjPost5(Url.msgNotice, params,new BaseGsonCallBack<List<MessageBean>>(new  TypeToken<List<MessageBean>>() {}.getType()) {
			@Override
			public void onResult(List<MessageBean> msgBeenList) {
				// A null or empty reply shows "没有更多了" and leaves the list untouched, even on a
				// refresh, so old items stay on screen.
				if(null!=msgBeenList&&msgBeenList.size()>0){
					if(isRefresh){
						mMsgItemList.clear();
					}
					mMsgItemList.addAll(msgBeenList);
					mMsgAdapter.notifyDataSetChanged();
				}else{
					showToast("没有更多了");
				}
                // The visibility check runs after every reply, so the empty view follows the list
                // whether or not items arrived.
                if(mMsgItemList==null||mMsgItemList.size()<1){
                	rl.setVisibility(View.VISIBLE);
				}else{
					rl.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);

			}
		});
	}

	/**
	 * Each row reads its item directly from mMsgItemList by position. getItem and getItemId are
	 * not used to look rows up.
	 */
	class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMsgItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is ignored.
			View itemView = View.inflate(MessageActivity.this, R.layout.messege_item, null);
			TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			TextView tv_time=(TextView) itemView.findViewById(R.id.tv_time);
			
			tv_title.setText(mMsgItemList.get(position).getTitle());
			tv_content.setText(mMsgItemList.get(position).getMessage());
			
			// The send time is taken as seconds and turned into milliseconds by appending "000".
			// For example, "1500" becomes 1500000 ms. A value that is not numeric makes
			// Long.valueOf throw.
			String longtime=mMsgItemList.get(position).getSend_time()+"000";
			// Formatted in the device's default time zone.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateTime=df.format(new Date(Long.valueOf(longtime)));
			tv_time.setText(dateTime);
			return itemView;
		}
	}

	
	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		requestData(true);
	}

	@Override
	public void onLoadMore() {
		// At page 100 this shows the toast and turns off pull-to-load. Below that, the page number
		// goes up before the request is sent, even if an earlier page came back empty.
		if (mCurrentPage >= mTotalPage) {
			showToast("没有更多了");
			lv_msg.setPullLoadEnable(false);
		} else {
			mCurrentPage++;
			requestData(false);
			lv_msg.setPullLoadEnable(true);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
