/*
 * Dialog listing cancel reasons: setData fills the list, and a tap closes the dialog and reports
 * the tapped reason to the listener given at construction.
 */
package com.lanlelix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanlelix.R;

import java.util.List;

/**
 * 取消订单的原因列表，点一行即选中该原因
 */
public class GiveUpOrderDialog extends Dialog {

    public interface GiveUpOrderListener {
        void onGiveUp(String reason);
    }

    private final ListView mListView;

    public GiveUpOrderDialog(Context context, int theme, final GiveUpOrderListener listener) {
        super(context, theme);
        // The content is set in the constructor, so setData can be called before show.
        setContentView(R.layout.dialog_give_up_order);
        mListView = (ListView) findViewById(R.id.give_up_order_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, so the dialog closes even when the listener is null or throws.
                dismiss();
                if (listener != null) {
                    listener.onGiveUp((String) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setData(List<String> reasons) {
        // Each call installs a new adapter, replacing any earlier list.
        mListView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, reasons));
    }
}
