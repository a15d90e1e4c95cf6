/*
 * Loads every saved record from the repository singleton and lists it, showing the empty-state
 * text when there are none. A tap turns the chosen bean into a RecordInfo with the same field
 * mapping EditorActivity's fill uses: priority holds the TNF, data the type bytes, path the
 * content and offset the icon. It is returned with result 100 and the screen closes.
 */
package com.fm.nfctools.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.nfctools.R;
import com.fm.nfctools.adapter.HistoryAdapter;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.bean.RecordInfo;
import com.fm.nfctools.tools.sql.NdefMessageBean;
import com.fm.nfctools.tools.sql.NdefMessageRepository;
import com.fm.nfctools.util.AppUtils;

import java.util.List;

/**
 * Lists the records saved from the card-details screen. Picking one returns it as a RecordInfo
 * ("data", with its editor "position") with result 100.
 */
public class HistoryActivity extends BaseInterceptNFCActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initData() {
        setTopBarTitle(AppUtils.getString(R.string.favorites));
        initTopBar();
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        HistoryAdapter adapter = new HistoryAdapter(context);
        recycler.setAdapter(adapter);
        // The click handler indexes this same list, so tap positions match the adapter's rows.
        final List<NdefMessageBean> beans = NdefMessageRepository.getInstance().getRepository().loadAll();
        adapter.setItems(beans);
        if (beans.isEmpty()) findViewById(R.id.tv_no_device).setVisibility(View.VISIBLE);
        adapter.setOnItemClickListener(position -> {
            NdefMessageBean bean = beans.get(position);
            RecordInfo info = new RecordInfo();
            info.setPriority(bean.getTnf());
            info.setData(bean.getTypeBytes());
            info.setPath(bean.getWriteContent());
            info.setName(bean.getType());
            info.setDescription(bean.getMessage());
            info.setSize(bean.getContentLength());
            info.setOffset(bean.getImageResId());
            Intent intent = new Intent();
            intent.putExtra("data", info);
            // This position is the record's editor kind, as in EditorActivity's result, but no
            // index is sent.
            intent.putExtra("position", bean.getPosition());
            setResult(100, intent);
            finish();
        });
    }
}
