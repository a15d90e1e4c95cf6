/*
 * Lists devices, each row showing its UID and whether it is online, plus two LED buttons. The
 * buttons are enabled only while the device is connected. Their clicks are forwarded with the row
 * position to whichever open or close listener has been set.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.tools.network.result.DeviceInfo;
import com.fm.nfctools.util.AppUtils;

public class DeviceListAdapter extends HeaderFooterAdapter<DeviceInfo.DataBean> {
    /**
     * Both listeners stay null until set; clicks are ignored while they are null.
     */
    private OpenListener openListener;
    private CloseListener closeListener;

    public DeviceListAdapter(Context context) {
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
    public void bindData(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        DeviceInfo.DataBean dataBean = items.get(position);
        holder.tvUid.setText(AppUtils.getString(R.string.device_uid) + dataBean.getUid());
        // Only a connect value of 1 counts as online; any other value disables both buttons and
        // shows the offline text.
        if (dataBean.getConnect() == 1) {
            holder.btnCloseLed.setEnabled(true);
            holder.btnOpenLed.setEnabled(true);
            holder.tvConnect.setText(AppUtils.getString(R.string.device_online));
        } else {
            holder.btnCloseLed.setEnabled(false);
            holder.btnOpenLed.setEnabled(false);
            holder.tvConnect.setText(AppUtils.getString(R.string.device_offline));
        }
        // The listener is replaced on each bind and captures the position given at that bind,
        // which is the index passed to the callback.
        holder.btnCloseLed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onItemClick(position);
                }
            }
        });
        holder.btnOpenLed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openListener != null) {
                    openListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * The field is read when the click happens, so a listener set after binding still receives
     * clicks.
     */
    public void setOnClickCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnClickOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_device_list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_uid)
        TextView tvUid;
        @BindView(R.id.tv_connect)
        TextView tvConnect;
        @BindView(R.id.btn_open_led)
        Button btnOpenLed;
        @BindView(R.id.btn_close_led)
        Button btnCloseLed;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the position of the row whose close button was tapped.
     */
    public interface CloseListener {
        void onItemClick(int i);
    }

    /**
     * Receives the position of the row whose open button was tapped.
     */
    public interface OpenListener {
        void onItemClick(int i);
    }
}
