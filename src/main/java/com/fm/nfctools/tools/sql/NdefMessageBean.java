/*
 * One stored NDEF record entry, mapped column by column by NdefMessageBeanDao. Primitive fields
 * map to NOT NULL columns. Object and array fields may be null and are then stored as NULL. The
 * all-arguments constructor is what readEntity calls for each cursor row. The DAO's setters fill
 * an existing instance on refresh.
 */
package com.fm.nfctools.tools.sql;

public class NdefMessageBean {

    // IC头像id
    private int imageResId;
    /**
     * This stays null until the bean is inserted. updateKeyAfterInsert then sets it to the SQLite
     * row id, and hasKey treats null as not yet saved.
     */
    private Long id;
    private String uid;
    private long date;
    /**
     * The MESSAGE column has a unique index, so two stored beans cannot share the same non-null
     * message, while any number can have null.
     */
    private String message;
    private boolean recordType;
    private String type;
    private int contentLength;
    private String writeContent;
    /**
     * The getter and setter pass this array itself, not a copy. Changing its bytes after a save
     * alters the bean but not the stored row until the bean is saved again.
     */
    private byte[] payload;
    private short tnf;
    private byte[] typeBytes;
    private int position;



    /**
     * The parameters follow the table's column order, with imageResId fifth, not the order of the
     * field declarations. readEntity passes cursor columns in exactly this sequence.
     */
    public NdefMessageBean(Long id, String uid, long date, String message, int imageResId, boolean recordType,
                           String type, int contentLength, String writeContent, byte[] payload, short tnf,
                           byte[] typeBytes, int position) {
        this.id = id;
        this.uid = uid;
        this.date = date;
        this.message = message;
        this.imageResId = imageResId;
        this.recordType = recordType;
        this.type = type;
        this.contentLength = contentLength;
        this.writeContent = writeContent;
        this.payload = payload;
        this.tnf = tnf;
        this.typeBytes = typeBytes;
        this.position = position;
    }

    public NdefMessageBean() {
    }

    public int getContentLength() {
        return contentLength;
    }

    public long getDate() {
        return date;
    }

    public Long getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getPosition() {
        return position;
    }

    public boolean isRecordType() {
        return recordType;
    }

    public short getTnf() {
        return tnf;
    }

    public String getType() {
        return type;
    }

    public byte[] getTypeBytes() {
        return typeBytes;
    }

    public String getUid() {
        return uid;
    }

    public String getWriteContent() {
        return writeContent;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecordType(boolean recordType) {
        this.recordType = recordType;
    }

    public void setTnf(short tnf) {
        this.tnf = tnf;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeBytes(byte[] typeBytes) {
        this.typeBytes = typeBytes;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWriteContent(String writeContent) {
        this.writeContent = writeContent;
    }
}
