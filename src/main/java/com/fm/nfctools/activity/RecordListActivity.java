/*
 * Lists the NDEF records queued for writing, lets the user edit, copy or delete each one, and
 * writes the whole list to a tag. The record list arrives under "info" and is the shared state:
 * the item menu and the editor's results change it, the footer shows its total size, and
 * returnResult hands it back. Writing starts from the dialog that onClick opens. A tag that
 * arrives in onNewIntent while that dialog is up goes to the NFC worker thread together with the
 * list, and the worker's reply comes back through onMessage.
 */
package com.fm.nfctools.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.nfctools.App;
import com.fm.nfctools.R;
import com.fm.nfctools.adapter.HeaderFooterAdapter;
import com.fm.nfctools.adapter.RecordAdapter;
import com.fm.nfctools.base.BaseNFCActivity;
import com.fm.nfctools.bean.RecordInfo;
import com.fm.nfctools.card.NfcWorkerThread;
import com.fm.nfctools.card.listener.MessageListener;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.DialogHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;

public class RecordListActivity extends BaseNFCActivity implements MessageListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.write_data)
    LinearLayout writeData;
    @BindView(R.id.tv_write)
    TextView tvWrite;

    private RecordAdapter recordAdapter;
    /**
     * Left null by initView when the intent has no extras.
     */
    private ArrayList<RecordInfo> recordList;
    private QMUITipDialog progressDialog;

    /**
     * Adds up each record's size for the footer; records of 9 and 15 bytes show the write-size
     * label followed by "/24Bytes".
     */
    private void updateWriteSize() {
        int size = 0;
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo recordInfo = recordList.get(i);
            size += recordInfo.getSize();
        }
        tvWrite.setText(String.format("%s/%sBytes", AppUtils.getString(R.string.write_size), size));
    }

    private void showItemMenu(final int position) {
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(context);
        builder.addItems(new String[]{AppUtils.getString(R.string.menu_edit),
                AppUtils.getString(R.string.menu_copy), AppUtils.getString(R.string.menu_delete),
                AppUtils.getString(R.string.menu_cancel)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the menu index: 0 edits, 1 copies, 2 deletes, and 3 (cancel) leaves the
                // list unchanged.
                switch (which) {
                    case 0:
                        Bundle bundle = new Bundle();
                        // The editor receives the record's count under "position" and its list
                        // index under "index". Both come back in the result that onActivityResult
                        // handles.
                        bundle.putInt("position", recordList.get(position).getCount());
                        bundle.putParcelable("recordInfo", recordList.get(position));
                        bundle.putInt("index", position);
                        openActivityForResult(bundle, EditorActivity.class, 100);
                        break;

                    case 1:
                        // The same instance is added again, so it appears twice in the list.
                        recordList.add(recordList.get(position));
                        recordAdapter.updateRecords(recordList);
                        break;

                    case 2:
                        recordList.remove(position);
                        recordAdapter.updateRecords(recordList);
                        break;
                }
                // Deleting the last record ends the screen with result code 101 and no list.
                // Otherwise the footer total is refreshed.
                if (recordList.isEmpty()) {
                    Intent intent = new Intent();
                    setResult(101, intent);
                    dialog.dismiss();
                    finish();
                } else {
                    updateWriteSize();
                    dialog.dismiss();
                }
            }
        });
        builder.create(R.style.DialogTheme2).show();
    }

    /**
     * Both the top bar back button and the system back key end here, so the caller gets the
     * current list with result code 102 even when nothing was written.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("info", recordList);
        setResult(102, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initData() {
        topbar.setTitle(R.string.records_to_write);
        lineView.setVisibility(View.VISIBLE);
        writeData.setVisibility(View.VISIBLE);
        writeData.setClickable(true);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResult();
            }
        });
        progressDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.writing));
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            recordList = bundle.getParcelableArrayList("info");

        recycler.setLayoutManager(new LinearLayoutManager(context));
        recordAdapter = new RecordAdapter(context);
        recycler.setAdapter(recordAdapter);
        recordAdapter.updateRecords(recordList);
        recordAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showItemMenu(position);
            }
        });
        updateWriteSize();
    }

    @Override
    public void onMessage(Bundle bundle) {
        // Every reply closes the progress dialog. Type 2 shows a success toast; any other type
        // shows an info toast with the same message text.
        progressDialog.dismiss();
        int state = bundle.getInt("type");
        String msg = bundle.getString("msg");
        switch (state) {
            case 2:
                DialogHelper.showSuccessToast(context, msg);
                break;
            default:
                DialogHelper.showInfoToast(context, msg);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code, not the request code. The editor's code 100 puts the
        // edited record back at the returned index and restores its count; other codes change
        // nothing.
        switch (resultCode) {
            case 100:
                RecordInfo recordInfo = data.getParcelableExtra("data");
                // Missing extras default to 0, which targets the first record.
                int i = data.getIntExtra("position", 0);
                int index = data.getIntExtra("index", 0);
                recordInfo.setCount(i);
                recordList.remove(index);
                recordList.add(index, recordInfo);
                recordAdapter.updateRecords(recordList);
                updateWriteSize();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    @OnClick
    public void onClick() {
        // Opens the base class dialog; a tag that arrives while it is showing starts the write in
        // onNewIntent.
        showDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tag that arrives while no dialog is showing is ignored here.
        if (isDialogShowing()) {
            dismissDialog();
            progressDialog.show();
            Bundle ndef = new Bundle();
            // currentTag is held by the base class. The worker gets the tag, the code 6 (in both
            // the bundle and message.what) and the full record list.
            ndef.putParcelable("KEY_TAG", currentTag);
            ndef.putInt("NDEF_KEY", 6);
            ndef.putParcelableArrayList("info", recordList);
            // The listener is set before the message is sent, so the worker's reply reaches
            // onMessage.
            App.getRepository().setMessageListener(this);
            Message message = new Message();
            message.what = 6;
            message.setData(ndef);
            NfcWorkerThread.getInstance().getNfcHandler().sendMessage(message);
        }
    }
}
