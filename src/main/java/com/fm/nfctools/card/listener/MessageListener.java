package com.fm.nfctools.card.listener;

import android.os.Bundle;

/**
 * Receives the typed outcomes ("type" and "msg") that AppUtils.sendTypedMessage posts.
 */
public interface MessageListener {
    void onMessage(Bundle bundle);
}
