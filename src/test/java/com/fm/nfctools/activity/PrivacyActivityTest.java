/*
 * Follows the privacy link in the first-launch notice on the splash screen through to the policy
 * page, then checks the information list page. Each page is a WebView screen whose title and last
 * loaded URL are asserted. The information list closes through its home button.
 */
package com.fm.nfctools.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.util.PrefsHelper;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void splashLinkOpensThePolicyPageAndInfoListLoadsItsList() {
        NfcTestSupport.nfc(true);
        // A launcher value of 0 makes the splash screen show the privacy notice.
        PrefsHelper.putInt("launcher", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView content = notice.findViewById(R.id.tv_privacy_notice_content);
        Spanned text = (Spanned) content.getText();
        // Clicking the first touchable span in the notice text acts as tapping its link.
        text.getSpans(0, text.length(), QMUITouchableSpan.class)[0].onClick(content);

        Intent next = shadowOf(splash).getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        QMUITopBarLayout topbar = privacy.findViewById(R.id.topbar);
        assertEquals("Privacy Policy", topbar.getTitleView().getText().toString());
        assertEquals("https://rfid.vendor.example/nfcTools/static/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Built without an intent, the information list still loads its fixed URL.
        InfoListActivity list = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        assertEquals("Information list", list.getTitle().toString());
        assertEquals("https://app.example/m1/static/infoList.html",
                shadowOf((WebView) list.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The home item finishes the screen, as the isFinishing check shows.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
    }
}
