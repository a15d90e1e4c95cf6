/*
 * Lists RecordList.Record items from the base list, each with its type text and a clear icon that
 * reports the row's data index to an OnClearListener.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.RecordList;

public class WifiRecordAdapter extends HeaderFooterAdapter {
    public WifiRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every element of items must be a RecordList.Record for this cast to succeed.
        RecordList.Record record = (RecordList.Record) items.get(position);
        viewHolder.wifiName.setText(record.getType());

        // The handler captures the data index at bind time and reads the listener field on each
        // tap. A listener set later therefore reaches rows already bound, and with no listener a
        // tap does nothing.
        viewHolder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClear(position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wifi_list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wifi_name)
        TextView wifiName;
        @BindView(R.id.clear)
        ImageView clear;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnClearListener {
        void onClear(int pos);
    }

    /**
     * Single receiver for clear taps; while it is null, taps are ignored.
     */
    public OnClearListener listener;

    public void setOnClearListener(OnClearListener listener){
        this.listener=listener;
    }
}
