/*
 * Robolectric tests of the update check against a local AppServer. The About screen's update row
 * either downloads a newer package and starts an install on it, or reports that the app is
 * current, and the launch screen checks without showing progress. setUp gives each test a fresh
 * server and package file, and tearDown stops and deletes them. Each test sets the version the
 * server answers before starting the activity that checks it, and uses await for the asynchronous
 * network steps.
 */
package com.fm.nfctools.update;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fm.nfctools.R;
import com.fm.nfctools.activity.AboutActivity;
import com.fm.nfctools.activity.NFCHintActivity;
import com.fm.nfctools.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static com.fm.nfctools.ServerTestSupport.await;
import static com.fm.nfctools.ServerTestSupport.clickInDialogs;
import static com.fm.nfctools.ServerTestSupport.dialogTexts;
import static com.fm.nfctools.ServerTestSupport.startServer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private AppServer server;
    private File apk;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The server offers this file under download/ followed by the file's own name, so the
        // random temporary name is also the download path.
        apk = File.createTempFile("NFCTools-", ".apk");
        byte[] bytes = new byte[40000];
        // A fixed seed keeps the 40000 package bytes the same on every run, and the byte-for-byte
        // comparison below checks the saved file against them.
        new Random(7).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
    }

    @After
    public void tearDown() {
        server.stop();
        apk.delete();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aboutUpdateRowDownloadsANewerVersionAndStartsItsInstall() throws Exception {
        server.setVersion("2", apk);
        // The permission is granted before the activity starts, so the download runs with storage
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);

        about.findViewById(R.id.ll_update).performClick();
        await(() -> clickInDialogs(text(R.string.update_now)));
        // A one-element holder is used because the lambda passed to await cannot assign a local
        // variable.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.fm.nfctools.FileProvider", install[0].getData().getAuthority());
        File saved = new File(about.getExternalFilesDir(null), "NFCTools.apk");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
        Dialog download = null;
        // If more than one shown dialog has a progress bar, the last one found is the one checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.progress_bar) != null) download = dialog;
        }
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("100%/100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(download.isShowing());
    }

    @Test
    public void sameVersionQuietCheckAndSilentServer() throws Exception {
        server.setVersion("1", apk);
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.ll_update).performClick();
        // With the same version, the About check ends in the up-to-date message, and by then its
        // checking dialog is no longer among the shown texts.
        await(() -> dialogTexts().contains(text(R.string.update_latest)));
        assertFalse(dialogTexts().contains(text(R.string.update_checking)));

        // The launch screen checks quietly: no progress, nothing for the same version, the dialog
        // for a newer one.
        ShadowDialog.reset();
        Robolectric.setupActivity(NFCHintActivity.class);
        // A quiet check for the same version shows nothing, so there is no text to wait for, and
        // the fixed sleep gives the check time to answer before the empty-list assertion.
        Thread.sleep(500);
        await(() -> true);
        assertTrue(dialogTexts().toString(), dialogTexts().isEmpty());
        server.setVersion("2", apk);
        Robolectric.setupActivity(NFCHintActivity.class);
        await(() -> dialogTexts().contains(text(R.string.update_now)));
        assertFalse(dialogTexts().contains(text(R.string.update_checking)));

        ShadowDialog.reset();
        // With the server stopped the request fails: the checking dialog appears at once on the
        // click, then goes away and leaves no dialog.
        server.stop();
        about.findViewById(R.id.ll_update).performClick();
        assertTrue(dialogTexts().contains(text(R.string.update_checking)));
        await(() -> !dialogTexts().contains(text(R.string.update_checking)));
        assertTrue(dialogTexts().toString(), dialogTexts().isEmpty());
    }
}
