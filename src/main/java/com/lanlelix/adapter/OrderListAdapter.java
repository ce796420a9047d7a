/*
 * Backs the order list of FragmentMainOrder: it holds OrderListBean rows, binds each into a
 * line_item view, and handles the two buttons on every row through its own onClick. A commit tap
 * hands the order's details to the fragment's getOrder and removes the row only when the fragment
 * calls back over(). A quit tap calls the fragment's giveUp, removes the row at once and posts a
 * message to the fragment's handler. The field pos carries the row index from onClick into
 * getOrderListBean, and the newest instance is kept in a static field returned by
 * getOrderListAdapter.
 */
package com.lanlelix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.tool.App;
import com.lanlelix.bean.OrderListBean;
import com.lanlelix.fragment.FragmentMainOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener{
    static App application = App.getContext();
    protected List<OrderListBean> list = new ArrayList<OrderListBean>();
    protected Context context;
    ViewHolder holder = null;
    public FragmentMainOrder fragment;
    /**
     * Set by the constructor to the newest instance; getOrderListAdapter returns null until one
     * has been built.
     */
    private static OrderListAdapter mOrderListAdapter;

    public static OrderListAdapter getOrderListAdapter() {
        return mOrderListAdapter;
    }

    public OrderListAdapter(Context context, FragmentMainOrder fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
        mOrderListAdapter = this;
    }

    /**
     * Removes only the first row whose oid equals the argument and refreshes the view; returning
     * right after the removal keeps the loop from reading past the shortened list.
     */
    public void delete(String oid) {
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                OrderListBean mOrderListBean = list.get(i);
                if (mOrderListBean.getOid().equals(oid)) {
                    list.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void updateItem(OrderListBean obj, int position) {
        list.set(position, obj);
    }

    /**
     * Overwrites rows 0 to n-1 in place without notifying the view; the incoming list must not be
     * longer than the current one, or set throws IndexOutOfBoundsException.
     */
    public void updateItem(List<OrderListBean> list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            OrderListBean bean = list.get(i);
            this.list.set(i, bean);
        }
    }

    /**
     * The add, remove, refresh and clear methods here change the data without calling
     * notifyDataSetChanged, so callers must refresh the view themselves.
     */
    public void addItem(OrderListBean obj) {
        list.add(obj);
    }

    public void addItem(List<OrderListBean> list) {
        this.list.addAll(list);
    }

    public void removeItem(int position) {
        if (list != null && list.size() > 0 && position < list.size() && position >= 0) {
            list.remove(position);
        }
    }

    /**
     * Appends rather than replaces, so it behaves the same as addItem(List).
     */
    public void refreshItem(List<OrderListBean> list) {
        this.list.addAll(list);
    }

    /**
     * Unlike addItem, this ignores null and refreshes the view immediately.
     */
    public void updates(OrderListBean mOrderListBean) {
        if (mOrderListBean != null) {
            list.add(mOrderListBean);
            notifyDataSetChanged();
        }
    }

    public List<OrderListBean> getList() {
        return list;
    }

    public void clearAll() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On an empty list nothing is bound and convertView is returned as given.
        if (list != null && list.size() > 0) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.line_item, parent, false);
                holder.tv_main_leixing = (TextView) convertView.findViewById(R.id.tv_main_leixing);
                holder.tv_main_start = (TextView) convertView.findViewById(R.id.tv_main_start);
                holder.tv_main_end = (TextView) convertView.findViewById(R.id.tv_main_end);
                holder.tv_main_name = (TextView) convertView.findViewById(R.id.tv_main_name);
                holder.tv_main_commit = (TextView) convertView.findViewById(R.id.tv_main_commit);
                holder.tv_main_quit = (TextView) convertView.findViewById(R.id.tv_main_quit);
                holder.tv_main_juli = (TextView) convertView.findViewById(R.id.tv_main_juli);
                holder.tv_main_xiaofei = (TextView) convertView.findViewById(R.id.tv_main_xiaofei);
                holder.tv_xiaofei2 = (LinearLayout) convertView.findViewById(R.id.tv_main_xiaofei2);
                // The adapter is the only listener for both buttons; onClick tells them apart by
                // view id.
                holder.tv_main_commit.setOnClickListener(this);
                holder.tv_main_quit.setOnClickListener(this);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            /**
             * 初始化数据
             */
            OrderListBean ibean = list.get(position);
            // Snapshot of the order's fields and its position at bind time, stored on the commit
            // button so that a tap needs no list lookup.
            ActionHolder mActionHolder = new ActionHolder();
            mActionHolder.iOid = ibean.getOid();
            mActionHolder.iFrom = ibean.getFrom();
            mActionHolder.iTo = ibean.getTo();
            mActionHolder.iName = ibean.getUser_name();
            mActionHolder.iPhone = ibean.getMobile();
            mActionHolder.iLat = ibean.getLat();
            mActionHolder.iLon = ibean.getLon();
            mActionHolder.pos = position;

            // Concatenating with an empty string turns the distance into text, so setText never
            // treats a numeric value as a resource id.
            holder.tv_main_juli.setText(ibean.getJULI() + "");
            holder.tv_main_start.setText(ibean.getFrom());
            holder.tv_main_end.setText(ibean.getTo());
            holder.tv_main_name.setText(ibean.getUser_name());
            holder.tv_main_xiaofei.setText(ibean.getTip());

            // The quit button carries only the position as an Integer, which onClick unboxes back
            // into pos.
            holder.tv_main_quit.setTag(position);
            holder.tv_main_commit.setTag(mActionHolder);

        }
        return convertView;
    }

    /**
     * Shared by onClick and getOrderListBean: it must be set before getOrderListBean runs, because
     * that method removes the row at this index.
     */
    private int pos;
    Drawable daSex;


    protected final class ViewHolder {
        public TextView tv_main_commit;
        public TextView tv_main_quit;
        public TextView tv_main_juli;
        public TextView tv_main_xiaofei;
        public TextView tv_main_leixing;
        public TextView tv_main_start;
        public TextView tv_main_end;
        public TextView tv_main_name;
        public LinearLayout tv_xiaofei2;
    }

    /**
     * Returns null on an empty list; otherwise removes and returns the row at pos and refreshes
     * the view.
     */
    public OrderListBean getOrderListBean() {
        OrderListBean mOrderListBean = null;
        if (list.size() != 0) {
            mOrderListBean = list.remove(pos);
            notifyDataSetChanged();
        }
        return mOrderListBean;

    }

    protected final class ActionHolder {
        String iOid;
        String iFrom;
        String iTo;
        String iName;
        String iPhone;
        String iLat;
        String iLon;
        int pos;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_main_commit:
                application.getSpeech().startSpeaking(null, null);
                final ActionHolder mActionHolder = (ActionHolder) arg0.getTag();
                // pos changes only when the fragment invokes over(), not at tap time; the row then
                // leaves the list.
                fragment.getOrder(new FragmentMainOrder.Callback() {
                            @Override
                            public void over() {
                                pos = mActionHolder.pos;
                                getOrderListBean();
                            }
                        }, mActionHolder.iOid, mActionHolder.iFrom, mActionHolder.iTo, mActionHolder.iName,mActionHolder.iPhone,mActionHolder.iLat,mActionHolder.iLon);
                break;
            // For position 2 in a five-row list, giveUp is called, row 2 is removed, rows 3 and 4
            // shift up, and the refresh gives their views new position tags.
            case R.id.tv_main_quit:
                application.getSpeech().startSpeaking(null, null);
                fragment.giveUp();
                pos = (Integer) arg0.getTag();
                if (list.size() != 0) {
                    list.remove(pos);
                }
                notifyDataSetChanged();

                // Message code 222 goes to FragmentMainOrder's static orderHandler after the list
                // has been updated.
                application.sendHandleMsg(222, FragmentMainOrder.orderHandler);
                break;
            default:
                break;
        }
    }
}
