/*
 * Shows network statistics rows in a RecyclerView. setPopupData swaps in a list of NetWorkBean,
 * each row is inflated from popup_recycler_item, and onBindViewHolder writes five values from that
 * row's bean as text with unit suffixes. The item count follows the size of the current list.
 */
package com.peldenix.ruipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.bean.NetWorkBean;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder> {
    private List<NetWorkBean> list = new ArrayList<>();
    private Context context;

    public PopupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws every row. A null list would make
     * getItemCount throw, so pass an empty list instead.
     */
    public void setPopupData(List<NetWorkBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View handBoxItem = LayoutInflater.from(context).inflate(R.layout.popup_recycler_item, parent, false);
        return new ViewHolder(handBoxItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // rx values go to the Xia views and tx values to the Shang views. Numbers print as-is with
        // a suffix, so rxKBitRate 80 shows as 80Kbps and txPacketLossRate 20 as 20%.
        NetWorkBean bean = list.get(position);
        holder.daikuanXia.setText(bean.getRxKBitRate() + "Kbps");
        holder.daikuanShang.setText(bean.getTxKBitRate() + "Kbps");
        holder.doudongXia.setText(bean.getNetworkTransportDelay() + "ms");

        holder.diuXia.setText(bean.getRxPacketLossRate() + "%");
        holder.diuShang.setText(bean.getTxPacketLossRate() + "%");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the five TextViews once per inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView daikuanXia, daikuanShang, doudongXia, diuXia, diuShang;

        public ViewHolder(View itemView) {
            super(itemView);
            daikuanXia = itemView.findViewById(R.id.tv_dialog_daikuan_xiaxing);
            daikuanShang = itemView.findViewById(R.id.tv_dialog_daikuan_shangxing);
            doudongXia = itemView.findViewById(R.id.tv_dialog_doudong_xiaxing);
            diuXia = itemView.findViewById(R.id.tv_dialog_diubaolv_xiaxing);
            diuShang = itemView.findViewById(R.id.tv_dialog_diubaolv_shangxing);
        }
    }
}
