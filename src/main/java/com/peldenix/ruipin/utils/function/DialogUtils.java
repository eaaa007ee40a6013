/*
 * Keeps a PopupWindow that shows network quality and statistics. network() builds the popup once
 * around an anchor view, setNetworkType and setData feed it, isShow toggles it, and destroy closes
 * it. The quality value is remembered even before the popup exists and is applied when network()
 * creates it. Statistics passed to setData before then are dropped.
 */
package com.peldenix.ruipin.utils.function;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.adapter.PopupAdapter;
import com.peldenix.ruipin.bean.NetWorkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络信息弹窗：网络状态和 PopupAdapter 列出的带宽、延时、丢包率。
 * network() 第一次调用时创建弹窗，isShow() 显示或隐藏它。
 */
public class DialogUtils {

    private Context context;
    private View anchor;
    private PopupWindow popupWindow;
    private PopupAdapter popupAdapter;
    private TextView tvNetworkType;
    /**
     * Holds at most one bean and is handed to the adapter on each update.
     */
    private List<NetWorkBean> list = new ArrayList<>();
    private int quality;//最近一次的网络质量，弹窗创建前收到的也保留

    public DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * 创建网络信息弹窗，只在第一次调用时创建，之后不做任何事
     *
     * @param view 弹窗显示的位置依附的 View
     */
    public void network(View view) {
        if (popupWindow != null) {
            return;
        }
        anchor = view;
        // 借一个父布局取到 popup_network 根布局写的宽高
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_network, new FrameLayout(context), false);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        tvNetworkType = contentView.findViewById(R.id.tv_popup_network_type);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_popup_network);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        popupAdapter = new PopupAdapter(context);
        recyclerView.setAdapter(popupAdapter);

        // params.width and params.height may be exact pixel sizes or the MATCH_PARENT /
        // WRAP_CONTENT constants; PopupWindow accepts both.
        popupWindow = new PopupWindow(contentView, params.width, params.height);
        // 只由网络按钮开关，点外面不关闭
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Applies any quality received earlier, e.g. a 1 that arrived before the first network()
        // call shows as 网络状态：优 right away.
        setNetworkType(quality);
    }

    /**
     * 更新弹窗里的网络数据（弹窗未创建时不做任何事）
     */
    public void setData(NetWorkBean bean) {
        if (popupAdapter == null || bean == null) {
            return;
        }
        // Replaced rather than appended, so the popup lists only the latest bean.
        list.clear();
        list.add(bean);
        popupAdapter.setPopupData(list);
    }

    /**
     * 显示网络质量
     *
     * @param type 声网的质量值：0 未知，1 优，2 良，3 一般，4 差，5 很差，6 断开
     */
    public void setNetworkType(int type) {
        // Stored first so that a value arriving before network() is not lost.
        quality = type;
        if (tvNetworkType == null) {
            return;
        }
        String text;
        switch (type) {
            case 1:
                text = "优";
                break;
            case 2:
                text = "良";
                break;
            case 3:
                text = "一般";
                break;
            case 4:
                text = "差";
                break;
            case 5:
                text = "很差";
                break;
            case 6:
                text = "断开";
                break;
            // Covers 0 and any value outside 1..6, e.g. 7 or -1 also show 未知.
            default:
                text = "未知";
                break;
        }
        tvNetworkType.setText("网络状态：" + text);
    }

    /**
     * 显示或隐藏弹窗：显示中则隐藏，否则显示（network() 还没调用过时不做任何事）
     */
    public void isShow() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (anchor != null && anchor.getWindowToken() != null) {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 界面销毁时关闭弹窗
     */
    public void destroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
