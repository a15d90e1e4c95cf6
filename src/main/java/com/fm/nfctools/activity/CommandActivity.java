/*
 * Sends a user-typed hex command to the last NFC tag delivered by broadcast and shows a
 * newest-first log of what happened. The receiver registered in initListeners stores the tag and
 * prepends its UID and tech names. onViewClicked validates the text, logs it, picks a tech type
 * and posts tag, operation 257 and command bytes to the NfcWorkerThread handler. MessageHandler
 * prepends the reply or a failure line. commandList is shared by all three paths, and each new
 * entry goes in at index 0.
 */
package com.fm.nfctools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.nfctools.R;
import butterknife.OnClick;

import com.fm.nfctools.adapter.CommandAdapter;
import com.fm.nfctools.bean.CodeLabel;
import com.fm.nfctools.base.BaseNFCActivity;
import com.fm.nfctools.card.NfcTechType;
import com.fm.nfctools.card.NfcWorkerThread;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.BroadcastHelper;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.DialogHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommandActivity extends BaseNFCActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.btn_send)
    QMUIRoundButton btnSend;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Log shown by the adapter; index 0 is the newest line.
     */
    private List<CodeLabel> commandList = new ArrayList<>();
    private CommandAdapter adapter;
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Null until the first broadcast; onViewClicked logs a failure instead of sending while it is
     * null.
     */
    private Tag tag;

    /**
     * Pushes the whole list to the adapter and scrolls to position 0, where the newest line sits.
     */
    private void refreshList() {
        adapter.setItems(commandList);
        recycler.scrollToPosition(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_command;
    }

    @Override
    protected void initListeners() {
        // Each delivered tag replaces the stored one, so commands always go to the most recent
        // tag.
        BroadcastHelper.getInstance(context).register("KEY_TAG", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                tag = bundle.getParcelable("KEY_TAG");
                byte[] bytesId = tag.getId();

                //显示卡的ID
                CodeLabel id = new CodeLabel();
                id.setLabel(AppUtils.getString(R.string.command_uid) + ByteUtils.bytesToHexWithSeparator(bytesId, ":"));
                id.setCode(R.color.app_blue);
                // The UID goes in at 0 and the type line at 1 below, so the pair reads UID then
                // type.
                commandList.add(0, id);

                //显示卡的类型
                StringBuilder typeBuilder = new StringBuilder();
                for (int i = 0; i < tag.getTechList().length; i++) {
                    String type = tag.getTechList()[i];
                    if (type.endsWith("NfcA") || type.endsWith("IsoDep") || type.endsWith("NfcV")) {
                        // Tech names are class names, so "android.nfc.tech.NfcA" splits into
                        // android, nfc, tech, NfcA and index 3 gives "NfcA".
                        String[] types = type.split("\\.");
                        typeBuilder.append(types[3]).append(",");

                    }
                }

                // Drops the trailing comma: "NfcA,IsoDep," becomes "NfcA,IsoDep". Math.max keeps
                // the end at 0 when no tech matched, giving an empty list.
                CodeLabel typeName = new CodeLabel(R.color.text_black, AppUtils.getString(R.string.command_type) + typeBuilder.
                        substring(0, Math.max(0, typeBuilder.length() - 1)).toString());
                commandList.add(1, typeName);
                adapter.setItems(commandList);
                recycler.scrollToPosition(0);

            }
        });
    }

    @Override
    protected void initView() {
        initTopBar();
        setTopBarTitle(AppUtils.getString(R.string.send_command_title));
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommandAdapter(context);
        recycler.setAdapter(adapter);
        // The hint is the first entry and gets pushed down as log lines are prepended.
        commandList.add(new CodeLabel(R.color.text_black, AppUtils.getString(R.string.command_hint)));
        adapter.setItems(commandList);

    }

    @OnClick
    public void onViewClicked() {
        String string = etInput.getText().toString().trim();

        if (string.isEmpty()) {
            DialogHelper.showToastAt(context, AppUtils.getString(R.string.command_empty), Gravity.TOP, 100);
            return;
        }
        // Each byte needs two hex digits, so "ABC" is rejected while "00A4" becomes the two bytes
        // 00 and A4.
        if (string.length() % 2 != 0 || !string.matches("^[A-Fa-f0-9]+$")) {
            DialogHelper.showToastAt(context, AppUtils.getString(R.string.command_not_hex), Gravity.TOP, 100);
            return;
        }

        if (tag == null) {
            commandList.add(0, new CodeLabel(R.color.text_red, AppUtils.getString(R.string.command_failed)));
            refreshList();
            return;
        }
        byte[] command = ByteUtils.hexToBytes(string);

        commandList.add(0, new CodeLabel(R.color.text_black, AppUtils.getString(R.string.command_sent) + ByteUtils.bytesToHexWithSeparator(command, ":")));
        refreshList();

        // Set before the message is posted, so the main handler in place while the worker runs is
        // this activity's MessageHandler.
        AppUtils.setMainHandler(handler);
        //获取卡的类型
        NfcTechType type = null;
        // Later entries overwrite earlier ones; if no entry ends in NfcA or NfcV, type stays null
        // and msg.obj carries null.
        for (int i = 0; i < tag.getTechList().length; i++) {
            String cardType = tag.getTechList()[i];

            if (cardType.endsWith("NfcA")) {
                type = NfcTechType.NFCA;
            }
            if (cardType.endsWith("NfcV")) {
                type = NfcTechType.NFCV;
            }

        }

        //发送指令
        Message msg = new Message();
        msg.obj = type;
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_TAG", tag);
        // 257 is also the what value MessageHandler treats as a successful reply.
        bundle.putInt("KEY_NFC_OPERATIONAL_COMMAND", 257);
        bundle.putByteArray("KEY_NFC_SEND_COMMAND", command);
        msg.setData(bundle);

        NfcWorkerThread.getInstance().getNfcHandler().sendMessage(msg);

    }

    /**
     * Reaches the activity through a WeakReference and drops the message once it has been
     * collected.
     */
    private class MessageHandler extends Handler {
        private final WeakReference<CommandActivity> activityRef;

        public MessageHandler(CommandActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommandActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Any what other than -1 or 257 adds no line but still refreshes the list.
                    case -1:
                        activity.commandList.add(0, new CodeLabel(R.color.text_red, AppUtils.getString(R.string.command_failed)));
                        break;
                    case 257:
                        // For a reply, msg.obj is read as the response text.
                        String str = AppUtils.getString(R.string.command_received) + (String) msg.obj;
                        activity.commandList.add(0, new CodeLabel(R.color.app_blue, str));
                        break;
                }

                activity.refreshList();

            }
        }
    }
}
