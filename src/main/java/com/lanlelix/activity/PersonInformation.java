/*
 * Shows the signed-in user's profile and lets them replace their avatar. On creation it looks up
 * the views, then posts the user key to Url.home and fills the avatar, name, order count and rank
 * from the JSON "data" object. Tapping the avatar opens a popup offering the camera or the
 * gallery. Either result is written to a PNG on external storage and passed to the system crop
 * activity. The cropped bitmap is uploaded to Url.avatar. The request codes link each
 * onActivityResult branch to the step that launched it, and both network calls store their request
 * in the inherited handler field and drive the inherited loading dialog.
 */
package com.lanlelix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanlelix.R;
import com.lanlelix.tool.App;
import com.lanlelix.common.view.CircleImageView;
import com.lanlelix.tool.Url;
import com.lanlelix.config.User;
import com.lanlelix.utils.HttpXUtil;
import com.ixnoro.SelectPicPopupWindow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInformation extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Assigned in onCreate and used as the context for reading the user key in getAvatar.
	 */
	Context mc = null;
	ImageView iv_back22;// 返回
	CircleImageView tx_portrait;// 头像
	TextView tv_person_name;// 用户姓名
	TextView tv_platenumber;// 车牌号码
	TextView tv_company;// 所属公司
	TextView tv_service;// 服务单数
	TextView tv_rankingmessage;// 排名信息
	SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	/**
	 * Loads the avatar URL from the profile response into tx_portrait asynchronously.
	 */
	private FinalBitmap afb;
	private int mWH = 90;

	/**
	 * onActivityResult branches on these three values (222, 444, 333), so they must stay distinct.
	 */
	private static int CAMERA_REQUEST_CODE = 222; // 拍照请求码
	private static int PICTURE_REQUEST_CODE = 444; // 选择图片请求码
	private static int CROP_REQUEST_CODE = 333;
	/**
	 * Set in startImageZoom as the file the crop activity is asked to write its JPEG to.
	 */
	Uri uritempFile;
	ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personage_information);
		mc = this;
		// Created before getAvatar because that request's success callback uses afb to display the
		// avatar.
		afb = FinalBitmap.create(this);// 初始化FinalBitmap模块
		initView();// 初始化ui控件
		// Runs after initView because the success callback writes into the views found there.
		getAvatar();// 获取网络数据
	}

	// 初始化ui控件
	private void initView() {
		tx_portrait = (CircleImageView) findViewById(R.id.tx_portrait);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_platenumber = (TextView) findViewById(R.id.tv_platenumber);
		tv_company = (TextView) findViewById(R.id.tv_company);
		iv_back22 = (ImageView) findViewById(R.id.iv_back22);
		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_rankingmessage = (TextView) findViewById(R.id.tv_rankingmessage);
		mImageView = (ImageView) findViewById(R.id.iv_image_touxiang);

		iv_back22.setOnClickListener(this);
		tx_portrait.setOnClickListener(this);
	}

	// 点击事件捕获
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击头像，上传修改头像
		case R.id.tx_portrait:
			// A new popup is built on each tap and kept in menuWindow so itemsOnClick can dismiss
			// it.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(
					PersonInformation.this.findViewById(R.id.tx_portrait),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// 点击返回
		case R.id.iv_back22:
			finish();
			break;
		default:
			break;
		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is closed before branching, whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
			// 点击拍照按钮
			case R.id.btn_take_photo:
				// No EXTRA_OUTPUT is given, so the camera returns a small bitmap in the "data"
				// extra, which the CAMERA_REQUEST_CODE branch reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
				break;
			// 点击从相册中选择照片
			case R.id.btn_pick_photo:
				Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);// "android.intent.action.GET_CONTENT"
				intent2.setType("image/*");
				startActivityForResult(intent2, PICTURE_REQUEST_CODE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Encodes the bitmap as PNG in memory (PNG is lossless, so the quality of 60 is ignored) and
	 * posts it with the user key as a multipart file named avatar.png. Code "0" shows a success
	 * toast, code "1" shows the server's msg, and any other code shows nothing.
	 */
	private void getData(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 60, baos);
		byte[] bitmapByte = baos.toByteArray();
		String userKey = User.getUserSign(App
				.getContext()); // 获取用户key
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", userKey);
		// The stream length is taken from the byte array, so the part size matches the encoded PNG
		// exactly.
		params.addBodyParameter("avatar", new ByteArrayInputStream(bitmapByte), bitmapByte.length, "avatar.png");
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		handler = http.send(HttpRequest.HttpMethod.POST, Url.avatar, params,
				new RequestCallBack<String>() {

					// 网络请求开始时的回调，可以加载对话框...一般在这里显示进度条对话框
					public void onStart() {
						super.onStart();
						dialogLoading.show();
					}

					// 网络请求失败时调用，关闭进度条对话框
					@Override
					public void onFailure(HttpException error,
							String failuremsg) {
						CloseDialogLoading();
					}

					@Override
					// 网络请求成功时调用,开始解析json串的内容，返回数据
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CloseDialogLoading(); // 关闭对话框
						try {
							JSONObject object = new JSONObject(
									responseInfo.result.toString());
							System.out.println("上传头像=============>" + object);
							// If the response has no data object, this call throws, and the flow
							// goes to the catch block with no toast even when code is "0".
							object.getJSONObject("data");
							if (object.getString("code").equals("0")) {
								// 上传成功
								App.showToast("上传成功");
							} else if (object.getString("code").equals("1")) {
								// 失败
								App.showToast(object
										.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("服务器返回数据异常");
						}
					}

				});
	}

	// 网络获取个人信息
	private void getAvatar() {
		// Reads the key with the activity context here, while getData reads it with
		// App.getContext().
		String userKey = User.getUserSign(mc); // 获取用户key
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", userKey);
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		handler = http.send(HttpRequest.HttpMethod.POST, Url.home, params,
				new RequestCallBack<String>() {

					// 网络请求开始时的回调，可以加载对话框...一般在这里显示进度条对话框
					public void onStart() {
						super.onStart();
						dialogLoading.show();
					}

					// 网络请求失败时调用，关闭进度条对话框
					@Override
					public void onFailure(HttpException error,
							String failuremsg) {
						CloseDialogLoading();
					}

					@Override
					// 网络请求成功时调用,开始解析json串的内容，返回数据
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CloseDialogLoading(); // 关闭对话框
						try {
							JSONObject object = new JSONObject(
									responseInfo.result.toString());
							System.out.println("getPerson==>" + object);
							// The name, o_num and rank fields are read in order. A missing key
							// throws at that point and leaves the later views unchanged.
							if (object.getString("code").equals("0")) {
								// 成功
								JSONObject objectData = object
										.getJSONObject("data");
								// 显示头像
								afb.display(tx_portrait,
										objectData.getString("avatar"));
								tv_person_name.setText(objectData
										.getString("name"));
								tv_service
										.setText(objectData.getString("o_num"));
								tv_rankingmessage.setText(objectData
										.getString("rank"));
							} else if (object.getString("code").equals("1")) {
								// 失败
								App.showToast(object
										.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("服务器返回数据异常");
						}
					}

				});
	}

	// 将图片进行保存到本地,并返回Uri
	private Uri saveBitmap(Bitmap bm) {
		// Always writes to the same fixed file, so each call overwrites the previous avatar image.
		// Returns null if opening or writing the file fails.
		Uri uri = null;
		File tmpDir = new File(Environment.getExternalStorageDirectory()
				+ "/com.pingpangkuaiche.avater");
		if (!tmpDir.exists()) {
			// mkdir creates only the last directory level and its result is not checked. A failure
			// then appears as FileNotFoundException below.
			tmpDir.mkdir();
		}
		File img = new File(tmpDir.getAbsolutePath() + "/avater.png");
		try {
			FileOutputStream fos = new FileOutputStream(img);
			bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
			// The Uri is assigned only after the stream has been written and closed, so a failed
			// write returns null.
			uri = Uri.fromFile(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	// 将图片进行保存到本地
	private Uri conVertUri(Uri uri) {
		// Decodes the gallery content into a bitmap and re-saves it through saveBitmap, which
		// gives the crop step a file Uri. Returns null if the content cannot be opened.
		Uri uri2 = null;
		InputStream is;
		try {
			is = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			uri2 = saveBitmap(bitmap);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri2;
	}

	/**
	 * Asks the crop activity for a 1:1 selection scaled to 150x150 pixels. return-data asks for
	 * the bitmap in the result extras, and EXTRA_OUTPUT also names a JPEG file; the
	 * CROP_REQUEST_CODE branch handles either result.
	 */
	private void startImageZoom(Uri uri) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例,这里设置的是正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出是X方向的像素
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);

		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/avatar.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	// 调用onActivityResult，请求相册后从相册返回数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch checks whether result data is present, not resultCode. A result without data
		// does nothing.
		if (requestCode == CAMERA_REQUEST_CODE) {// 相机请求返回代码
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bm = (Bitmap) extras.getParcelable("data");
					// The thumbnail is saved to a file first because startImageZoom takes a Uri,
					// not a bitmap.
					Uri uri = saveBitmap(bm); // 保存到本地

					startImageZoom(uri); // 进入裁剪界面
				}
			}

		} else if (requestCode == PICTURE_REQUEST_CODE) {
			if (data != null) {
				Uri uri = data.getData();
				Uri uri2 = null; // 创建Uri对象
				// The picked content Uri is converted into the saved file's Uri before cropping.
				uri2 = conVertUri(uri); // 实例化一个Uri，并返回路径对象
				startImageZoom(uri2); // 进入裁剪界面

			}
		} else if (requestCode == CROP_REQUEST_CODE) {

			// 有些手机是返回data 有些手机返回getData()值所以下面对于data数据做了处理 要判断
			if (data != null && (data.getData() != null || data.getExtras() != null)) {
				Uri selectedImage = data.getData();
				Bitmap photo = null;
				if (selectedImage != null) {
					// decodeFile returns null when the path cannot be decoded, which falls through
					// to the bitmap in the extras.
					photo = BitmapFactory.decodeFile(selectedImage.getPath());
				}
				// A bitmap decoded from the Uri is uploaded; otherwise the one in the extras is.
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
						// 上传获取到的位图
						getData(photo);
					} else {
						// Reached only when the Uri gave no bitmap and there are no extras, so
						// nothing is uploaded.
						Toast.makeText(getApplicationContext(), "找不到图片",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					getData(photo);
				}
			}
		}
	}

}
