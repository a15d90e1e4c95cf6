/*
 * Plain holder pairing an int code with a text label, filled either through the two-argument
 * constructor or the no-argument one and setters.
 */
package com.fm.nfctools.bean;

public class CodeLabel {

    private int code;
    private String label;

    public CodeLabel() {
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
