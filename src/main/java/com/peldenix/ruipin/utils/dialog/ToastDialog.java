/*
 * Shows a short icon-and-text notice in a dialog that closes by itself. createToastDialog builds
 * and shows the dialog, then posts a delayed task on the main looper that dismisses it after
 * SHOW_TIME unless the hosting activity has been destroyed. The returned dialog can still be
 * closed earlier by the caller or by an outside tap.
 */
package com.peldenix.ruipin.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.ruipin.R;

/**
 * 短提示框：图标加文字，显示一会儿后自己关闭。
 */
public class ToastDialog {

    /**
     * 显示多久后自动关闭（毫秒）
     */
    private static final long SHOW_TIME = 1500;

    /**
     * @param context 界面的 Context（Activity）
     * @param msg     提示文字
     * @param iconRes 图标资源 id，0 表示不显示图标
     * @return 已显示的对话框
     */
    public static Dialog createToastDialog(Context context, String msg, int iconRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
        TextView tvMsg = view.findViewById(R.id.tv_toast_dialog);
        ImageView ivIcon = view.findViewById(R.id.iv_toast_dialog);
        tvMsg.setText(msg);
        // iconRes 0 hides the image view entirely, so the layout gives no space to the icon.
        if (iconRes != 0) {
            ivIcon.setImageResource(iconRes);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 像 Toast 一样不压暗背后的界面
            window.setDimAmount(0f);
        }
        dialog.show();

        // The main looper is used whatever thread calls this, so the dismiss runs on the UI
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 界面已销毁时窗口已被移除，不再关闭
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                // Skips dialogs already closed by an outside tap or by the caller within the 1500
                // ms.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_TIME);
        return dialog;
    }
}
