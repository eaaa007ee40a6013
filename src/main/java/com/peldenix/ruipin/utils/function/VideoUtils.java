/*
 * Picks one of six images for a view from a count, in steps of 50 up to 200.
 */
package com.peldenix.ruipin.utils.function;

import android.widget.ImageView;

import com.peldenix.ruipin.R;

public class VideoUtils {

    public static void video(ImageView imageView, int num) {
        if (imageView == null) {
            return;
        }
        // Ranges are upper-inclusive: 75 gives video_yes_bg3, 200 gives video_yes_bg7, and 201
        // gives video_yes_bg9. Zero and negative counts fall to video_open.
        if (num > 0 && num <= 50) {
            imageView.setImageResource(R.mipmap.video_yes_bg1);
        } else if (num > 50 && num <= 100) {
            imageView.setImageResource(R.mipmap.video_yes_bg3);
        } else if (num > 100 && num <= 150) {
            imageView.setImageResource(R.mipmap.video_yes_bg5);
        } else if (num > 150 && num <= 200) {
            imageView.setImageResource(R.mipmap.video_yes_bg7);
        } else if (num > 200) {
            imageView.setImageResource(R.mipmap.video_yes_bg9);
        } else {
            imageView.setImageResource(R.mipmap.video_open);
        }
    }
}
