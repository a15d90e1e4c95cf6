/*
 * Parcelable record of a named item with flags, description, offset, size, path, count, priority
 * and raw data. writeToParcel and the Parcel constructor handle the fields in the same order;
 * priority is a short but travels as an int and is narrowed back on read.
 */
package com.fm.nfctools.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordInfo implements Parcelable {

    /**
     * Defaults to 0 until setFlags is called.
     */
    private int flags = 0;
    private String name;
    private String description;
    private int offset;
    private int size;
    private String path;
    private int count;
    private short priority;
    private byte[] data;

    public RecordInfo() {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public short getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public int getFlags() {
        return flags;
    }

    public String getPath() {
        return path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 对应的容量
     *
     * @param size
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // this.flags is the field, not the method parameter of the same name, which is not
        // written.
        dest.writeInt(this.flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.offset);
        dest.writeInt(this.size);
        dest.writeString(this.path);
        dest.writeInt(this.count);
        // The short is widened to int because Parcel has no short writer.
        dest.writeInt(this.priority);
        dest.writeByteArray(this.data);
    }

    protected RecordInfo(Parcel in) {
        this.flags = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.offset = in.readInt();
        this.size = in.readInt();
        this.path = in.readString();
        this.count = in.readInt();
        // The cast restores any short exactly: -5 is written as int -5 and read back as short -5.
        this.priority = (short) in.readInt();
        // A null data array is restored as null.
        this.data = in.createByteArray();
    }

    public static final Creator<RecordInfo> CREATOR = new Creator<RecordInfo>() {
        @Override
        public RecordInfo createFromParcel(Parcel source) {
            return new RecordInfo(source);
        }

        @Override
        public RecordInfo[] newArray(int size) {
            return new RecordInfo[size];
        }
    };
}
