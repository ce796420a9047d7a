/*
 * Lets the user get a photo from the camera or the gallery. Either choice starts an activity for
 * result on the owning Activity, so the picture arrives in that Activity's onActivityResult under
 * the GrobalParams request codes. The camera writes into the file passed to the constructor.
 */
package com.lanlelix.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lanlelix.R;
import com.lanlelix.bean.GrobalParams;

import java.io.File;

public class UpdatePhotoDialog extends Dialog implements View.OnClickListener{
    private Activity mContext;
    private File mCameraPhotoFile;
    public UpdatePhotoDialog(Activity context,File cameraPhotoFile) {
        this(context, R.style.transparent_fullscreen_dialog,cameraPhotoFile);
    }

    public UpdatePhotoDialog(Activity context, int themeResId,File cameraPhotoFile) {
        super(context, themeResId);
        mContext = context;
        mCameraPhotoFile = cameraPhotoFile;
        // Outside taps do not close it; only the buttons do.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_person_update_photo);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_picture).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including cancel and unknown ids, ends by dismissing the dialog.
        switch (v.getId()) {
            case R.id.tv_camera:
                takePhoto();
                break;
            case R.id.tv_picture:
                getPhotoFromAlbum();
                break;
        }
        dismiss();
    }

    /**
     * 去拍照
     */
    private void takePhoto() {
        // With no target file the camera is not launched, though the dialog still closes.
        if (mCameraPhotoFile!= null) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The camera writes the full image to this file rather than returning a thumbnail, so
            // the caller reads the file when REQUEST_CODE_CAMERA comes back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
            // Started from the activity, not the dialog, so the result goes to that activity.
            mContext.startActivityForResult(intent, GrobalParams.REQUEST_CODE_CAMERA);
        }
    }

    /**
     * 相册得到
     */
    public void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Limits the picker to openable image content.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mContext.startActivityForResult(intent, GrobalParams.REQUEST_CODE_ALBUM);
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // Guards against showing the same dialog twice.
        if (!this.isShowing()) {
            this.show();
        }
    }
}
