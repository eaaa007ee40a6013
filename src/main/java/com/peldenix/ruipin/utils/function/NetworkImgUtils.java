/*
 * Maps a small integer level to network icon images on one or two ImageViews, choosing a mipmap
 * for each value with a switch. Both overloads are static and keep no state. Each returns early if
 * any view it is given is null, and leaves the views unchanged for values outside 0 to 6. Only the
 * single-view overload also shows a toast, and only for value 6.
 */
package com.peldenix.ruipin.utils.function;

import android.widget.ImageView;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.utils.ToastUtils;

public class NetworkImgUtils {

    /**
     * 按网络等级同时设置两个图标
     */
    public static void network(int val, ImageView imageViewOne, ImageView imageViewTow) {
        if (imageViewOne == null || imageViewTow == null) {
            return;
        }
        // Both views always get the same resource. Values 0 and 3 both map to network_white3, and
        // values 1 through 4 step down from network_white5 to network_white2.
        switch (val) {
            case 0:
                imageViewOne.setImageResource(R.mipmap.network_white3);
                imageViewTow.setImageResource(R.mipmap.network_white3);
                break;
            case 1:
                imageViewOne.setImageResource(R.mipmap.network_white5);
                imageViewTow.setImageResource(R.mipmap.network_white5);
                break;
            case 2:
                imageViewOne.setImageResource(R.mipmap.network_white4);
                imageViewTow.setImageResource(R.mipmap.network_white4);
                break;
            case 3:
                imageViewOne.setImageResource(R.mipmap.network_white3);
                imageViewTow.setImageResource(R.mipmap.network_white3);
                break;
            case 4:
                imageViewOne.setImageResource(R.mipmap.network_white2);
                imageViewTow.setImageResource(R.mipmap.network_white2);
                break;
            case 5:
                imageViewOne.setImageResource(R.mipmap.network_colours1);
                imageViewTow.setImageResource(R.mipmap.network_colours1);
                break;
            case 6:
                imageViewOne.setImageResource(R.mipmap.network_colours_no);
                imageViewTow.setImageResource(R.mipmap.network_colours_no);
                break;
        }
    }

    /**
     * 网络图标，断网时提示
     */
    public static void network(int net, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Here values 0 and 5 both give network_white1. Values 1 through 5 run network_white5, 4,
        // 3, 2, 1, so this table differs from the two-view overload at value 0.
        switch (net) {
            case 0:
                imageView.setImageResource(R.mipmap.network_white1);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.network_white5);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.network_white4);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.network_white3);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.network_white2);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.network_white1);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.network_colours_no);
                // The toast is shown on every call with 6, so repeated updates at this value
                // repeat the message.
                ToastUtils.setToast("您的网络以断开，请检查网络");
                break;
        }
    }
}
