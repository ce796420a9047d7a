/*
 * Serves as the base activity that screens extend for shared UI helpers: a loading dialog, a
 * custom progress dialog, toasts, confirm and message dialogs, a timed notice dialog and speech
 * output. onCreate sets the context fields and the speech helper and requests a batch of runtime
 * permissions. Subclasses must call super.onCreate before using any helper. Dialog helpers keep
 * their latest instance in a field, so the dismiss methods act only on that one.
 */
package com.lanlelix.tool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlelix.R;
import com.lanlelix.msc.MyMsc;
import com.lanlelix.view.CustomProgressDialog;
import com.yanzhenjie.permission.AndPermission;

public class MyActivity extends FragmentActivity {
    protected Context context;
    protected Activity activity;
    private LayoutInflater mLayoutInflater;
    protected AlertDialog.Builder builder;
    protected Dialog dialog = null;
    private MyMsc myMsc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        context = this;
        activity = this;
        mLayoutInflater = LayoutInflater.from(this);
        // The speech helper is tied to this activity and used by sayMessage.
        myMsc = new MyMsc(context);
        /**
         * 权限检查
         */
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.READ_LOGS, Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
                .send();

    }

    private void init() {
        // A fresh dialog is built on each show, using the no-background style and the loading
        // layout.
        dialog = new Dialog(context, R.style.NobackDialog);
        dialog.setContentView(R.layout.loading);
    }

    public void showloading() {
        // Any earlier loading dialog is closed first, so only one shows. Outside taps are then
        // disabled so the user cannot dismiss it.
        if (dialog != null) {
            dialog.dismiss();
        }
        init();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    private CustomProgressDialog customProgressDialog;

    public void showCustomDialog(String ad) {
        // Closes any earlier progress dialog so only the newest one shows.
        dismissCustomDialog();
        customProgressDialog = new CustomProgressDialog(this, ad, R.drawable.frame2);
        customProgressDialog.show();
    }

    public void dismissCustomDialog() {
        if (customProgressDialog != null)
            customProgressDialog.dismiss();
    }

    public void dismissloading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //Toast
    public static Toast mToast = null;

    /**
     * The toast is static and shared by every activity. Cancelling the old one makes rapid calls
     * replace each other instead of queuing, and the application context keeps the toast from
     * holding this activity.
     */
    public void showToast(String s) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void syso(String s) {
        System.out.println(s);
    }

    public Dialog msgDialog;

    public void showMsgDialog(@Nullable String title, String message, String positive, DialogInterface.OnClickListener dialogInterface) {
        // The Cancel button only closes the dialog; the caller's listener runs only on the
        // positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(positive, dialogInterface);
        msgDialog = builder.create();
        // If show throws, for example when the activity's window is no longer valid, the error is
        // swallowed and no dialog appears.
        try {
            msgDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * No title and a "确认" positive button.
     */
    public void showMsgDialog(String message, DialogInterface.OnClickListener dialogInterface) {
        showMsgDialog(null, message, "确认", dialogInterface);
    }

    public void showMsgDialog(String message, String positive, DialogInterface.OnClickListener dialogInterface) {
        showMsgDialog(null, message, positive, dialogInterface);
    }

    /**
     * Only valid after showMsgDialog or showNoDialog has set msgDialog.
     */
    public void dismissMsgDialog() {
        msgDialog.dismiss();
    }


    /**
     * Single-button dialog; with a null listener the button just closes it. Unlike showMsgDialog,
     * show is not guarded here.
     */
    public void showNoDialog(String messge, @Nullable DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messge);
        if (listener != null) {
            builder.setPositiveButton("确认", listener);
        } else {
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        msgDialog = builder.create();
        msgDialog.show();
    }


    /**
     * 消息提示Dialog
     */
    public Dialog messageDialgo;

    public void showTimeDialog(String msg, long time) {
        // Each call builds a new dialog, and the field only tracks the latest one.
        messageDialgo = new Dialog(context, R.style.MessageDialog);
        View messageV = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        TextView msgC = (TextView) messageV.findViewById(R.id.msg_content);
        msgC.setText(msg);
        messageDialgo.setContentView(messageV);
        messageDialgo.show();
        //延迟time毫秒关闭
        final Dialog shown = messageDialgo;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                shown.dismiss();
            }
        }, time);
    }

    /**
     * 讯飞语音
     *
     * @param msg
     */
    public void sayMessage(String msg) {
        // Speech is delegated to the helper built in onCreate.
        myMsc.startSpeaking(msg);
    }

}
