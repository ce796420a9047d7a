/*
 * A dialog key listener that dismisses the dialog on the back key and cancels the HTTP request it
 * was given, if there is one.
 */
package com.lanlelix.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lidroid.xutils.http.HttpHandler;
import com.lanlelix.utils.HLog;

import org.apache.http.client.HttpClient;

/**
 * 通用的捕捉返回按键的监听器 调用httpHandler.cancel()方法
 */
public class CommonOnKeyListener implements DialogInterface.OnKeyListener {
    private Activity activity ;
    private HttpHandler<HttpClient> httpHandler ;
    public CommonOnKeyListener(Activity activity,HttpHandler<HttpClient> httpHandler) {
        this.activity = activity ;
        this.httpHandler = httpHandler ;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event action is not checked, so this branch runs for both the key-down and key-up
        // events of one press.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dialog.dismiss();
            // A null handler still lets the dialog close; only the cancel is skipped.
            if (httpHandler != null ){
                HLog.e("取消成功");
                httpHandler.cancel();
            }else {
                HLog.e("handler为空");
            }
        }
        // Only the back key is consumed; other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
