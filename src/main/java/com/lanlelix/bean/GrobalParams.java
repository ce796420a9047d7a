/*
 * Shared constants for file paths, an upload endpoint and activity request codes.
 */
package com.lanlelix.bean;

import android.os.Environment;

import java.io.File;

public class GrobalParams {
    /**
     * 根目录存放路径
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() != null ? Environment.getExternalStorageDirectory().getPath() + File.separator + "ppkc" + File.separator : Environment.getRootDirectory().getPath() + File.separator + "ppkc" + File.separator;
    /**
     * 拍摄照片存放路径
     */
    public static final String DIR_PHOTO = ROOT_DIR + "photo";
    /**
     * 上传用户信息api
     */
    public static final String URL_USER = "http://api.example/driver.php?op=update_avatar";
    /**
     * 相机拍摄返回相应
     */
    public static final int REQUEST_CODE_CAMERA = 0x1102;
    /**
     * 相册选取返回相应
     */
    public static final int REQUEST_CODE_ALBUM = 0x1103;

}
