/*
 * Builds and shows a modal loading dialog from the dialog_loading layout with the given message,
 * and dismisses it again on request. createLoadingDialog returns the dialog already showing, so
 * the caller keeps that reference and later hands it to closeDialog. That is the only way out,
 * since back and outside taps are disabled.
 */
package com.peldenix.ruipin.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldenix.ruipin.R;

/**
 * 加载中对话框：转圈加一行提示，不能取消，由调用方关闭。
 */
public class LoadingDialogUtils {

    /**
     * 创建并显示加载对话框
     *
     * @param context 界面的 Context（Activity）
     * @param msg     提示文字
     * @return 已显示的对话框，关闭时交给 closeDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Inflated without a parent; the dialog's content view decides its final size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tvMsg = view.findViewById(R.id.tv_loading_dialog);
        tvMsg.setText(msg);

        Dialog loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(view);
        // 返回键和点击外部都不能关闭
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭加载对话框，dialog 为 null 或已关闭时不做任何事
     */
    public static void closeDialog(Dialog dialog) {
        // The isShowing check makes repeated calls harmless, e.g. closing from both a success and
        // an error path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
