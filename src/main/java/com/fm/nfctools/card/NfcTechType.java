package com.fm.nfctools.card;

/**
 * The tag technology a request to NfcWorkerThread is about.
 */
public enum NfcTechType {
    NFCA, NFCV, NFCF, IsoDep, MifareClassic
}
