package com.fm.nfctools.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.activity.EditorActivity;
import com.fm.nfctools.activity.MainActivity;
import com.fm.nfctools.bean.RecordInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.List;

import static com.fm.nfctools.NfcTestSupport.lastDialog;
import static com.fm.nfctools.NfcTestSupport.settle;
import static com.fm.nfctools.NfcTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5: writing records, from the main screen's Write tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NfcTestSupport.RealBasic.class, NfcTestSupport.RealIsoDep.class})
public class WriteFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private RecyclerView writeList() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WriteFragment) return f.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no Write tab");
    }

    /** Taps a row of a list and returns the intent of the screen it started. */
    static Intent tap(Activity host, RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void answer(Activity host, Intent request, Activity child) {
        shadowOf(host).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the editor from Write-list row `row`, lets `fill` type, saves and returns it. */
    private EditorActivity edit(int row, java.util.function.Consumer<EditorActivity> fill) {
        Intent request = tap(main, writeList(), row);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, request).setup().get();
        fill.accept(editor);
        editor.findViewById(R.id.btn_confirm).performClick();
        if (editor.isFinishing()) answer(main, request, editor);
        return editor;
    }

    private static RecordInfo result(Activity editor) {
        return shadowOf(editor).getResultIntent().getParcelableExtra("data");
    }

    @Test
    public void editorBuildsEachKindsRecordAndTheWriteListGainsItsRecordsRow() {
        assertEquals(10, writeList().getAdapter().getItemCount());
        RecordInfo text = result(edit(0, e -> type(e, R.id.et_content, "hi")));
        assertEquals(1, text.getPriority());
        assertEquals("T", new String(text.getData()));
        assertEquals(9, text.getSize());
        // the Records row comes first, and every editor row shifts by one
        assertEquals(11, writeList().getAdapter().getItemCount());
        assertTrue(texts(writeList()).contains("Record list"));

        EditorActivity url = edit(2, e -> type(e, R.id.et_content, "https://example.com"));
        assertEquals(100, shadowOf(url).getResultCode());
        assertEquals(1, shadowOf(url).getResultIntent().getIntExtra("position", -1));
        assertEquals("https://example.com", result(url).getPath());
        assertEquals(16, result(url).getSize());

        assertEquals("tel:12345", result(edit(3, e -> type(e, R.id.et_content, "12345"))).getPath());
        RecordInfo contact = result(edit(4, e -> {
            type(e, R.id.et_name, "Ann");
            type(e, R.id.et_phone, "555");
        }));
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nFN:Ann\nTEL:555\nEND:VCARD", contact.getPath());
        assertEquals("text/vcard", new String(contact.getData()));
        assertEquals("geo:31.2,121.5", result(edit(8, e -> {
            type(e, R.id.et_latitude, "31.2");
            type(e, R.id.et_longitude, "121.5");
        })).getPath());
        RecordInfo custom = result(edit(9, e -> {
            type(e, R.id.et_mime, "text/plain");
            type(e, R.id.et_content, "abcde");
        }));
        assertEquals(2, custom.getPriority());
        assertEquals(18, custom.getSize());
        RecordInfo wifi = result(edit(6, e -> {
            type(e, R.id.et_name, "home");
            type(e, R.id.et_mac, "00:11:22:33:44:55");
            type(e, R.id.et_password, "secret12");
            ((Spinner) e.findViewById(R.id.spinner)).setSelection(2);
        }));
        assertTrue(wifi.getPath().contains("10450004686F6D65"));
        assertTrue(wifi.getPath().contains("1020000600112233445"));
    }

    @Test
    public void editorRefusesAnEmptyRequiredField() {
        EditorActivity editor = edit(0, e -> {
        });
        assertFalse(editor.isFinishing());
        assertTrue(lastDialog().toString(), lastDialog().contains("Please fill in: Text"));
        EditorActivity wifi = edit(5, e -> type(e, R.id.et_name, "home"));
        assertFalse(wifi.isFinishing());
        assertEquals(10, writeList().getAdapter().getItemCount());
    }
}
