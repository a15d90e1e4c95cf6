package com.fm.nfctools.card;

import android.nfc.Tag;
import android.nfc.tech.NfcA;

/**
 * NFC-A卡信息
 */
public class NfcAHandler {

    /**
     * ATQA bytes then SAK, e.g. {0x44, 0x00, 0x08}; null when the tag is not NFC-A.
     */
    public static byte[] readRawBytes(Tag tag) {
        NfcA nfcA = NfcA.get(tag);
        if (nfcA == null) {
            return null;
        }
        byte[] atqa = nfcA.getAtqa();
        byte[] raw = new byte[atqa.length + 1];
        System.arraycopy(atqa, 0, raw, 0, atqa.length);
        raw[atqa.length] = (byte) nfcA.getSak();
        return raw;
    }
}
