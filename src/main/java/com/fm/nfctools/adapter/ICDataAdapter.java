/*
 * Shows a list of strings, one row each, labeled with its position in bracketed hexadecimal. Both
 * columns use a monospace font. setData fills the list from a card's tech list.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.CardData;
import com.fm.nfctools.util.NfcLog;

public class ICDataAdapter extends HeaderFooterAdapter<String> {

    public ICDataAdapter(Context context) {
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
        // Two-digit hex, then uppercased: position 10 gives "[ 0A ]", 255 gives "[ FF ]", and 256
        // widens to "[ 100 ]".
        viewHolder.tvBlock.setText(String.format("[ %02x ]", position).toUpperCase());
        // Monospace keeps labels and content aligned across rows.
        viewHolder.tvBlock.setTypeface(Typeface.MONOSPACE);
        viewHolder.tvContent.setTypeface(Typeface.MONOSPACE);
        String content = items.get(position);
        NfcLog.debug(content);
        viewHolder.tvContent.setText(content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_full_item;
    }

    public void setData(CardData data) {
        // Replaces the current items with the card's tech list strings.
        setItems(data.getTechList());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_block)
        TextView tvBlock;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
