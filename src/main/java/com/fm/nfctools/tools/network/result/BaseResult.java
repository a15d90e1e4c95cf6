package com.fm.nfctools.tools.network.result;

/**
 * The part every server answer has: code 0 means success, any other code comes with a message.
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
