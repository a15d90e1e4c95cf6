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
     * titleIds and iconids have ten entries and descIds has eleven. initView reads only the first
     * ten of each.
     */
    private int[] titleIds = {2131689778, 2131689808, 2131689741, 2131689815, 2131689532, 2131689820, 2131689521,
            2131689637, 2131689563, 2131689609};
    private int[] descIds = {2131689791, 2131689811, 2131689743, 2131689817, 2131689533, 2131689824, 2131689523,
            2131689639, 2131689562, 2131689608, 2131689756};
    private int[] iconids = {2131558454, 2131558455, 2131558442, 2131558457, 2131558405, 2131558458, 2131558403,
            2131558433, 2131558412, 2131558417};
    private List<AppInfo> items = new ArrayList<>();
    private WriteAdapter adapter;
    private ArrayList<RecordInfo> records = new ArrayList<>();

    /**
     * The Records row is inserted at index 0 only while items still holds just the titleIds rows;
     * later calls only append the record. The "position" extra is stored as the record count,
     * defaulting to 0.
     */
    private void addRecordFromIntent(Intent data) {
        if (items.size() == titleIds.length) {
            AppInfo info = new AppInfo();
            info.setName(AppUtils.getString(2131689755));
            info.setInfo(AppUtils.getString(2131689756));
            info.setImage(AppUtils.getDrawable(2131558447));
            items.add(0, info);
        }
        adapter.updateItems(items);
        RecordInfo recordInfo = data.getParcelableExtra("data");
        recordInfo.setCount(data.getIntExtra("position", 0));
        records.add(recordInfo);
    }

    @Override
    protected int getLayoutId() {
        return 2131427416;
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
                // The last item always opens History. Once the Records row exists, every editor
                // position shifts by one, hence position - 1.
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
        items.clear();
        for (int i = 0; i < titleIds.length; i++) {
            AppInfo info = new AppInfo();
            info.setName(AppUtils.getString(titleIds[i]));
            info.setInfo(AppUtils.getString(descIds[i]));
            info.setImage(AppUtils.getDrawable(iconids[i]));
            items.add(info);
        }
    }

    /**
     * Dispatch is on resultCode, not requestCode. 100 adds a record, 101 removes the Records row
     * and clears the records, and 102 replaces the record list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 100:
                addRecordFromIntent(data);
                break;
            case 101:
                // Assumes the Records row is present at index 0.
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
