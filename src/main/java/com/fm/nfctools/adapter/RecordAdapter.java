/*
 * Shows a list of RecordInfo entries, each as an icon, a name with its byte size, and a
 * description. The adapter keeps its own list, set through updateRecords, so setItems on the base
 * class does not change these rows.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends HeaderFooterAdapter {
    private List<RecordInfo> records = new ArrayList<>();

    public RecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return records.size();
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RecordInfo recordInfo = records.get(position);
        // INVISIBLE rather than GONE keeps the arrow's space in the row layout.
        viewHolder.arrowImage.setVisibility(View.INVISIBLE);
        // The value from getOffset is used as the drawable resource id.
        viewHolder.image.setImageResource(recordInfo.getOffset());
        // For example, name Data with size 16 shows as "Data: 16 Bytes". The text sizes and bold
        // face below are reapplied on every bind.
        viewHolder.text.setText(String.format("%s: %s Bytes",recordInfo.getName(),recordInfo.getSize()));
        viewHolder.hint.setText(recordInfo.getDescription());
        viewHolder.text.setTextSize(14);
        viewHolder.text.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.hint.setTextSize(12);
    }

    public void updateRecords(List<RecordInfo> records) {
        // Keeps the given list itself and redraws all rows.
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_write;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.hint)
        TextView hint;
        @BindView(R.id.arrow_image)
        ImageView arrowImage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
