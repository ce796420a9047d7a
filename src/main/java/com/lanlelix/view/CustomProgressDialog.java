/*
 * Loading dialog whose message and animation resource are fixed at construction, bound to the
 * layout in onCreate and animated when the dialog starts. mImage is set in onCreate, which runs
 * before onStart, so onStart can read it.
 */
package com.lanlelix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelix.R;

/**
 * 加载中对话框：播放帧动画，下面显示提示文字
 */
public class CustomProgressDialog extends Dialog {

    private final String mMessage;
    private final int mAnimRes;
    private ImageView mImage;

    public CustomProgressDialog(Context context, String message, int animRes) {
        super(context);
        mMessage = message;
        mAnimRes = animRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which requesting a window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        // Outside taps do not close it; the back key still can, since cancelable keeps its
        // default.
        setCanceledOnTouchOutside(false);
        mImage = (ImageView) findViewById(R.id.custom_progress_image);
        mImage.setImageResource(mAnimRes);
        ((TextView) findViewById(R.id.custom_progress_text)).setText(mMessage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable drawable = mImage.getDrawable();
        // Started here rather than in onCreate so it runs each time the dialog is shown; a
        // resource that is not an animation is shown still.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
