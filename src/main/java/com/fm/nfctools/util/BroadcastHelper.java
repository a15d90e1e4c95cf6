/*
 * Registers broadcast receivers by action string on the application context and remembers them so
 * they can be unregistered by the same action. It also sends broadcasts carrying a Bundle or a
 * single boolean. One instance is shared, created by the first getInstance call.
 */
package com.fm.nfctools.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 广播工具类
 */
public class BroadcastHelper {

    private static BroadcastHelper instance;
    private Map<String, BroadcastReceiver> receivers;
    private Context context;

    private BroadcastHelper(Context context) {
        // The application context is kept, so the shared instance does not hold on to whichever
        // context first created it.
        this.context = context.getApplicationContext();
        receivers = new HashMap<>();
    }

    public static BroadcastHelper getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            if (instance == null) {
                instance = new BroadcastHelper(context);
            }
        }
        return instance;
    }

    public void register(String action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            context.registerReceiver(receiver, filter);
            // The map holds one receiver per action, so registering again for an action replaces
            // the entry and unregister reaches only the latest receiver. If registration throws,
            // nothing is stored.
            receivers.put(action, receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(String action) {
        if (receivers != null) {
            // The entry is removed before unregistering, so a second call for the same action
            // finds nothing and does nothing.
            BroadcastReceiver receiver = receivers.remove(action);
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        }
    }

    public void sendBroadcast(String action, Bundle data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }

    public void sendBooleanBroadcast(String action, boolean bool) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Receivers read the value from the extra named "boolean".
        intent.putExtra("boolean", bool);
        context.sendBroadcast(intent);
    }
}
