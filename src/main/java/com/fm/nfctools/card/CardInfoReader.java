package com.fm.nfctools.card;

import android.nfc.NdefMessage;
import android.nfc.Tag;

import com.fm.nfctools.bean.CardData;

/**
 * Reads and changes a tag's NDEF content. (Skeleton: the read issue fills it in.)
 */
public class CardInfoReader {

    public static void readTagInfo(Tag tag, CardData cardData, int type) {
    }

    public static NdefMessage readNdef(Tag tag) {
        return null;
    }

    public static boolean writeNdef(Tag tag, NdefMessage message) {
        return false;
    }

    public static void processTag(Tag tag) {
    }

    public static void wipeTag(Tag tag) {
    }
}
