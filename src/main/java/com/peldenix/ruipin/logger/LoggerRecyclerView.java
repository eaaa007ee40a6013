/*
 * Shows one line of text per message in a vertical list and keeps the newest line in view. logI
 * appends to the adapter's in-memory list, notifies the insert at the last position, and then
 * scrolls to that position. Lines are kept for as long as the view exists.
 */
package com.peldenix.ruipin.logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录列表：每条消息一行文字，新消息加在末尾并滚动到它。
 */
public class LoggerRecyclerView extends RecyclerView {
    private LoggerAdapter mAdapter;

    public LoggerRecyclerView(@NonNull Context context) {
        // Delegates to the two-argument constructor, which is also the one used when the view is
        // inflated from XML, so both paths get the same layout manager and adapter.
        this(context, null);
    }

    public LoggerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new LoggerAdapter();
        setAdapter(mAdapter);
    }

    /**
     * 添加一行消息并显示
     */
    public void logI(String msg) {
        mAdapter.add(msg);
        // Runs after add, so getItemCount already includes the new line; with three lines the list
        // scrolls to index 2.
        scrollToPosition(mAdapter.getItemCount() - 1);
    }

    private static class LoggerAdapter extends RecyclerView.Adapter<LoggerAdapter.ViewHolder> {
        private final List<String> lines = new ArrayList<>();

        void add(String line) {
            lines.add(line);
            // The new line is always appended, so its index is size minus one, and only that row
            // is redrawn.
            notifyItemInserted(lines.size() - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain TextView made in code at full width and wrapped height; there is
            // one view type, so no layout file is needed.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView textView;

            ViewHolder(TextView itemView) {
                super(itemView);
                textView = itemView;
            }
        }
    }
}
