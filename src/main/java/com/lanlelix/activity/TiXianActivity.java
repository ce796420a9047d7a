/*
 * Withdrawal screen: it shows the balance passed in the "sum" extra and sends a withdrawal request
 * either for that whole amount or for the typed amount. The server's reply is shown in a message
 * dialog, with the server's msg on any non-zero code.
 */
package com.lanlelix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends MyActivity {

    private TextView tx_sum;
    private EditText tx_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        initView();
        initData();
    }

    private void initView() {
        tx_sum = (TextView) findViewById(R.id.tx_sum);
        tx_edit = (EditText) findViewById(R.id.tx_edit);
    }

    private void initData() {
        // If the extra is absent, getStringExtra returns null and the sum view shows empty text,
        // so tx_all would then send an empty amount.
        tx_sum.setText(getIntent().getStringExtra("sum"));
    }

    public void back(View v) {
        finish();
    }

    public void tx_all(View v) {
        // Copies the balance into the input so the requested amount is visible before the request
        // is sent.
        tx_edit.setText(tx_sum.getText().toString());
        tixian(tx_sum.getText().toString(), "1");
    }

    public void tx_part(View v) {
        // Only emptiness is checked; the text is sent exactly as typed.
        if (TextUtils.isEmpty(tx_edit.getText())) {
            showTimeDialog("请输入要提现的金额", 2000);
        } else {
            tixian(tx_edit.getText().toString(), "0");
        }
    }

    /**
     * Only money is sent to withdrawals; code 0 means the request was accepted. A reply that is
     * not valid JSON is only printed and shows no dialog.
     */
    private void tixian(@Nullable String money, String type) {
        HttpRequest.getInstence().withdrawals(this, money, new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 0) {
                        showMsgDialog("已提交提现申请，请等待审核，提现金额将会在24小时内打入您的账户", null);

                    } else {
                        showMsgDialog(object.getString("msg"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMsgDialog("连接异常，请稍后重试", null);
            }
        });
    }
}
