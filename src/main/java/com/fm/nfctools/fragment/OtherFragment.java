/*
 * Offers a list of NFC tools and runs the chosen one when a tag arrives. A click stores the item's
 * position in selectedType and opens a dialog or an activity. initData registers a "KEY_TAG"
 * receiver that acts only while dialog is showing and passes each tag to process, clone or wipe
 * handling according to selectedType. Cloning has two phases: handleTag caches the NDEF message of
 * a source tag, then writes it to following tags until the clone dialog is dismissed.
 */
package com.fm.nfctools.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.nfctools.R;
import com.fm.nfctools.activity.CommandActivity;
import com.fm.nfctools.activity.NetWorkActivity;
import com.fm.nfctools.adapter.HeaderFooterAdapter;
import com.fm.nfctools.adapter.OtherAdapter;
import com.fm.nfctools.base.BaseFragment;
import com.fm.nfctools.card.CardInfoReader;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.BroadcastHelper;
import com.fm.nfctools.util.CustomDialog;
import com.fm.nfctools.util.DialogHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class OtherFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }
    /**
     * Position of the last clicked item; it is -1 until a click, and -1 matches no case in the
     * receiver.
     */
    private int selectedType=-1;
    // true while the source tag still has to be read, false while waiting for the target tag
    private boolean firstScan=true;
    /**
     * Set by showTagDialog and used by handleTag, so they always belong to the most recent clone
     * dialog.
     */
    private TextView tvTitle;
    private TextView tvStatus;
    private Button btnAction;

    @Override
    protected void initView(View view) {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        recycler.setLayoutManager(linearLayoutManager);
        OtherAdapter otherAdapter=new OtherAdapter(context);
        recycler.setAdapter(otherAdapter);

        otherAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored before any dialog opens, because the receiver reads it only when the tag
                // arrives.
                selectedType=position;
                // Position 2 asks for confirmation and then opens the same dialog as position 0;
                // positions 3 and 4 lead to activities and take no tag.
                switch (position){
                    case 0:
                        showDialog();
                        break;
                    case 1:
                        showTagDialog();
                        break;
                    case 2:
                        showResetDialog(position);
                        break;
                    case 3:
                        showCommandDialog();
                        break;
                    case 4:
                        startActivityWithExtras(null,NetWorkActivity.class);
                        break;
                }
            }
        });
    }

    private void showResetDialog(int type){
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(AppUtils.getString(R.string.wiping_card_title));
        builder.setMessage(AppUtils.getString(R.string.wiping_card_msg));
        builder.addAction(AppUtils.getString(R.string.app_cancal), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(AppUtils.getString(R.string.confirm), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Set again just before showDialog, so a tag that arrives while that dialog shows
                // is wiped.
                selectedType=type;
               showDialog();
            }
        });
        QMUIDialog dialog=builder.create();
        dialog.show();
    }

    private NdefMessage ndefMessage;
    /**
     * First phase reads the source message, and a null result keeps firstScan true, so the next
     * tag is tried as a source again. Second phase writes the cached message to the tag.
     */
    private void handleTag(Tag tag){
        if(firstScan){
            ndefMessage=CardInfoReader.readNdef(tag);
            if(ndefMessage==null){
                return;
            }
            firstScan=false;
            tvStatus.setText(AppUtils.getString(R.string.hold_new_rv));
            return;
        }
        // Reached only with firstScan false; it warns instead of writing when no message is
        // cached.
        NdefMessage msg=ndefMessage;
        if(msg==null){
            DialogHelper.showWarningToast(context,AppUtils.getString(R.string.hold_rv));
            return;
        }


        // On success the action button appears so the same message can be written to another tag.
        // On failure the status is left as it is, and the next tag is again treated as a target.
        boolean result= CardInfoReader.writeNdef(tag,msg);
            if(result){
                btnAction.setText(AppUtils.getString(R.string.card_cloning));
                btnAction.setVisibility(View.VISIBLE);
                tvStatus.setText(AppUtils.getString(R.string.hold_clone_rv));
            }
    }

    /**
     * Builds the clone dialog from dialog_nfc_hint, keeps its status and action views for
     * handleTag, and stores the dialog in dialog, so the receiver handles tags as clone scans
     * while it shows.
     */
    private void showTagDialog(){
        CustomDialog customDialog=new CustomDialog(context);

        View pageView= AppUtils.inflateView(context,R.layout.dialog_nfc_hint,null);
        tvTitle=pageView.findViewById(R.id.tv_title);
        tvStatus=pageView.findViewById(R.id.tv_status);
        Button btnCancal=pageView.findViewById(R.id.btn_cancal);
        btnAction=pageView.findViewById(R.id.btn_action);
        btnAction.setVisibility(View.GONE);
        tvTitle.setText(AppUtils.getString(R.string.card_clone));
        customDialog.setCustomView(pageView);
        btnCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Stays in the write phase with the cached message and hides the button until the next
        // successful write.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstScan=false;
                tvStatus.setText(AppUtils.getString(R.string.hold_new_rv));
                btnAction.setVisibility(View.GONE);
            }
        });
        dialog=customDialog.create(R.style.QMUI_Compat_NoActionBar);
        dialog.show();
        // Any dismissal returns to the source-read phase and clears dialog, so later tags are
        // ignored; ndefMessage is kept until the next source read replaces it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                firstScan=true;
                dialog=null;
            }
        });
    }

    /**
     * Asks for confirmation before opening CommandActivity; no tag is involved.
     */
    private void showCommandDialog(){
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(AppUtils.getString(R.string.send_command));
        builder.setMessage(AppUtils.getString(R.string.command_msg));
        builder.addAction(AppUtils.getString(R.string.app_cancal), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(AppUtils.getString(R.string.confirm), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                startActivityWithExtras(null,CommandActivity.class);
            }
        });
        QMUIDialog dialog=builder.create();
        dialog.show();
    }

    @Override
    protected void initData() {
        // The registration key and the extra name are both "KEY_TAG"; onDestroy removes the
        // receiver by the same key.
        BroadcastHelper.getInstance(context).register("KEY_TAG", new BroadcastReceiver() {
            @Override
            public void onReceive(Context contnet,Intent intent) {
                // Tags are dropped unless dialog is non-null and showing.
                if(dialog==null||!dialog.isShowing()){
                    return;
                }
                // For processing and wiping, the dialog closes before the tag is handled, so each
                // such dialog takes one tag; the clone dialog stays open through both phases.
                if(selectedType!=1){
                    dismissDialog();
                }
                if(intent!=null){
                    Tag tag=intent.getExtras().getParcelable("KEY_TAG");
                    // selectedType 3, 4 or -1 matches no case, so the tag is dropped.
                    switch (selectedType){
                        case 0:
                            CardInfoReader.processTag(tag);
                            break;
                        case 1:
                            handleTag(tag);
                            break;
                        case 2:
                            CardInfoReader.wipeTag(tag);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastHelper.getInstance(context).unregister("KEY_TAG");
    }
}
