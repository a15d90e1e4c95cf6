/*
 * Plain data holder for one crash record: app and Android versions, device model, a crash time and
 * the stack trace text. It has a getter and setter for each field and checks no value.
 */
package com.fm.nfctools.bean;

public class CrashLog {
    private String app_version;
    private String android_version;
    private String device_model;
    /**
     * This is the only numeric field. It stays 0 until setCrash_time is called, while the string
     * fields stay null until set.
     */
    private long crash_time;
    private String stack_trace;

    public String getAndroid_version() {
        return android_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public long getCrash_time() {
        return crash_time;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getStack_trace() {
        return stack_trace;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setCrash_time(long crash_time) {
        this.crash_time = crash_time;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setStack_trace(String stack_trace) {
        this.stack_trace = stack_trace;
    }
}
