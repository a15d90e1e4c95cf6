/*
 * Lists each record of one NDEF message, followed by a last row showing the whole message as hex.
 * Each row is built in code: its LinearLayout is cleared and then filled with selectable TextViews
 * and separator lines. For a record these show the heading, the type, type-specific fields, a hex
 * dump of the payload, and UTF-8 and ASCII readings of it. setData stores the message and hands
 * its record list to the base class.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.NdefData;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class NDEFAdapter extends HeaderFooterAdapter {
    /**
     * Message whose records and payload are shown; bindData reads it, so setData must run before
     * rows are bound.
     */
    NdefData data;

    public NDEFAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        // One extra row holds the whole message; for example, 2 records give 3 rows, with indexes
        // 0 and 1 for records and 2 for the message.
        return items.size() + 1;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are recycled, so views added by an earlier bind are removed first; otherwise
        // they would pile up.
        viewHolder.llContainer.removeAllViews();
        // The index one past the last record selects the message row.
        if (position == data.getRecords().size()) {
            TextView messageText = createTextView(15, String.format("NDEF message:\n%s", ByteUtils.bytesToHex(data.getPayload())));
            viewHolder.llContainer.addView(messageText);
        } else {
            NdefData.RecordBean record = data.getRecords().get(position);
            // The heading is the record label string, the index, a colon, then the content. When
            // content is null, the unsupported-record string replaces the content.
            TextView recordText = createTextView(18, String.format("%s%d:%s",AppUtils.getString(R.string.record),position,record.getContent()==null?AppUtils.getString(R.string.unsupported_record):record.getContent()));
            viewHolder.llContainer.addView(recordText);
            addSeparator(viewHolder.llContainer);

            // An empty payload gets only a length line, with none of the type fields, dumps or a
            // trailing separator.
            if (record.getPayload().length != 0) {
                TextView textView = createTextView(15, String.format("Type: \"%s\"", record.getLanguage()));
                viewHolder.llContainer.addView(textView);
                addSeparator(viewHolder.llContainer);

                // The value from getLanguage, shown above as the Type, selects the extra lines.
                // Unmatched values show the record type as Data only when it is not null.
                switch (record.getLanguage()) {
                    case "T": { // Text
                        TextView textView1 = createTextView(15, String.format("Encoding: \"%s(%s)\"", record.getTitle(), record.getMimeType()));
                        viewHolder.llContainer.addView(textView1);
                        addSeparator(viewHolder.llContainer);

                        TextView textView2 = createTextView(15, String.format("Text: \"%s\"", record.getRecordType()));
                        viewHolder.llContainer.addView(textView2);
                        addSeparator(viewHolder.llContainer);
                        break;
                    }
                    case "U": { // URI
                        TextView uriText = createTextView(15, String.format("URI: \"%s\"", record.getRecordType()));
                        viewHolder.llContainer.addView(uriText);
                        addSeparator(viewHolder.llContainer);
                        break;
                    }
                    case "android.com:pkg": {
                        TextView aarText = createTextView(15, String.format("Package name: \"%s\"", record.getRecordType()));
                        viewHolder.llContainer.addView(aarText);
                        addSeparator(viewHolder.llContainer);
                        break;
                    }
                    default: { // Other type
                        if (record.getRecordType() != null) {
                            TextView otherText = createTextView(15, String.format("Data: \"%s\"", record.getRecordType()));
                            viewHolder.llContainer.addView(otherText);
                            addSeparator(viewHolder.llContainer);
                        }
                        break;
                    }
                }

                String payloadText = ByteUtils.toHexDump(record.getPayload());

                TextView rawText = createTextView(15, "Payload data:");
                // The label keeps only top padding and the dump below keeps only bottom padding,
                // so the two sit together. The dump uses a monospace face so its characters align.
                rawText.setPadding(0, 15, 0, 0);
                viewHolder.llContainer.addView(rawText);

                TextView rawTextData = createTextView(14, payloadText);
                rawTextData.setTypeface(Typeface.MONOSPACE);
                rawTextData.setPadding(0, 0, 0, 15);
                viewHolder.llContainer.addView(rawTextData);
                addSeparator(viewHolder.llContainer);

                try {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // expected to run. If it did, both the UTF-8 and ASCII lines would be left
                    // out.
                    TextView utfText = createTextView(15, String.format("Payload data(UTF8):\n %s", new String(record.getPayload(), "UTF-8")));
                    viewHolder.llContainer.addView(utfText);
                    addSeparator(viewHolder.llContainer);

                    TextView asciiText = createTextView(15, String.format("Payload data(ASCII):\n %s", ByteUtils.bytesToString(record.getPayload())));
                    viewHolder.llContainer.addView(asciiText);
                    addSeparator(viewHolder.llContainer);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                TextView emptyText = createTextView(15, "Payload length: 0 bytes");
                viewHolder.llContainer.addView(emptyText);
            }
        }
    }

    /**
     * Makes a selectable TextView in the content colour. The first argument goes to setTextSize
     * and the second is the shown text, with 15 pixels of padding above and below.
     */
    private TextView createTextView(int text, String format) {
        TextView textView = new TextView(context);
        textView.setTextColor(AppUtils.getColor(R.color.content));
        textView.setTextSize(text);
        textView.setText(format);
        textView.setTextIsSelectable(true);
        textView.setPadding(0, 15, 0, 15);
        return textView;
    }

    private void addSeparator(LinearLayout container) {
        // Passing the container as root attaches the inflated line directly into it.
        View.inflate(context, R.layout.line, container);
    }

    public void setData(NdefData data) {
        this.data = data;
        // The record list becomes the base items, so getDataCount counts the records plus the
        // message row.
        setItems(data.getRecords());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ndef;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
