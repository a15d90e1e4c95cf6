package com.fm.nfctools.tools.network.result;

/**
 * The app server's answer: code 0 means success, otherwise message says why.
 */
public class BaseResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
