/*
 * One Robolectric test walks from the main screen's about button into AboutActivity, checks its
 * version text, checks that the privacy and help rows start PrivacyActivity and HelpActivity, that
 * the help screen's top bar reads Help, and that the update row shows the checking dialog. Each
 * next screen is built from the intent the previous activity recorded as started.
 */
package com.fm.nfctools.activity;

import android.content.Intent;
import android.widget.TextView;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensPrivacyHelpAndUpdateCheck() {
        // the update check goes to this machine, where no server answers
        PrefsHelper.putString(ApiClient.KEY_SERVER_URL, "http://127.0.0.1:1/");
        NfcTestSupport.nfc(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_about).performClick();
        // getNextStartedActivity consumes the recorded intent, so each later read sees only the
        // start caused by the click just before it.
        Intent next = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();

        assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.text_privacy).performClick();
        // Idling the main looper runs work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.ll_help).performClick();
        ShadowLooper.idleMainLooper();
        Intent help = shadowOf(about).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The top bar is a QMUITopBarLayout, so its title is read from the title view it holds.
        assertEquals("Help", helpScreen.<com.qmuiteam.qmui.widget.QMUITopBarLayout>findViewById(R.id.topbar).getTitleView().getText().toString());

        // The update row reaches UpdateChecker, which shows its checking dialog.
        about.findViewById(R.id.ll_update).performClick();
        // ButterKnife's debounce re-enables clicks (a static flag) from a posted task: run it
        // before the test ends, or the next test's clicks are ignored.
        ShadowLooper.idleMainLooper();
        // inDialog returns null when the latest dialog has no view with the checking text, which
        // fails this assertion.
        assertNotNull(NfcTestSupport.inDialog(about.getString(R.string.update_checking)));
    }
}
