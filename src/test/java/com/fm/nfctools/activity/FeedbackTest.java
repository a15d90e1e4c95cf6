/*
 * Tests the feedback form against two local servers: an AppServer that hands out mail settings and
 * a SubEtha SMTP server that keeps every accepted message as raw bytes. The first test fills the
 * form from the main screen, attaches a picked file and parses the delivered message with JavaMail
 * to check sender, recipient, body and attachment. The second submits step by step to see each
 * form warning, then the server's own error text, then the mail failure text. Both servers start
 * before each test and stop after it.
 */
package com.fm.nfctools.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.helper.SimpleMessageListenerAdapter;
import org.subethamail.smtp.server.SMTPServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import static com.fm.nfctools.ServerTestSupport.await;
import static com.fm.nfctools.ServerTestSupport.dialogTexts;
import static com.fm.nfctools.ServerTestSupport.startServer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private AppServer server;
    private SMTPServer smtp;
    /**
     * CopyOnWriteArrayList because the SMTP server's thread adds messages while the test thread
     * reads them.
     */
    private final List<byte[]> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        smtp = new SMTPServer(new SimpleMessageListenerAdapter(new SimpleMessageListener() {
            // Any sender and recipient are accepted, so each message the app sends is kept
            // whatever addresses it uses.
            public boolean accept(String from, String recipient) {
                return true;
            }

            public void deliver(String from, String recipient, InputStream data) throws java.io.IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole raw message, headers included, is kept so MimeMessage can parse it
                // later.
                data.transferTo(out);
                received.add(out.toByteArray());
            }
        }), new EasyAuthenticationHandlerFactory((user, password) -> {
            if (!"app@nfc.test".equals(user) || !"s3cret!".equals(password)) throw new LoginFailedException();
        }));
        smtp.setBindAddress(InetAddress.getLoopbackAddress());
        smtp.setPort(freePort());
        // With TLS hidden the server offers no STARTTLS, so the app's client talks plain SMTP to
        // it.
        smtp.setHideTLS(true);
        smtp.start();
    }

    @After
    public void tearDown() {
        smtp.stop();
        server.stop();
    }

    private static int freePort() throws java.io.IOException {
        // Port 0 asks the system for any unused port; try-with-resources closes the probe socket
        // so that number can be bound again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void submit(Activity feedback) {
        // The submit button is found by its visible text; find returns null when that text is not
        // shown, and the click then throws NullPointerException.
        NfcTestSupport.find(feedback.getWindow().getDecorView(), text(R.string.feedback_submit)).performClick();
    }

    @Test
    public void mainScreenFeedbackMailsTheFormWithTheAttachedImage() throws Exception {
        // The server will answer the app's mail-settings request with this loopback host, the SMTP
        // server's port and the same account the authenticator accepts.
        server.setMail("127.0.0.1", smtp.getPort(), "app@nfc.test", "s3cret!", "support@nfc.test");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_feedback).performClick();
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The counter shows typed characters over the 300 limit: "Tag not found" is 13 characters,
        // so it goes from 0/300 to 13/300.
        assertEquals("0/300", ((TextView) feedback.findViewById(R.id.inputNumber)).getText().toString());
        RadioButton product = feedback.findViewById(R.id.rb_product);
        product.setChecked(true);
        ((EditText) feedback.findViewById(R.id.et_describe)).setText("Tag not found");
        assertEquals("13/300", ((TextView) feedback.findViewById(R.id.inputNumber)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_email)).setText("user@example.com");
        File picked = File.createTempFile("picked", ".png");
        // The file holds arbitrary bytes that the attachment must reproduce exactly.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        feedback.findViewById(R.id.upload_image).performClick();
        // The upload click records a start-for-result with ACTION_GET_CONTENT; receiveResult then
        // hands back a file Uri as a picker would.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        submit(feedback);

        // The test relies on the sent dialog appearing only after the SMTP server has taken the
        // message, so received is already filled here.
        await(() -> dialogTexts().contains(text(R.string.feedback_sent)));
        assertEquals(1, received.size());
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), new java.io.ByteArrayInputStream(received.get(0)));
        assertEquals("app@nfc.test", mail.getFrom()[0].toString());
        assertEquals("support@nfc.test", mail.getAllRecipients()[0].toString());
        // The message is multipart: part 0 is the text body and part 1 the attachment.
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        String body = (String) parts.getBodyPart(0).getContent();
        // The body must carry the typed email, the checked radio button's label, the description
        // and a fixed label string the app writes into it.
        assertTrue(body, body.contains("user@example.com") && body.contains(product.getText())
                && body.contains("Tag not found") && body.contains("手机型号"));
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        parts.getBodyPart(1).getInputStream().transferTo(image);
        // The attachment's bytes must equal the picked file's bytes one for one.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), image.toByteArray());
    }

    @Test
    public void formWarningsServerErrorAndMailFailure() throws Exception {
        // Each submit fills one more field, so the warnings come in the order the form checks
        // them: type, description, email, email format.
        UserFeedbackActivity feedback = Robolectric.setupActivity(UserFeedbackActivity.class);
        submit(feedback);
        assertTrue(dialogTexts().contains(text(R.string.feedback_no_type)));
        ((RadioButton) feedback.findViewById(R.id.rb_other)).setChecked(true);
        submit(feedback);
        assertTrue(dialogTexts().contains(text(R.string.feedback_no_detail)));
        ((EditText) feedback.findViewById(R.id.et_describe)).setText("x");
        submit(feedback);
        assertTrue(dialogTexts().contains(text(R.string.feedback_no_email)));
        ((EditText) feedback.findViewById(R.id.et_email)).setText("user@example");
        // An address with no dot after the at sign is rejected by the format check.
        submit(feedback);
        assertTrue(dialogTexts().contains(text(R.string.feedback_bad_email)));

        // No mail account on the server: its error message shows.
        ShadowDialog.reset();
        ((EditText) feedback.findViewById(R.id.et_email)).setText("user@example.com");
        submit(feedback);
        // The wait is on the server's own message text, shown as received.
        await(() -> dialogTexts().contains("mail service unavailable"));

        // The account's SMTP server is down: the failure toast shows.
        ShadowDialog.reset();
        // A fresh free port with nothing listening gives valid credentials but a refused
        // connection.
        server.setMail("127.0.0.1", freePort(), "app@nfc.test", "s3cret!", "support@nfc.test");
        submit(feedback);
        await(() -> dialogTexts().contains(text(R.string.feedback_failed)));
        // Neither failing submit reached the SMTP server, so nothing was received.
        assertEquals(0, received.size());
    }
}
