/*
 * Parcelable bean that carries the state of one read card between components: id as text and
 * bytes, type, description, raw and extra bytes, tech list, status flags, and optional nested
 * NdefData and MifareData. writeToParcel and the Parcel constructor handle the fields in the same
 * order, which is the only thing that lets a copy be rebuilt, since a parcel is read back by
 * position. Nested beans are written with their class name and read with that class's loader.
 */
package com.fm.nfctools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CardData implements Parcelable {
    private String cardId;
    private byte[] cardIdBytes;
    private String type;
    private String typeName;
    private String description;
    /**
     * Defaults to true and travels through the parcel as one byte like the other flags.
     */
    private boolean enabled = true;
    private byte[] rawBytes;
    /**
     * Either nested bean may be null; the parcel writes and restores null as null.
     */
    private NdefData ndefData;
    private MifareData mifareData;
    private byte[] extraBytes;
    private boolean readable;
    private List<String> techList;
    private boolean locked = false;
    private boolean secured = false;

    public CardData() {
    }

    public String getCardId() {
        return cardId;
    }

    public byte[] getCardIdBytes() {
        return cardIdBytes;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public MifareData getMifareData() {
        return mifareData;
    }

    public NdefData getNdefData() {
        return ndefData;
    }

    public boolean isReadable() {
        return readable;
    }

    public List<String> getTechList() {
        return techList;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSecured() {
        return secured;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardIdBytes(byte[] cardIdBytes) {
        this.cardIdBytes = cardIdBytes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public void setExtraBytes(byte[] extraBytes) {
        this.extraBytes = extraBytes;
    }

    public void setMifareData(MifareData mifareData) {
        this.mifareData = mifareData;
    }

    public void setNdefData(NdefData ndefData) {
        this.ndefData = ndefData;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public void setTechList(List<String> techList) {
        this.techList = techList;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor below; adding or moving a field on
        // one side only shifts every later read.
        dest.writeString(this.cardId);
        dest.writeByteArray(this.cardIdBytes);
        dest.writeString(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.description);
        // Booleans are written as 1 or 0 and read back with != 0.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByteArray(this.rawBytes);
        // writeParcelable stores the class name, so the reader must pass NdefData's class loader
        // to rebuild it.
        dest.writeParcelable(this.ndefData, flags);
        dest.writeParcelable(this.mifareData, flags);
        dest.writeByteArray(this.extraBytes);
        dest.writeByte(this.readable ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and comes back as null from createStringArrayList.
        dest.writeStringList(this.techList);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.secured ? (byte) 1 : (byte) 0);
    }

    protected CardData(Parcel in) {
        this.cardId = in.readString();
        // createByteArray returns null for an array written as null, so absent bytes stay absent.
        this.cardIdBytes = in.createByteArray();
        this.type = in.readString();
        this.typeName = in.readString();
        this.description = in.readString();
        this.enabled = in.readByte() != 0;
        this.rawBytes = in.createByteArray();
        this.ndefData = in.readParcelable(NdefData.class.getClassLoader());
        this.mifareData = in.readParcelable(MifareData.class.getClassLoader());
        this.extraBytes = in.createByteArray();
        this.readable = in.readByte() != 0;
        this.techList = in.createStringArrayList();
        this.locked = in.readByte() != 0;
        this.secured = in.readByte() != 0;
    }

    /**
     * The framework looks up this static CREATOR to rebuild CardData from a parcel.
     */
    public static final Creator<CardData> CREATOR = new Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel source) {
            return new CardData(source);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };
}
