/*
 * Provides two helpers for face verification: a camera permission request and bitmap rotation.
 */
package com.peldenix.ruipin.ui.face;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 人脸验证用：相机权限，图片旋转
 */
public class BitmapUtils {

    private static final int REQUEST_CAMERA = 100;//相机权限请求码

    /**
     * 没有相机权限时申请（打开相机前需要）
     */
    public void init(Context context, Activity activity) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer goes to the activity's permission callback with request code 100; nothing
            // happens here when the permission is already granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * 旋转图片，返回新的 Bitmap，原图不回收
     *
     * @param degrees 角度，正数顺时针
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Multiples of 360, such as 0, 360 or -720, return the same object, so callers can't
        // assume the result is a new bitmap. A value of 90 yields a new bitmap with width and
        // height swapped.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
