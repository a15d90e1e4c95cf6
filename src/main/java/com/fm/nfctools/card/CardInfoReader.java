package com.fm.nfctools.card;

import android.app.Activity;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.CardData;
import com.fm.nfctools.bean.NdefData;
import com.fm.nfctools.bean.WifiConfig;
import com.fm.nfctools.util.ActivityStack;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.DialogHelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签信息: reads a tag's NDEF message and memory into a CardData, and formats, reads, writes and
 * wipes NDEF for the Other tab.
 */
public class CardInfoReader {

    private static final int MAX_PAGES = 256;

    /**
     * type 1 dumps the NFC-A pages, type 2 the NFC-V blocks (with DSFID and AFI); every type then
     * reads the NDEF message. A lost tag throws UncheckedIOException, so no half result is sent.
     */
    public static void readTagInfo(Tag tag, CardData cardData, int type) {
        try {
            NfcA nfcA = NfcA.get(tag);
            if (type == 1 && nfcA != null) {
                cardData.setTechList(readPages(nfcA));
            }
            if (type == 2) {
                cardData.setReadable(true);
                readNfcV(NfcV.get(tag), cardData);
            }
            readNdefData(tag, cardData);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * READ (0x30) gives 4 pages from the one asked for and wraps round to page 0 at the tag's
     * end, so only the first is kept: one row per page until the tag refuses a page.
     */
    private static List<String> readPages(NfcA nfcA) throws IOException {
        List<String> rows = new ArrayList<>();
        try {
            nfcA.connect();
            for (int page = 0; page < MAX_PAGES; page++) {
                byte[] data;
                try {
                    data = nfcA.transceive(new byte[]{0x30, (byte) page});
                } catch (TagLostException e) {
                    throw e;
                } catch (IOException e) {
                    break;
                }
                rows.add(ByteUtils.bytesToHexWithSeparator(ByteUtils.subBytes(data, 0, 4), " ").trim().toUpperCase());
            }
        } finally {
            close(nfcA);
        }
        return rows;
    }

    /**
     * GET SYSTEM INFO (0x2B) gives DSFID, AFI and the block count; READ SINGLE BLOCK (0x20) then
     * gives one row per block. rawBytes holds DSFID then AFI.
     */
    private static void readNfcV(NfcV nfcV, CardData cardData) throws IOException {
        byte[] uid = nfcV.getTag().getId();
        byte dsfid = nfcV.getDsfId();
        byte afi = 0;
        int blocks = MAX_PAGES;
        List<String> rows = new ArrayList<>();
        try {
            nfcV.connect();
            byte[] info = nfcV.transceive(ByteUtils.concat(new byte[]{0x22, 0x2B}, uid));
            if (info.length > 1 && (info[0] & 0x01) == 0) {
                int pos = 10;
                if ((info[1] & 0x01) != 0) dsfid = info[pos++];
                if ((info[1] & 0x02) != 0) afi = info[pos++];
                if ((info[1] & 0x04) != 0) blocks = (info[pos] & 0xFF) + 1;
            }
            for (int block = 0; block < blocks; block++) {
                byte[] data = nfcV.transceive(ByteUtils.concat(new byte[]{0x22, 0x20}, uid, new byte[]{(byte) block}));
                if ((data[0] & 0x01) != 0) {
                    break;
                }
                rows.add(ByteUtils.bytesToHexWithSeparator(ByteUtils.subBytes(data, 1, data.length - 1), " ").trim().toUpperCase());
            }
        } catch (TagLostException e) {
            throw e;
        } catch (IOException e) {
            // blocks past the end of memory: keep the rows read so far
        } finally {
            close(nfcV);
        }
        cardData.setRawBytes(new byte[]{dsfid, afi});
        cardData.setTechList(rows);
    }

    /**
     * An NDEF tag sets the card's locked flag (the NDEF view shows it); a tag whose message cannot
     * be read gets NdefData locked (nothing to list).
     */
    private static void readNdefData(Tag tag, CardData cardData) throws IOException {
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) {
            return;
        }
        NdefMessage message = null;
        try {
            ndef.connect();
            message = ndef.getNdefMessage();
        } catch (FormatException e) {
            e.printStackTrace();
        } finally {
            close(ndef);
        }
        NdefData ndefData = new NdefData();
        ndefData.setWritable(ndef.isWritable());
        ndefData.setReadOnly(!ndef.isWritable());
        List<NdefData.RecordBean> beans = new ArrayList<>();
        if (message == null) {
            ndefData.setLocked(true);
        } else {
            for (NdefRecord record : message.getRecords()) {
                beans.add(parseRecord(record));
            }
            ndefData.setMimeType(message.getRecords()[0].toMimeType());
            ndefData.setPayload(message.toByteArray());
        }
        ndefData.setRecords(beans);
        ndefData.setRecordCount(beans.size());
        cardData.setNdefData(ndefData);
        cardData.setLocked(true);
    }

    /**
     * recordType holds the text shown, language the type key ("T", "U", the MIME or external
     * type); content stays null for kinds that are not shown.
     */
    private static NdefData.RecordBean parseRecord(NdefRecord record) {
        NdefData.RecordBean bean = new NdefData.RecordBean();
        byte[] payload = record.getPayload();
        String type = new String(record.getType(), StandardCharsets.UTF_8);
        bean.setPayload(payload);
        String text = null;
        switch (record.getTnf()) {
            case NdefRecord.TNF_WELL_KNOWN:
                bean.setLanguage(type);
                if (Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
                    String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
                    int langLength = payload[0] & 0x3F;
                    bean.setTitle(encoding);
                    bean.setMimeType(new String(payload, 1, langLength, StandardCharsets.US_ASCII));
                    text = new String(payload, 1 + langLength, payload.length - 1 - langLength,
                            encoding.equals("UTF-8") ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
                } else if (Arrays.equals(record.getType(), NdefRecord.RTD_URI)) {
                    text = record.toUri().toString();
                }
                break;
            case NdefRecord.TNF_MIME_MEDIA:
                bean.setLanguage(type);
                bean.setMimeType(type);
                if (type.equals("application/vnd.wfa.wsc")) {
                    WifiConfig wifiConfig = new WifiConfig();
                    wifiConfig.parse(payload);
                    text = wifiConfig.toString();
                } else if (type.equals("application/vnd.bluetooth.ep.oob")) {
                    text = parseBluetooth(payload);
                } else {
                    text = new String(payload, StandardCharsets.UTF_8);
                }
                break;
            case NdefRecord.TNF_EXTERNAL_TYPE:
                bean.setLanguage(type);
                text = new String(payload, StandardCharsets.UTF_8);
                break;
            case NdefRecord.TNF_ABSOLUTE_URI:
                bean.setLanguage(type);
                text = type;
                break;
        }
        bean.setRecordType(text);
        bean.setContent(text);
        return bean;
    }

    /**
     * Bluetooth OOB: 2 length bytes, the MAC (last byte first), then EIR items (length, type,
     * data); 0x08 and 0x09 hold the local name.
     */
    private static String parseBluetooth(byte[] payload) {
        byte[] mac = new byte[6];
        for (int i = 0; i < 6; i++) {
            mac[i] = payload[7 - i];
        }
        String text = "MAC address:" + ByteUtils.bytesToMacString(mac);
        for (int i = 8; i + 1 < payload.length && payload[i] > 0; i += (payload[i] & 0xFF) + 1) {
            int type = payload[i + 1];
            if (type == 0x08 || type == 0x09) {
                text += "\nLocal name:" + new String(payload, i + 2, (payload[i] & 0xFF) - 1, StandardCharsets.UTF_8);
            }
        }
        return text;
    }

    /**
     * 格式化: a blank NdefFormatable tag gets an empty NDEF message.
     */
    public static void processTag(Tag tag) {
        if (Ndef.get(tag) != null) {
            showInfo(R.string.text_nfc_already_ndef);
            return;
        }
        NdefFormatable formatable = NdefFormatable.get(tag);
        if (formatable == null) {
            showInfo(R.string.text_nfc_not_formattable);
            return;
        }
        try {
            formatable.connect();
            formatable.format(emptyMessage());
            showSuccess(R.string.text_nfc_format_success);
        } catch (Exception e) {
            e.printStackTrace();
            showInfo(R.string.text_nfc_format_failed);
        } finally {
            close(formatable);
        }
    }

    /**
     * The tag's NDEF message, or null (no NDEF, empty, lost).
     */
    public static NdefMessage readNdef(Tag tag) {
        Ndef ndef = Ndef.get(tag);
        NdefMessage message = null;
        if (ndef != null) {
            try {
                ndef.connect();
                message = ndef.getNdefMessage();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(ndef);
            }
        }
        if (message == null) {
            showInfo(R.string.no_ndef);
        }
        return message;
    }

    /**
     * Writes the message to an NDEF tag, or formats a blank tag with it; true when written.
     */
    public static boolean writeNdef(Tag tag, NdefMessage message) {
        Ndef ndef = Ndef.get(tag);
        NdefFormatable formatable = ndef == null ? NdefFormatable.get(tag) : null;
        try {
            if (ndef != null) {
                if (!ndef.isWritable()) {
                    showInfo(R.string.text_nfc_tag_read_only);
                    return false;
                }
                if (message.getByteArrayLength() > ndef.getMaxSize()) {
                    showInfo(R.string.text_nfc_tag_too_small);
                    return false;
                }
                ndef.connect();
                ndef.writeNdefMessage(message);
            } else if (formatable != null) {
                formatable.connect();
                formatable.format(message);
            } else {
                showInfo(R.string.tag_unsupported);
                return false;
            }
            showSuccess(R.string.text_nfc_write_success);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showInfo(R.string.text_nfc_write_failed);
            return false;
        } finally {
            close(ndef != null ? ndef : formatable);
        }
    }

    /**
     * 擦除: an NDEF tag is left holding an empty message.
     */
    public static void wipeTag(Tag tag) {
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) {
            showInfo(R.string.no_ndef);
            return;
        }
        if (!ndef.isWritable()) {
            showInfo(R.string.text_nfc_tag_read_only);
            return;
        }
        try {
            ndef.connect();
            ndef.writeNdefMessage(emptyMessage());
            showSuccess(R.string.text_nfc_wipe_success);
        } catch (Exception e) {
            e.printStackTrace();
            showInfo(R.string.text_nfc_write_failed);
        } finally {
            close(ndef);
        }
    }

    private static NdefMessage emptyMessage() {
        return new NdefMessage(new NdefRecord(NdefRecord.TNF_EMPTY, null, null, null));
    }

    private static void showInfo(int resId) {
        Activity top = ActivityStack.instance.top();
        if (top != null) {
            DialogHelper.showInfoToast(top, AppUtils.getString(resId));
        }
    }

    private static void showSuccess(int resId) {
        Activity top = ActivityStack.instance.top();
        if (top != null) {
            DialogHelper.showSuccessToast(top, AppUtils.getString(resId));
        }
    }

    static void close(TagTechnology tech) {
        try {
            if (tech != null && tech.isConnected()) {
                tech.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
