/*
 * Sets call and network icons from the code in a StatusBean, and swaps the text of two TextViews.
 * All of this is reached through one shared, lazily created instance. The instance holds no
 * fields, so its methods act only on the views passed in, and each returns at once if any argument
 * is null. A code outside a switch's cases leaves that view's current image in place.
 */
package com.peldenix.ruipin.utils.function;

import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.bean.StatusBean;

public class StateChangeUtils {

    /**
     * Declared volatile so that a thread passing the unlocked check in getInstance sees the fully
     * constructed object.
     */
    private volatile static StateChangeUtils stateChangeUtils;

    public static StateChangeUtils getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops a second thread that waited on the lock from making another instance.
        if (stateChangeUtils == null) {
            // 类锁
            synchronized (StateChangeUtils.class) {
                if (stateChangeUtils == null) {
                    stateChangeUtils = new StateChangeUtils();
                }
            }
        }
        return stateChangeUtils;
    }

    /**
     * 有网络和连接状态 转换
     */
    public void change(ImageView nowIv, ImageView netIv, StatusBean status) {

        if (status == null || nowIv == null || netIv == null) {
            return;
        }

        // The code is read once, so both switches below act on the same value.
        int state = status.getCode();

        switch (state) {
            case 0:
                nowIv.setImageResource(R.mipmap.video_yes_bg1);
                break;
            case 1:
                nowIv.setImageResource(R.mipmap.video_yes_bg2);
                break;
            case 2:
                nowIv.setImageResource(R.mipmap.video_yes_bg3);
                break;
            case 3:
                nowIv.setImageResource(R.mipmap.video_yes_bg4);
                break;
            case 4:
                nowIv.setImageResource(R.mipmap.video_yes_bg5);
                break;
            case 5:
                nowIv.setImageResource(R.mipmap.video_yes_bg6);
                break;
            case 6:
                nowIv.setImageResource(R.mipmap.video_yes_bg7);
                break;
            case 7:
                nowIv.setImageResource(R.mipmap.video_yes_bg8);
                break;
            case 8:
                nowIv.setImageResource(R.mipmap.video_yes_bg9);
                break;
        }

        // Only codes 0 to 4 update netIv, in rising order from network_white1 to network_white5.
        // For codes 5 to 8, nowIv changes but netIv keeps its previous image.
        switch (state) {
            case 0:
                netIv.setImageResource(R.mipmap.network_white1);
                break;
            case 1:
                netIv.setImageResource(R.mipmap.network_white2);
                break;
            case 2:
                netIv.setImageResource(R.mipmap.network_white3);
                break;
            case 3:
                netIv.setImageResource(R.mipmap.network_white4);
                break;
            case 4:
                netIv.setImageResource(R.mipmap.network_white5);
                break;
        }
    }

    /**
     * 按状态码设置通话图标
     */
    public void speak(ImageView speakIv, StatusBean status) {
        if (status == null || speakIv == null) {
            return;
        }
        // Uses the same code-to-image table as the first switch in change, applied to a single
        // view.
        switch (status.getCode()) {
            case 0:
                speakIv.setImageResource(R.mipmap.video_yes_bg1);
                break;
            case 1:
                speakIv.setImageResource(R.mipmap.video_yes_bg2);
                break;
            case 2:
                speakIv.setImageResource(R.mipmap.video_yes_bg3);
                break;
            case 3:
                speakIv.setImageResource(R.mipmap.video_yes_bg4);
                break;
            case 4:
                speakIv.setImageResource(R.mipmap.video_yes_bg5);
                break;
            case 5:
                speakIv.setImageResource(R.mipmap.video_yes_bg6);
                break;
            case 6:
                speakIv.setImageResource(R.mipmap.video_yes_bg7);
                break;
            case 7:
                speakIv.setImageResource(R.mipmap.video_yes_bg8);
                break;
            case 8:
                speakIv.setImageResource(R.mipmap.video_yes_bg9);
                break;
        }
    }

    /**
     * 用户名称
     */
    public void userName(TextView userTv, TextView popupTv) {
        if (userTv == null || popupTv == null) {
            return;
        }

        // The first text is saved before userTv is overwritten, otherwise both views would end
        // with popupTv's text. For example, "  Ann " and "Bob" become "Bob" and "Ann", both
        // trimmed.
        String nameTv = userTv.getText().toString().trim();

        userTv.setText(popupTv.getText().toString().trim());

        popupTv.setText(nameTv);
    }
}
