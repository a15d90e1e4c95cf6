/*
 * Shows saved NdefMessageBean records, each row holding an icon from the bean's image resource id,
 * its type in bold and its message below it.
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
import com.fm.nfctools.tools.sql.NdefMessageBean;
import com.fm.nfctools.util.AppUtils;

public class HistoryAdapter extends HeaderFooterAdapter<NdefMessageBean> {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        NdefMessageBean bean = items.get(position);
        // getImageResId is resolved to a drawable through AppUtils, so it must be a valid drawable
        // resource id.
        viewHolder.image.setImageDrawable(AppUtils.getDrawable(bean.getImageResId()));
        viewHolder.text.setText(bean.getType());
        // Bold is set on every bind, so a recycled row always shows the title in bold.
        viewHolder.text.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.hint.setText(bean.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_history_record;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.hint)
        TextView hint;
        @BindView(R.id.tv_record_type)
        TextView tvRecordType;
        @BindView(R.id.tv_record_time)
        TextView tvRecordTime;

        /**
         * ButterKnife.bind fills all five view fields through the generated holder binding.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
