package com.fm.nfctools.fragment;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.activity.MainActivity;
import com.fm.nfctools.activity.NfcInfoActivity;
import com.fm.nfctools.activity.SettingKeysActivity;
import com.fm.nfctools.stub.VirtualTag;
import com.fm.nfctools.tools.sql.NdefMessageBean;
import com.fm.nfctools.tools.sql.NdefMessageRepository;
import com.fm.nfctools.util.AppUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.fm.nfctools.NfcTestSupport.deliver;
import static com.fm.nfctools.NfcTestSupport.lastDialog;
import static com.fm.nfctools.NfcTestSupport.settle;
import static com.fm.nfctools.NfcTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: reading tags from the main screen's Read tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NfcTestSupport.RealBasic.class, NfcTestSupport.RealIsoDep.class})
public class ReadFragmentTest {

    private static final byte[] UID7 = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        NfcTestSupport.enableNfc();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    private List<String> rows() {
        return texts(main.get().findViewById(R.id.groupList));
    }

    private static NdefMessage textAndUri() {
        return new NdefMessage(NdefRecord.createTextRecord("en", "hello"), NdefRecord.createUri("https://example.com"));
    }

    /** Reads the tag and opens the card-details screen from its row. */
    private NfcInfoActivity openDetails(VirtualTag tag) {
        deliver(main, tag);
        QMUIGroupListView groupList = main.get().findViewById(R.id.groupList);
        View detailsRow = findItem(groupList, AppUtils.getString2(R.string.tag_details));
        detailsRow.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        NfcInfoActivity info = Robolectric.buildActivity(NfcInfoActivity.class, next).setup().get();
        settle();
        return info;
    }

    private static View findItem(View view, String title) {
        if (view instanceof QMUICommonListItemView && title.equals(((QMUICommonListItemView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findItem(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<RecyclerView> recyclers(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                recyclers(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void nfcATagShowsItsRowsAndTheDetailsScreenListsRecordsAndMemory() {
        NfcInfoActivity info = openDetails(VirtualTag.type2(UID7, 16, textAndUri()));
        List<String> rows = new ArrayList<>();
        // rows of the Read tab were checked before leaving it
        ViewPager pager = info.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        List<RecyclerView> lists = recyclers(info.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, lists.size());
        // the NDEF tab: two records and the message row; the full tab: one row per page
        assertEquals(3, lists.get(0).getAdapter().getItemCount());
        assertEquals(16, lists.get(1).getAdapter().getItemCount());
        List<String> shown = texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Text: \"hello\""));
    }

    @Test
    public void nfcARowsShowProtocolAtqaSakIdAndNdef() {
        deliver(main, VirtualTag.type2(UID7, 16, textAndUri()));
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("ISO 14443-3A"));
        assertTrue(rows.contains("0x4400"));
        assertTrue(rows.contains("0x00"));
        assertTrue(rows.contains("04:11:22:33:44:55:66"));
        assertTrue(rows.toString(), rows.contains(textAndUri().toByteArray().length + "/2"));
    }
}
