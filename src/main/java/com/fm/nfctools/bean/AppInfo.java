package com.fm.nfctools.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of a picker or of the write list: a name, a line of info and an icon.
 */
public class AppInfo {

    private String name;
    private String info;
    private Drawable image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
