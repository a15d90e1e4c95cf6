/*
 * Tests the Other tab's format, clone and wipe actions and the raw command screen. Each test
 * builds the main screen with NFC on, opens a list item with pick, and hands virtual tags to an
 * activity with deliver. Results are read from the virtual tags' memory and from the text of the
 * latest dialog or list. The command test also checks how a long answer wraps in a narrow row and
 * how a FeliCa card is shown. It then checks that the main screen receives tags again once the
 * command screen is destroyed.
 */
package com.fm.nfctools.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.activity.CommandActivity;
import com.fm.nfctools.activity.MainActivity;
import com.fm.nfctools.stub.VirtualTag;
import com.fm.nfctools.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.fm.nfctools.NfcTestSupport.deliver;
import static com.fm.nfctools.NfcTestSupport.lastDialog;
import static com.fm.nfctools.NfcTestSupport.settle;
import static com.fm.nfctools.NfcTestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Format, clone, wipe and the command screen from the main screen's Other tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NfcTestSupport.RealBasic.class, NfcTestSupport.RealIsoDep.class})
public class OtherFragmentTest {

    // A seven-byte UID for the NfcA and IsoDep tags here; the command screen shows it as
    // 04:11:22:33:44:55:66.
    private static final byte[] UID7 = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        NfcTestSupport.nfc(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    // A two-record message, text then URI, used both as existing tag content and as the clone
    // source.
    private static NdefMessage textAndUri() {
        return new NdefMessage(NdefRecord.createTextRecord("en", "hello"), NdefRecord.createUri("https://example.com"));
    }

    /** Taps an item of the Other tab's list. */
    private void pick(int position) {
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        // Index 2 of the view pager is the Other tab. Settling lays out its list before holders
        // are looked up.
        settle();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OtherFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler);
                // The positions used here are 0 for format, 1 for clone, 2 for wipe and 3 for the
                // command screen.
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
        settle();
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    // Taps the button labelled with the confirm string in the latest dialog, then settles.
    private static void confirmLastDialog() {
        NfcTestSupport.tap(NfcTestSupport.inDialog(AppUtils.getString(R.string.confirm)));
        settle();
    }

    // Reads the tag's NDEF message and fails unless it holds exactly one record.
    private static NdefRecord onlyRecord(VirtualTag tag) {
        NdefMessage message = tag.ndefRead(1);
        assertEquals(1, message.getRecords().length);
        return message.getRecords()[0];
    }

    @Test
    public void formatGivesABlankTagAnEmptyMessageAndTellsOtherTagsWhyNot() {
        VirtualTag blank = VirtualTag.type2(UID7, 16, null);
        pick(0);
        deliver(main, blank);
        // Formatting a tag with no message writes one record of TNF_EMPTY.
        assertEquals(NdefRecord.TNF_EMPTY, onlyRecord(blank).getTnf());
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.text_nfc_format_success)));

        pick(0);
        // A tag that already holds NDEF content is not formatted, and an IsoDep tag is reported as
        // not formattable.
        deliver(main, VirtualTag.type2(UID7, 16, textAndUri()));
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.text_nfc_already_ndef)));

        pick(0);
        deliver(main, VirtualTag.isoDep(UID7, new byte[]{(byte) 0x80}));
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.text_nfc_not_formattable)));
    }

    @Test
    public void cloneReadsTheSourceThenWritesEveryTarget() {
        pick(1);
        // The clone dialog stays open across all steps, and its status line shows which tag is
        // wanted next.
        Dialog cloneDialog = ShadowDialog.getLatestDialog();
        TextView status = cloneDialog.findViewById(R.id.tv_status);

        // An IsoDep tag is not taken as the source, so the status does not move on.
        deliver(main, VirtualTag.isoDep(UID7, new byte[]{(byte) 0x80}));
        assertEquals(AppUtils.getString(R.string.hold_rv), status.getText().toString());

        // A tag with a message becomes the source, and the status moves on to asking for a new
        // tag.
        deliver(main, VirtualTag.type2(UID7, 16, textAndUri()));
        assertEquals(AppUtils.getString(R.string.hold_new_rv), status.getText().toString());

        VirtualTag target = VirtualTag.type2(UID7, 16, null);
        // The target receives exactly the source's message bytes, and the status changes again.
        deliver(main, target);
        assertArrayEquals(textAndUri().toByteArray(), target.ndefRead(1).toByteArray());
        assertEquals(AppUtils.getString(R.string.hold_clone_rv), status.getText().toString());

        // The action button readies the dialog for another target, whose old URI message is
        // overwritten.
        cloneDialog.findViewById(R.id.btn_action).performClick();
        VirtualTag another = VirtualTag.type2(UID7, 16, new NdefMessage(NdefRecord.createUri("https://old.example")));
        deliver(main, another);
        assertArrayEquals(textAndUri().toByteArray(), another.ndefRead(1).toByteArray());
    }

    @Test
    public void wipeAfterConfirmationLeavesAnEmptyMessage() {
        VirtualTag tag = VirtualTag.type2(UID7, 16, textAndUri());
        pick(2);
        // The wipe waits for a confirmation before it takes a tag.
        confirmLastDialog();
        deliver(main, tag);
        // A wiped tag is left with one empty record, not with no message at all.
        assertEquals(NdefRecord.TNF_EMPTY, onlyRecord(tag).getTnf());
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.text_nfc_wipe_success)));
    }

    @Test
    public void commandScreenWarnsOnBadInputAndShowsTheTagsAnswer() {
        pick(3);
        confirmLastDialog();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<CommandActivity> controller = Robolectric.buildActivity(CommandActivity.class, next).setup();
        CommandActivity command = controller.get();
        EditText input = command.findViewById(R.id.et_input);
        View send = command.findViewById(R.id.btn_send);
        RecyclerView list = command.findViewById(R.id.recycler);

        // Empty input gives command_empty. "304", with an odd number of digits, and "ZZ", which is
        // not hex, both give command_not_hex.
        for (String bad : new String[]{"", "304", "ZZ"}) {
            input.setText(bad);
            tap(send);
            assertTrue(lastDialog().toString(), lastDialog().contains(AppUtils.getString(bad.isEmpty() ? R.string.command_empty : R.string.command_not_hex)));
        }
        // Valid hex with no tag present adds a failure row to the list.
        input.setText("3004");
        tap(send);
        assertTrue(texts(list).toString(), texts(list).contains(AppUtils.getString(R.string.command_failed)));

        VirtualTag tag = VirtualTag.type2(UID7, 16, textAndUri());
        // Delivering a tag puts its UID and tech type on the first two rows.
        deliver(controller, tag);
        // the tag's rows go on top, above the answers already shown, as the list scrolls there
        List<String> rows = texts(list);
        assertEquals(rows.toString(), AppUtils.getString(R.string.command_uid) + "04:11:22:33:44:55:66", rows.get(0));
        assertEquals(AppUtils.getString(R.string.command_type) + "NfcA", rows.get(1));

        // The input is still 3004, the Type 2 READ command for page 4, which answers with 16 bytes
        // covering pages 4 to 7.
        tap(send);
        StringBuilder page4 = new StringBuilder();
        // Page 4 starts at byte 16 of tag memory (4 pages of 4 bytes), so bytes 16 to 31 form the
        // expected answer in uppercase hex.
        for (int i = 16; i < 32; i++) page4.append(String.format("%02X", tag.getMemory()[i]));
        assertTrue(texts(list).toString(), texts(list).contains(AppUtils.getString(R.string.command_received) + page4));
        // in a narrow row the answer wraps: no character is drawn across the row's right edge
        View row = list.getLayoutManager().findViewByPosition(0);
        // Measured and laid out 40 pixels wide, the row has to wrap its long hex answer.
        row.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 40, row.getMeasuredHeight());
        List<Float> ends = new ArrayList<>();
        // The overriding canvas records where each drawn text run ends instead of drawing it.
        row.draw(new Canvas(Bitmap.createBitmap(40, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                ends.add(x + StaticLayout.getDesiredWidth(text, (TextPaint) paint));
            }
        });
        // The last run must end before the first run's end plus 40 less the left padding, and
        // every run must end inside the right padding.
        assertTrue(ends.toString(), ends.get(ends.size() - 1) < ends.get(0) + 40 - row.getPaddingLeft());
        for (float end : ends) assertTrue(ends.toString(), end <= 40 - row.getPaddingRight());

        // a FeliCa card has none of the techs that are listed: its ID shows with an empty type
        byte[] felicaId = {1, 2, 3, 4, 5, 6, 7, 8};
        deliver(controller, VirtualTag.felica(felicaId, new byte[8], new byte[]{0x12, (byte) 0xFC}));
        assertEquals(AppUtils.getString(R.string.command_uid) + "01:02:03:04:05:06:07:08", texts(list).get(0));
        assertEquals(AppUtils.getString(R.string.command_type), texts(list).get(1));

        // once the screen is closed its tag receiver is gone: a FeliCa card reads on the Read tab
        controller.pause().stop().destroy();
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(0);
        deliver(main, VirtualTag.felica(felicaId, new byte[8], new byte[]{0x12, (byte) 0xFC}));
        // JIS 6319-4 is the standard FeliCa is defined under. Its presence in the group list shows
        // that the main screen read the card.
        assertTrue(texts(main.get().findViewById(R.id.groupList)).contains("JIS 6319-4"));
    }
}
