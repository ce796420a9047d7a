/*
 * Shows the signed-in user's profile and lets the user upload a new avatar. onCreate binds the
 * views and calls initData, which fetches the profile and fills the avatar and text fields. Images
 * picked from the album or taken with the camera come back through onActivityResult. They are
 * shrunk first when larger than 2097152 bytes, then passed to uploadPhotoToServer. A successful
 * upload reloads the profile and sets haveCheck to 1, and the overridden finish() hands that flag
 * back to the caller.
 */
package com.lanlelix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlelix.R;
import com.lanlelix.bean.GrobalParams;
import com.lanlelix.callback.GsonCallback;
import com.lanlelix.https.HttpManager;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.BitmapUtils;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.ImageUtils;
import com.lanlelix.tool.MyActivity;
import com.lanlelix.tool.UpdatePhotoDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class MyDataActivity extends MyActivity {

    private ImageView data_img;
    private TextView data_name, data_cp, data_gs, data_cs, data_zs, data_pm,
            data_tx,data_ss,data_cx;

    /**
     * Camera capture path that onActivityResult reads for REQUEST_CODE_CAMERA; when it is null
     * that branch shows a toast and returns without uploading.
     */
    private File mCameraFile;
    UpdatePhotoDialog mUpdatePhotoDialog;

    //个人资料是否有修改
    private int haveCheck = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the request callback writes into the views
        // that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata);
        initView();
        initData();
    }

    private void initView() {
        data_img = (ImageView) findViewById(R.id.data_img);
        data_name = (TextView) findViewById(R.id.data_name);
        data_cp = (TextView) findViewById(R.id.data_cp);
        data_gs = (TextView) findViewById(R.id.data_gs);
        data_cs = (TextView) findViewById(R.id.data_cs);
        data_pm = (TextView) findViewById(R.id.data_pm);
        data_zs = (TextView) findViewById(R.id.data_zs);
        data_tx = (TextView) findViewById(R.id.data_tx);
        data_cx = (TextView) findViewById(R.id.data_cx);
        data_ss = (TextView) findViewById(R.id.data_ss);
    }

    private void showUpdatePhotoDialog(File cameraFile) {
        // The dialog is created only on the first call and reused afterwards, so it keeps the
        // cameraFile given that first time and ignores later arguments.
        if (mUpdatePhotoDialog == null) {
            mUpdatePhotoDialog = new UpdatePhotoDialog(this, cameraFile);
        }
        mUpdatePhotoDialog.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored with no message, so a cancelled pick or
        // capture changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            String filepath;
            Uri uri;
            switch (requestCode) {
                //  读取相册
                case GrobalParams.REQUEST_CODE_ALBUM:
                    // The album result must carry a Uri; ImageUtils.getPath turns it into a file
                    // path for the size check and the upload.
                    if (data == null || data.getData() == null) {
                        Toast.makeText(MyDataActivity.this, "不能识别的图片资源", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    uri = data.getData();
                    filepath = ImageUtils.getPath(this, uri);
                    // 2097152 bytes is 2 × 1024 × 1024. A larger file is decoded through
                    // ImageUtils.decodeSampledBmp with 200 × 200 and saved by
                    // BitmapUtils.saveBitmapFile. The upload then reads the saved copy from the
                    // shared BitmapUtils.file. For example, a 3,000,000-byte photo is sent as the
                    // resaved copy, while a 1,500,000-byte one is sent unchanged.
                    if (ImageUtils.getFileSize(filepath) > 2097152) {
                        Log.i("----", "onActivityResult: 图片必须小于2M");
                        Bitmap bitmap = ImageUtils.decodeSampledBmp(filepath, 200, 200);
                        BitmapUtils.saveBitmapFile(bitmap);
                        uploadPhotoToServer(BitmapUtils.file.getAbsolutePath());
                    } else {
                        uploadPhotoToServer(filepath);
                    }
                    break;
                //  照相读取
                case GrobalParams.REQUEST_CODE_CAMERA:
                    if (mCameraFile == null) {
                        Toast.makeText(MyDataActivity.this, "获取拍照图片失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Same size rule as the album branch, applied to the camera file.
                    if (ImageUtils.getFileSize(mCameraFile.getAbsolutePath()) > 2097152) {
                        Log.i("---", "onActivityResult: 图片必须小于2M");
                        Bitmap bitmap = ImageUtils.decodeSampledBmp(mCameraFile.getAbsolutePath(), 200, 200);
                        BitmapUtils.saveBitmapFile(bitmap);
                        uploadPhotoToServer(BitmapUtils.file.getAbsolutePath());
                    } else {
                        uploadPhotoToServer(mCameraFile.getAbsolutePath());
                    }
                    break;
            }
        }

    }

    /**
     * Result code 123 carries hasCheck. It is 1 once an avatar upload has succeeded and 0
     * otherwise, so the caller can decide whether to reload. It is set as the screen finishes,
     * before the result goes back.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        //返回上个页面通知是否需要刷新
        intent.putExtra("hasCheck", haveCheck);
        this.setResult(123, intent);
        super.finish();
    }

    private void uploadPhotoToServer(final String filepath) {
        String url = String.format("https://api.example/driver.php?op=update_avatar", "profile");
        // The request sends the session key from Data.kye and the local file path under "file".
        Map<String, String> params = new HashMap<>();
        params.put("key", Data.kye);
        params.put("file", filepath);

        HttpManager.doUpload(url, params, new GsonCallback() {
            @Override
            public void onResult(Object result) {
                Log.i("--", "onResult: " + result.toString());
                // JSON parsing starts at the ninth character of the result's text form; the first
                // eight characters are dropped.
                String res = result.toString().substring(8);
                Log.i("-*-", "onResult: " + res);
                try {
                    JSONObject objs = new JSONObject(res);
                    // Success is a "code" equal to the string "0". Any other code, or a body that
                    // fails to parse, leaves the avatar and haveCheck unchanged.
                    if (objs.getString("code").equals("0")) {
                        //  重新加载照片
                        initData();
                        // Set right after the reload request is started, not after it completes,
                        // so the flag records only that the upload was accepted.
                        haveCheck = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });

    }

    private void initData() {
        // Expects a top-level code of 0 and then data.result holding head_pic, nickname,
        // car_plate, mobile and order_num. A missing key throws JSONException partway through, so
        // fields set before it keep their new values and later ones stay as they were.
        HttpRequest.getInstence().getUserInfo(this, new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("个人中心---" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 0) {
                        JSONObject obj = object.getJSONObject("data")
                                .getJSONObject("result");
                        String headPic = obj.getString("head_pic");
                        // The avatar is requested at 400 × 400 and shows the app logo while
                        // loading and on failure.
                        Picasso.with(MyDataActivity.this)
                                .load(headPic)
                                .resize(400, 400)
                                .error(R.mipmap.logo)
                                .placeholder(R.mipmap.logo)
                                .into(data_img);

                        data_name.setText(obj.getString("nickname"));
                        data_cp.setText(obj.getString("car_plate"));
                        data_gs.setText(obj.getString("mobile"));
                        data_cs.setText(obj.getString("order_num"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network errors are dropped silently, leaving the views as they were before the
            // request.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });

    }


    /**
     * Closing goes through the overridden finish(), so the hasCheck result is still sent back.
     */
    public void back(View v) {
        this.finish();
    }

}
