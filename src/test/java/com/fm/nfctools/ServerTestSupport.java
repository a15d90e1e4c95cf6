package com.fm.nfctools;

import android.app.Dialog;
import android.view.View;

import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.stub.AppServer;
import com.fm.nfctools.util.PrefsHelper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support: the app server stand-in on a free loopback port with the settings pointing at it,
 * waiting for background calls, and reading or clicking what the showing dialogs hold.
 */
public final class ServerTestSupport {

    public static AppServer startServer() throws IOException {
        AppServer server = new AppServer();
        PrefsHelper.putString(ApiClient.KEY_SERVER_URL, server.url());
        PrefsHelper.putString(ApiClient.KEY_BIND_URL, server.url() + "api/bind");
        return server;
    }

    /** Runs the main looper until the condition holds; background threads post back to it. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; dialogs show " + dialogTexts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) texts.addAll(NfcTestSupport.texts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }

    public static boolean clickInDialogs(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? NfcTestSupport.find(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) return view.performClick();
        }
        return false;
    }
}
