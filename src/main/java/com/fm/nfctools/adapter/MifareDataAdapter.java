/*
 * Shows one row per sector: a label made of the sector string plus the row index, and a text dump
 * with one line per block. Each present block is printed as space-separated hex bytes. A null
 * block prints a line of 16 "XX" placeholders. A null sector or block list prints four placeholder
 * lines.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.MifareData;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;

import java.util.List;

public class MifareDataAdapter extends HeaderFooterAdapter<MifareData.SectorData> {

    public MifareDataAdapter(Context context) {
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
        MifareData.SectorData data = items.get(position);
        // The index is appended directly, e.g. position 3 gives the sector string followed by "3".
        viewHolder.sector.setText(AppUtils.getString(R.string.sector) + position);
        StringBuilder builder = new StringBuilder();

        if (data != null && data.getBlocks() != null) {
            for (int i = 0; i < data.getBlocks().size(); i++) {
                List<MifareData.SectorData.BlockData> blocks = data.getBlocks();
                MifareData.SectorData.BlockData blockData = null;
                if (blocks != null) {
                    blockData = blocks.get(i);
                }
                if (blockData != null) {
                    // Hex bytes joined with spaces, one line per block in list order.
                    builder.append(ByteUtils.bytesToHexWithSeparator(blockData.getData(), " "));
                    builder.append("\n");
                } else {
                    // A missing block still takes one line, 16 "XX " entries, so the other lines
                    // keep their places.
                    for (int j = 0; j < 16; j++) {
                        builder.append("XX ");
                    }
                    builder.append("\n");
                }
            }
        } else {
            // With no sector data or block list, four placeholder lines are shown in place of the
            // dump.
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 16; j++) {
                    builder.append("XX ");
                }
                builder.append("\n");
            }
        }
        // Monospace keeps the hex columns aligned from line to line.
        viewHolder.memoryContent.setTypeface(Typeface.MONOSPACE);
        viewHolder.memoryContent.setText(builder.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mifare;
    }

    public void setData(MifareData data) {
        // Replaces the current items with the sectors of the given data; each sector may be null
        // and still gets a row.
        setItems(data.getSectors());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sector)
        TextView sector;
        @BindView(R.id.memory_content)
        AppCompatTextView memoryContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
