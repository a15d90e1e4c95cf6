package com.fm.nfctools.card.mail;

import com.fm.nfctools.tools.network.result.EmailInfo;

import java.util.List;

/**
 * Sends the feedback mail. (Skeleton: the app-server issue fills it in.)
 */
public class FeedbackMailer {

    public static void send(String subject, String content, EmailInfo.Data settings) {
    }

    public static void sendWithImages(String subject, String content, EmailInfo.Data settings, List<String> paths) {
    }
}
