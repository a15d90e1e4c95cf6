package com.fm.nfctools.card;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.CardData;
import com.fm.nfctools.bean.RecordInfo;
import com.fm.nfctools.util.AppListLoader;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * NFC后台线程: one background looper that runs the tag requests. Results go to the handler set
 * last (setCallbackHandler or AppUtils.setMainHandler); typed outcomes go through
 * AppUtils.sendTypedMessage.
 */
public class NfcWorkerThread extends HandlerThread {

    private static final String KEY_TAG = "KEY_TAG";
    private static final String KEY_NFC_OPERATIONAL_COMMAND = "KEY_NFC_OPERATIONAL_COMMAND";
    private static NfcWorkerThread instance;
    private Handler nfcHandler;

    private NfcWorkerThread() {
        super("NfcWorkerThread");
        start();
        nfcHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleRequest(msg);
            }
        };
    }

    public static synchronized NfcWorkerThread getInstance() {
        if (instance == null) {
            instance = new NfcWorkerThread();
        }
        return instance;
    }

    public Handler getNfcHandler() {
        return nfcHandler;
    }

    /**
     * Results go to one handler: the one set here or through AppUtils.setMainHandler, whichever
     * came last.
     */
    public void setCallbackHandler(Handler handler) {
        AppUtils.setMainHandler(handler);
    }

    private void handleRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (msg.what == 6 && bundle.getInt("NDEF_KEY") == 6) {
            ArrayList<RecordInfo> infos = bundle.getParcelableArrayList("info");
            writeRecords(bundle.getParcelable(KEY_TAG), infos);
            return;
        }
        if (bundle.getInt("isodep_type") == 1000) {
            CardOperations.handleNfcOperation(bundle);
            return;
        }
        Tag tag = bundle.getParcelable(KEY_TAG);
        NfcTechType type = (NfcTechType) msg.obj;
        switch (bundle.getInt(KEY_NFC_OPERATIONAL_COMMAND)) {
            case 256:
                readTag(tag, type, bundle);
                break;
            case 257:
                sendCommand(tag, type, bundle.getByteArray("KEY_NFC_SEND_COMMAND"));
                break;
            case 258:
                writeUserMemory(tag, bundle.getByteArray("data"));
                break;
            default:
                // what 0 without a command asks for the installed apps
                if (msg.what == 0) {
                    AppUtils.sendMessageTo(AppListLoader.getInstalledApps(AppUtils.getContext()), 0, AppUtils.getHandler());
                }
                break;
        }
    }

    /**
     * 读卡: answers 1, 2, 4, 4102 or 5 with a CardData; -1 (with an empty CardData) when the read
     * fails.
     */
    private void readTag(Tag tag, NfcTechType type, Bundle bundle) {
        try {
            if (type == NfcTechType.MifareClassic) {
                MifareReader.handleMifareCommand(bundle);
                return;
            }
            if (type == NfcTechType.IsoDep) {
                CardOperations.handleNfcOperation(bundle);
                return;
            }
            CardData cardData = new CardData();
            cardData.setCardId(ByteUtils.bytesToMacString(tag.getId()));
            int what;
            switch (type) {
                case NFCV:
                    what = 2;
                    CardInfoReader.readTagInfo(tag, cardData, 2);
                    break;
                case NFCF:
                    what = 4102;
                    NfcF nfcF = NfcF.get(tag);
                    cardData.setType("0x" + ByteUtils.bytesToHex(nfcF.getManufacturer()));
                    cardData.setTypeName("0x" + ByteUtils.bytesToHex(nfcF.getSystemCode()));
                    break;
                default:
                    what = 1;
                    cardData.setRawBytes(NfcAHandler.readRawBytes(tag));
                    CardInfoReader.readTagInfo(tag, cardData, 1);
                    break;
            }
            AppUtils.sendMessageTo(cardData, what, AppUtils.getHandler());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendMessageTo(new CardData(), -1, AppUtils.getHandler());
        }
    }

    /**
     * 发送指令: answers 257 with the response as hex, or -1.
     */
    private void sendCommand(Tag tag, NfcTechType type, byte[] command) {
        TagTechnology tech = null;
        try {
            if (type == NfcTechType.NFCA) {
                NfcA nfcA = NfcA.get(tag);
                tech = nfcA;
                nfcA.connect();
                AppUtils.sendMessageTo(ByteUtils.bytesToHex(nfcA.transceive(command)), 257, AppUtils.getHandler());
            } else if (type == NfcTechType.NFCV) {
                NfcV nfcV = NfcV.get(tag);
                tech = nfcV;
                nfcV.connect();
                AppUtils.sendMessageTo(ByteUtils.bytesToHex(nfcV.transceive(command)), 257, AppUtils.getHandler());
            } else {
                AppUtils.sendMessageTo(null, -1, AppUtils.getHandler());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendMessageTo(null, -1, AppUtils.getHandler());
        } finally {
            CardInfoReader.close(tech);
        }
    }

    /**
     * 写入配网数据: page writes into the user memory after the NDEF message (behind its terminator
     * TLV), answering 259 or 514.
     */
    private void writeUserMemory(Tag tag, byte[] data) {
        NfcA nfcA = NfcA.get(tag);
        try {
            nfcA.connect();
            byte[] pages = new byte[0];
            int offset = 0;
            // Walks the TLVs from page 4 to the terminator (0xFE), reading 4 pages at a time.
            while (true) {
                while (pages.length < offset + 4) {
                    pages = ByteUtils.concat(pages, nfcA.transceive(new byte[]{0x30, (byte) (4 + pages.length / 4)}));
                }
                int tlvTag = pages[offset] & 0xFF;
                if (tlvTag == 0xFE) {
                    break;
                }
                if (tlvTag == 0x00) {
                    offset++;
                    continue;
                }
                int len = pages[offset + 1] & 0xFF;
                offset += 2;
                if (len == 0xFF) {
                    len = ((pages[offset] & 0xFF) << 8) | (pages[offset + 1] & 0xFF);
                    offset += 2;
                }
                offset += len;
            }
            int start = 4 + offset / 4 + 1;
            for (int i = 0; i < data.length; i += 4) {
                byte[] cmd = new byte[6];
                cmd[0] = (byte) 0xA2;
                cmd[1] = (byte) (start + i / 4);
                System.arraycopy(data, i, cmd, 2, Math.min(4, data.length - i));
                nfcA.transceive(cmd);
            }
            AppUtils.sendTypedMessage(259, AppUtils.getString(R.string.text_nfc_write_wifi_success));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_write_wifi_failed));
        } finally {
            CardInfoReader.close(nfcA);
        }
    }

    /**
     * 写入NDEF: the records as one message; type 2 on success, 514 with the reason otherwise.
     */
    private void writeRecords(Tag tag, List<RecordInfo> infos) {
        Ndef ndef = Ndef.get(tag);
        NdefFormatable formatable = ndef == null ? NdefFormatable.get(tag) : null;
        try {
            NdefRecord[] records = new NdefRecord[infos.size()];
            for (int i = 0; i < records.length; i++) {
                records[i] = createRecord(infos.get(i));
            }
            NdefMessage message = new NdefMessage(records);
            if (ndef != null) {
                ndef.connect();
                if (!ndef.isWritable()) {
                    AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_tag_read_only));
                    return;
                }
                if (message.getByteArrayLength() > ndef.getMaxSize()) {
                    AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_tag_too_small));
                    return;
                }
                ndef.writeNdefMessage(message);
            } else if (formatable != null) {
                formatable.connect();
                formatable.format(message);
            } else {
                AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.tag_unsupported));
                return;
            }
            AppUtils.sendTypedMessage(2, AppUtils.getString(R.string.text_nfc_write_success));
        } catch (TagLostException e) {
            AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_has_no_nfc_tips));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_write_failed));
        } finally {
            CardInfoReader.close(ndef != null ? ndef : formatable);
        }
    }

    /**
     * priority is the TNF, data the type and path the content. Wi-Fi and Bluetooth content is hex.
     */
    private static NdefRecord createRecord(RecordInfo info) throws FormatException {
        String type = new String(info.getData(), StandardCharsets.UTF_8);
        String content = info.getPath() == null ? "" : info.getPath();
        switch (info.getPriority()) {
            case NdefRecord.TNF_WELL_KNOWN:
                if ("T".equals(type)) {
                    return NdefRecord.createTextRecord(null, content);
                }
                if ("U".equals(type)) {
                    return NdefRecord.createUri(content);
                }
                break;
            case NdefRecord.TNF_MIME_MEDIA:
                if ("application/vnd.wfa.wsc".equals(type) || "application/vnd.bluetooth.ep.oob".equals(type)) {
                    return NdefRecord.createMime(type, ByteUtils.hexToBytes(content));
                }
                return NdefRecord.createMime(type, content.getBytes(StandardCharsets.UTF_8));
            case NdefRecord.TNF_EXTERNAL_TYPE:
                if ("android.com:pkg".equals(type)) {
                    return NdefRecord.createApplicationRecord(content);
                }
                break;
        }
        return new NdefRecord(info.getPriority(), info.getData(), new byte[0], content.getBytes(StandardCharsets.UTF_8));
    }
}
