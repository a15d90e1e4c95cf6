/*
 * Singleton Handler bound to the main looper: any thread can send it a Message, and handleMessage
 * passes that message's data Bundle to the MessageListener set last, or drops it when none is set.
 */
package com.fm.nfctools.card.repository;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fm.nfctools.card.listener.MessageListener;

/**
 * Hands each message's data bundle to the current listener on the main thread.
 */
public class AppRepository extends Handler {
    private static AppRepository instance;
    private MessageListener messageListener;

    private AppRepository() {
        // Using the main looper makes the listener run on the UI thread whichever thread sent the
        // message.
        super(Looper.getMainLooper());
    }

    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (messageListener != null) {
            messageListener.onMessage(msg.getData());
        }
    }
}
