package com.fm.nfctools.card.mail;

import com.fm.nfctools.tools.network.result.EmailInfo;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.BroadcastHelper;
import com.fm.nfctools.util.NfcLog;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends feedback by SMTP with the settings the server gave, from the calling (background) thread,
 * then broadcasts "email" with whether it went out.
 */
public class FeedbackMailer {

    public static void send(String subject, String content, EmailInfo.DataBean settings) {
        sendWithImages(subject, content, settings, null);
    }

    public static void sendWithImages(String subject, String content, EmailInfo.DataBean settings, List<String> paths) {
        boolean ok = false;
        try {
            Properties props = new Properties();
            props.put("mail.smtp.host", settings.getHost());
            props.put("mail.smtp.port", String.valueOf(settings.getPort()));
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.connectiontimeout", "10000");
            props.put("mail.smtp.timeout", "30000");
            final String account = settings.getAccount();
            final String password = settings.getPassword();
            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(account, password);
                }
            });

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(account));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(settings.getReceiver()));
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date());
            if (paths == null || paths.isEmpty()) {
                message.setText(content, "UTF-8");
            } else {
                MimeMultipart multipart = new MimeMultipart();
                MimeBodyPart text = new MimeBodyPart();
                text.setText(content, "UTF-8");
                multipart.addBodyPart(text);
                for (String path : paths) {
                    MimeBodyPart image = new MimeBodyPart();
                    image.attachFile(new File(path));
                    multipart.addBodyPart(image);
                }
                message.setContent(multipart);
            }
            Transport.send(message);
            ok = true;
        } catch (Exception e) {
            NfcLog.error(e);
        }
        BroadcastHelper.getInstance(AppUtils.getContext()).sendBooleanBroadcast("email", ok);
    }
}
