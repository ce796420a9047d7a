/*
 * Writes a bitmap as a JPEG to one fixed file in the cache directory and records that file in the
 * static field for the caller to upload.
 */
package com.lanlelix.tool;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把压缩后的头像保存成文件，供上传使用
 */
public class BitmapUtils {

    /**
     * 最近一次保存的文件
     */
    public static File file;

    public static void saveBitmapFile(Bitmap bitmap) {
        // The same name is reused, so each call overwrites the last image; file is assigned before
        // the write, so it is set even when the write fails.
        file = new File(App.getContext().getCacheDir(), "avatar.jpg");
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
