/*
 * Adapter that shows AppInfo entries, each with its image, name and info text, in the item_write
 * row layout.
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
import com.fm.nfctools.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from shownItems, not the inherited items, so only updateItems changes what is shown.
 */
public class WriteAdapter extends HeaderFooterAdapter {
    public WriteAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // There are zero rows until updateItems runs, since shownItems starts as an empty list.
        return shownItems.size();
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position is the data index after the base class removes any header offset.
        viewHolder.image.setImageDrawable(shownItems.get(position).getImage());
        viewHolder.text.setText(shownItems.get(position).getName());
        viewHolder.hint.setText(shownItems.get(position).getInfo());
    }

    /**
     * Replaced as a whole by updateItems. The caller's list itself is kept, so later changes to it
     * are seen when rows are next bound.
     */
    private List<AppInfo> shownItems = new ArrayList<>();

    public void updateItems(List<AppInfo> items) {
        // Redraws all rows, because the whole list may differ.
        this.shownItems = items;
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
