/*
 * Parcelable summary of a tag's NDEF contents: read-only, writable, locked and formatted flags, a
 * MIME type, a record count, a list of RecordBean entries and a payload. The record count is
 * stored on its own and never derived from the list, while isEmpty looks only at the list.
 * writeToParcel and the Parcel constructor must keep the same field order, and the record list
 * travels as a typed list rebuilt with RecordBean.CREATOR. Each RecordBean carries one record's
 * type, payload, title, MIME type, language and content.
 */
package com.fm.nfctools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NdefData implements Parcelable {
    // NDEF信息---------------
    private boolean readOnly;  // 只读
    private boolean writable;  // 可写
    private String mimeType;   // 格式
    /**
     * Kept separately from records, so the two can disagree.
     */
    private int recordCount;
    private List<RecordBean> records;
    private byte[] payload;
    private boolean locked = false;
    /**
     * Has no accessor here; it is only carried through the parcel.
     */
    private boolean formatted = false;

    public NdefData() {
    }

    public int getRecordCount() {
        return recordCount;
    }

    public byte[] getPayload() {
        return payload;
    }

    public List<RecordBean> getRecords() {
        return records;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * True when there are no records.
     */
    public boolean isEmpty() {
        // Depends on the list, not recordCount: recordCount 3 with a null or empty list still
        // counts as empty.
        return records == null || records.isEmpty();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isWritable() {
        return writable;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setRecords(List<RecordBean> records) {
        this.records = records;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor; booleans go as 1 or 0.
        dest.writeByte(this.readOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.writable ? (byte) 1 : (byte) 0);
        dest.writeString(this.mimeType);
        dest.writeInt(this.recordCount);
        // Stored without class names, so reading must use RecordBean.CREATOR, as the constructor
        // does.
        dest.writeTypedList(this.records);
        dest.writeByteArray(this.payload);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.formatted ? (byte) 1 : (byte) 0);
    }

    protected NdefData(Parcel in) {
        this.readOnly = in.readByte() != 0;
        this.writable = in.readByte() != 0;
        this.mimeType = in.readString();
        this.recordCount = in.readInt();
        this.records = in.createTypedArrayList(RecordBean.CREATOR);
        // A payload written as null is restored as null.
        this.payload = in.createByteArray();
        this.locked = in.readByte() != 0;
        this.formatted = in.readByte() != 0;
    }

    public static final Creator<NdefData> CREATOR = new Creator<NdefData>() {
        @Override
        public NdefData createFromParcel(Parcel source) {
            return new NdefData(source);
        }

        @Override
        public NdefData[] newArray(int size) {
            return new NdefData[size];
        }
    };

    /**
     * One NDEF record with its parsed fields and raw payload.
     */
    public static class RecordBean implements Parcelable {
        private String recordType;
        private byte[] payload;
        private String title;
        private String mimeType;
        /**
         * Starts as an empty string rather than null, so getLanguage returns non-null unless
         * setLanguage(null) was called.
         */
        private String language = "";
        private String content;

        public RecordBean() {
        }

        public String getTitle() {
            return title;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getRecordType() {
            return recordType;
        }

        public String getContent() {
            return content;
        }

        public byte[] getPayload() {
            return payload;
        }

        public String getLanguage() {
            return language;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPayload(byte[] payload) {
            this.payload = payload;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order identical to the RecordBean Parcel constructor.
            dest.writeString(this.recordType);
            dest.writeByteArray(this.payload);
            dest.writeString(this.title);
            dest.writeString(this.mimeType);
            dest.writeString(this.language);
            dest.writeString(this.content);
        }

        protected RecordBean(Parcel in) {
            this.recordType = in.readString();
            this.payload = in.createByteArray();
            this.title = in.readString();
            this.mimeType = in.readString();
            this.language = in.readString();
            this.content = in.readString();
        }

        /**
         * Used by NdefData to rebuild its typed record list.
         */
        public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
            @Override
            public RecordBean createFromParcel(Parcel source) {
                return new RecordBean(source);
            }

            @Override
            public RecordBean[] newArray(int size) {
                return new RecordBean[size];
            }
        };
    }
}
