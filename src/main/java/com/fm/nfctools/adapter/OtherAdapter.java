/*
 * Adapter for a fixed menu of five entries, each shown as an icon and a label taken from two
 * parallel arrays by the same index.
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
import com.fm.nfctools.util.AppUtils;

public class OtherAdapter extends HeaderFooterAdapter {
    /**
     * Label strings are resolved when the adapter is built. Labels and icons must keep the same
     * length and order, because getDataCount uses only the label count.
     */
    String[] labels = {AppUtils.getString(R.string.template),AppUtils.getString(R.string.key_manager),
            AppUtils.getString(R.string.protocol_parsing),AppUtils.getString(R.string.set_money),AppUtils.getString(R.string.history_record)};
    int[] icons = {R.drawable.ic_template,R.drawable.ic_key,R.drawable.ic_protocol,R.drawable.ic_money,R.drawable.ic_history};

    public OtherAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // Five rows; a header and footer, when set, are added by the base class.
        return labels.length;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.text.setText(labels[position]);
        // The arrow view is bound but left as the layout defines it.
        viewHolder.image.setImageResource(icons[position]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_other;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.arrow_image)
        ImageView arrowImage;
        @BindView(R.id.image)
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
