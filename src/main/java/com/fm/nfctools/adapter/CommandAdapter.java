/*
 * Shows a list of CodeLabel items, one item_command row each, whose text is the item's label and
 * whose text color comes from its code.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.CodeLabel;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.view.MTextView;

public class CommandAdapter extends HeaderFooterAdapter<CodeLabel> {

    public CommandAdapter(Context context) {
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
        CodeLabel label = items.get(position);
        viewHolder.tvContent.setText(label.getLabel());
        // The code is passed to AppUtils.getColor as a color resource id, so each item's code must
        // name a valid color resource.
        viewHolder.tvContent.setTextColor(AppUtils.getColor(label.getCode()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_command;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        MTextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills tvContent through the generated holder binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
