package com.fm.nfctools.card;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the NFC requests on one background looper. (Skeleton: the read issue fills it in.)
 */
public class NfcWorkerThread extends HandlerThread {
    private static NfcWorkerThread instance;
    private Handler nfcHandler;
    private Handler callbackHandler;

    private NfcWorkerThread() {
        super("NfcWorkerThread");
        start();
        nfcHandler = new Handler(getLooper());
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

    public void setCallbackHandler(Handler handler) {
        this.callbackHandler = handler;
    }
}
