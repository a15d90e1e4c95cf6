/*
 * Adapter that shows AppInfo entries from the base item list, each with its image, name and info
 * text.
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

public class RecyclerViewAdapter extends HeaderFooterAdapter{

    public RecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // Rows come straight from the base items set through setItems; a header or footer is
        // counted by the base class.
        return items.size();

    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position is already the data index past any header. Every element of items must be an
        // AppInfo, or this cast throws ClassCastException.
        AppInfo appInfo = (AppInfo) items.get(position);
        viewHolder.hint.setText(appInfo.getInfo());
        viewHolder.text.setText(appInfo.getName());
        // The drawable object is set directly rather than by resource id.
        viewHolder.image.setImageDrawable(appInfo.getImage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recycler;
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
