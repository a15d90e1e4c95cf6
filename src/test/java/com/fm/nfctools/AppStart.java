/*
 * A main method runs the nested test class through JUnitCore, prints each failure's trace and
 * exits with status 0 or 1. The test switches NFC on, starts whatever activity the launcher intent
 * names, clicks the privacy dialog's confirm button if that dialog is showing, then starts the
 * activity the splash screen asked for.
 */
package com.fm.nfctools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric: the manifest's launcher intent starts the
 * splash screen, the user agrees to the privacy notice, and the main screen opens. It prints each
 * screen and its visible texts. Not a test: run it with `mvn -q test-compile exec:exec@start`.
 */
public class AppStart {

    public static void main(String[] args) {
        // runClasses honours Phone's RunWith annotation, so Robolectric sets up its Android
        // environment even though the run starts from main.
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // A nonzero status on any failure lets the calling build step see that the run failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void launch() throws Exception {
            // NFC is marked as present and enabled before any screen is created.
            NfcTestSupport.nfc(true);
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = start(launcher);
            // getLatestDialog can be null or a dialog already dismissed, hence both checks before
            // clicking.
            Dialog privacy = ShadowDialog.getLatestDialog();
            if (privacy != null && privacy.isShowing()) {
                print("dialog", privacy.getWindow().getDecorView());
                System.out.println("-> tapping the agree button");
                privacy.findViewById(R.id.btn_confirm).performClick();
            }
            // Runs tasks the click posted, such as the splash screen starting its successor,
            // before the started intent is read.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
        }

        private Activity start(Intent intent) throws Exception {
            // The intent names its target only by class name, so reflection turns it into an
            // Activity subclass; a class that is not an Activity makes asSubclass throw
            // ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            print("screen " + cls.getSimpleName(), activity.getWindow().getDecorView());
            return activity;
        }

        private static void print(String what, View root) {
            System.out.println("== " + what);
            printTexts(root);
        }

        private static void printTexts(View view) {
            // A view that is not visible is skipped together with its whole subtree, and TextViews
            // with empty text print nothing.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
