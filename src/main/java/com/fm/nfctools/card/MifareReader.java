package com.fm.nfctools.card;

import android.nfc.Tag;
import android.os.Bundle;

/**
 * Reads MIFARE Classic cards. (Skeleton: the read issue fills it in.)
 */
public class MifareReader {

    public static boolean isMifareClassic(Tag tag) {
        return false;
    }

    public static void handleMifareCommand(Bundle bundle) {
    }
}
