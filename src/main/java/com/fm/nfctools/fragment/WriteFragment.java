/*
 * Lists the NDEF record types a user can write and opens an editor, history or pending-record
 * screen for each tap. initView builds the ten entries and initData attaches them to the
 * RecyclerView through WriteAdapter. onActivityResult adds returned records to records and inserts
 * a "records to write" entry at the top with the first record. The click handler shifts editor
 * positions by one while that entry is present.
 */
package com.fm.nfctools.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.nfctools.R;
import com.fm.nfctools.activity.EditorActivity;
import com.fm.nfctools.activity.HistoryActivity;
import com.fm.nfctools.activity.RecordListActivity;
import com.fm.nfctools.adapter.HeaderFooterAdapter;
import com.fm.nfctools.adapter.WriteAdapter;
import com.fm.nfctools.base.BaseFragment;
import com.fm.nfctools.bean.AppInfo;
import com.fm.nfctools.bean.RecordInfo;
import com.fm.nfctools.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WriteFragment with RecyclerView
 */
public class WriteFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * titleIds and iconIds have ten entries and descIds has eleven. initView reads only the first
     * ten of each.
     */
    private int[] titleIds = {R.string.text_record, R.string.url_record, R.string.phone_record, R.string.contact_record, R.string.bluetooth_record, R.string.wifi_record, R.string.app_record,
            R.string.location_record, R.string.custom_record, R.string.favorites};
    private int[] descIds = {R.string.text_record_desc, R.string.url_record_desc, R.string.phone_record_desc, R.string.contact_record_desc, R.string.bluetooth_record_desc, R.string.wifi_record_desc, R.string.app_record_desc,
            R.string.location_record_desc, R.string.custom_record_desc, R.string.favorites_desc, R.string.records_to_write_desc};
    private int[] iconIds = {R.mipmap.text, R.mipmap.url, R.mipmap.phone, R.mipmap.visiting, R.mipmap.bluetooth, R.mipmap.wifi, R.mipmap.app,
            R.mipmap.location, R.mipmap.custom_record, R.mipmap.favorite};
    /**
     * Adapter data: the ten type entries, plus a records entry at index 0 once a record has been
     * returned.
     */
    private List<AppInfo> items = new ArrayList<>();
    private WriteAdapter adapter;
    /**
     * Records collected from the editor, passed to RecordListActivity and replaced by the list it
     * returns.
     */
    private ArrayList<RecordInfo> records = new ArrayList<>();

    /**
     * The records entry is inserted only while items holds exactly the ten base entries, so
     * repeated records add it once.
     */
    private void addRecordFromIntent(Intent data) {
        if (items.size() == titleIds.length) {
            AppInfo info = new AppInfo();
            info.setName(AppUtils.getString(R.string.records_to_write));
            info.setInfo(AppUtils.getString(R.string.records_to_write_desc));
            info.setImage(AppUtils.getDrawable(R.mipmap.record_list));
            items.add(0, info);
        }
        adapter.updateItems(items);
        RecordInfo recordInfo = data.getParcelableExtra("data");
        // The record's count is set from the returned "position" extra, or 0 when it is missing.
        recordInfo.setCount(data.getIntExtra("position", 0));
        records.add(recordInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write;
    }

    @Override
    protected void initData() {
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WriteAdapter(context);
        recycler.setAdapter(adapter);
        adapter.updateItems(items);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The last entry always opens history, whether or not the records entry is
                // present.
                if (position == items.size() - 1) {
                    //History
                    startActivityForResultWithExtras(null, HistoryActivity.class, 100);
                } else if (items.size() > titleIds.length) {
                    if (position == 0) {
                        //Records
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("info", records);
                        startActivityForResultWithExtras(bundle, RecordListActivity.class, 101);
                    } else {
                        Bundle bundle = new Bundle();
                        // The records entry at index 0 shifts the others down, so position 3 opens
                        // the editor for type 2.
                        bundle.putInt("position", position - 1);
                        startActivityForResultWithExtras(bundle, EditorActivity.class, 100);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    startActivityForResultWithExtras(bundle, EditorActivity.class, 100);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        // Cleared first so a repeated initView does not duplicate the entries.
        items.clear();
        for (int i = 0; i < titleIds.length; i++) {
            AppInfo info = new AppInfo();
            info.setName(AppUtils.getString(titleIds[i]));
            info.setInfo(AppUtils.getString(descIds[i]));
            info.setImage(AppUtils.getDrawable(iconIds[i]));
            items.add(info);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode rather than requestCode: 100 adds a record, 101 removes the
        // entry at index 0 and empties records, and 102 replaces records with the returned list.
        switch (resultCode) {
            case 100:
                addRecordFromIntent(data);
                break;
            case 101:
                items.remove(0);
                records.clear();
                adapter.updateItems(items);
                break;
            case 102:
                records = data.getParcelableArrayListExtra("info");
                break;
        }
    }

}
