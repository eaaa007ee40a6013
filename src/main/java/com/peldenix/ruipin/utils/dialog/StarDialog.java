/*
 * Shows a single-button notice the user cannot back out of. The message is fixed in the
 * constructor, builder() inflates dialog_star and creates the non-cancelable Dialog,
 * setNegativeButton wires the only button, and show() displays it. builder() must come before the
 * other two calls, which rely on the dialog and button it creates.
 */
package com.peldenix.ruipin.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peldenix.ruipin.R;

/**
 * 只有一个 确定 按钮的提示框，不能取消（如账号在其他地方登录）。
 * 用法：new StarDialog(ctx, msg).builder().setNegativeButton(listener).show()
 */
public class StarDialog {

    private Context context;
    private String msg;
    private Dialog dialog;
    private TextView btnNeg;

    public StarDialog(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    public StarDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star, null);
        TextView tvMsg = view.findViewById(R.id.tv_star_msg);
        tvMsg.setText(msg);
        btnNeg = view.findViewById(R.id.btn_star_neg);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Same sizing as the confirm dialog: 80% of the shorter screen side, e.g. 864 pixels on a
        // 1080×1920 display.
        int width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 只能点按钮关闭
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    /**
     * 确定按钮：先关闭对话框，再调用 listener
     */
    public StarDialog setNegativeButton(final View.OnClickListener listener) {
        // Without this call the button has no listener and, with cancel disabled, the user has no
        // way to close the dialog.
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the listener runs means the listener can open another screen
                // or finish the activity without leaving this dialog showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
