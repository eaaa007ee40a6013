/*
 * Builds a two-button confirm dialog in steps: builder() inflates dialog_my_alert, caches its
 * title, message, button and divider views and creates the Dialog, then each setter fills one view
 * and returns this for chaining. All setters and show() use fields created by builder(), so it
 * must run first; calling them earlier throws NullPointerException. Title, message and buttons
 * become visible only when their setter is called, and the divider follows whichever buttons are
 * visible.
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

import androidx.core.content.ContextCompat;

import com.peldenix.ruipin.R;

/**
 * 确认对话框：标题、内容，取消 / 确定 两个按钮。
 * 用法：new MyAlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..)
 * .setNegativeButton(..).setCancelable(..)，再 show()。
 * 按钮只调用各自的监听，对话框由调用方自己 dismiss()。
 */
public class MyAlertDialog {

    /**
     * Needed again after builder() to resolve button colours.
     */
    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View vLine;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * 创建对话框和控件，其余设置都在它之后调用
     */
    public MyAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_alert, null);
        tvTitle = view.findViewById(R.id.tv_alert_title);
        tvMsg = view.findViewById(R.id.tv_alert_msg);
        btnNeg = view.findViewById(R.id.btn_alert_neg);
        btnPos = view.findViewById(R.id.btn_alert_pos);
        vLine = view.findViewById(R.id.v_alert_line);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 宽度取屏幕短边的 80%，横屏时也不会太宽
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: on a 1080×1920 screen the short side is 1080, giving a dialog 864 pixels wide
        // in portrait and landscape alike; the height follows the content.
        int width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        // Made visible here, so a title that is never set keeps whatever visibility the layout
        // gives it.
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 确定按钮
     *
     * @param text     按钮文字
     * @param colorRes 文字颜色（颜色资源 id）
     * @param listener 点击时调用
     */
    public MyAlertDialog setPositiveButton(String text, int colorRes, final View.OnClickListener listener) {
        btnPos.setText(text);
        // colorRes must be a colour resource id, not a colour value; ContextCompat turns it into
        // the colour.
        btnPos.setTextColor(ContextCompat.getColor(context, colorRes));
        btnPos.setVisibility(View.VISIBLE);
        // The wrapper tolerates a null listener; the click then does nothing and the dialog stays
        // open.
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Re-evaluated after every button setter so the divider is right whichever button is set
        // first.
        showLine();
        return this;
    }

    /**
     * 取消按钮
     */
    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btnNeg.setText(text);
        btnNeg.setVisibility(View.VISIBLE);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        showLine();
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        // Call after builder(); passing false keeps the dialog open against the back key until
        // dismiss() is called.
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when builder() never ran or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 两个按钮都有时才显示中间的分隔线
     */
    private void showLine() {
        // Example: after only setPositiveButton the negative button is not visible, so the divider
        // is GONE; a later setNegativeButton makes both visible and the divider VISIBLE.
        boolean both = btnPos.getVisibility() == View.VISIBLE && btnNeg.getVisibility() == View.VISIBLE;
        vLine.setVisibility(both ? View.VISIBLE : View.GONE);
    }
}
