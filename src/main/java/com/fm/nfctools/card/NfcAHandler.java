package com.fm.nfctools.card;

import android.nfc.Tag;

/**
 * NFC-A specifics. (Skeleton: the read issue fills it in.)
 */
public class NfcAHandler {

    public static byte[] readRawBytes(Tag tag) {
        return null;
    }
}
