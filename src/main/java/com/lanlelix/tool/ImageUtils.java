/*
 * Helpers for turning a picked image into a file path, reading file facts and decoding a bitmap
 * sized for memory.
 */
package com.lanlelix.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片文件工具类
 */
public class ImageUtils {

    /**
     * 由图片的 Uri 得到文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file URIs already hold the path; other schemes are resolved through the media store's
        // DATA column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor or an empty result leaves path null; any cursor that was returned is
        // closed.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 文件大小，单位字节，文件不存在时为 0
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        // File.length also gives 0 for a missing file, so a nonexistent file and an empty one look
        // the same.
        return new File(path).length();
    }

    /**
     * 文件名
     */
    public static String getFileName(String path) {
        // A null path throws NullPointerException from the File constructor.
        return new File(path).getName();
    }

    /**
     * 按目标宽高缩小采样后解码图片
     */
    public static Bitmap decodeSampledBmp(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the factor while both halved sides still reach the target: 4000 by 3000 with a
        // 1000 by 1000 target stops at 2, since 3000/4 is 750, and decodes about 2000 by 1500.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
