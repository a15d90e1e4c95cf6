/*
 * Three-level Parcelable tree for MIFARE card contents: card-level fields, a list of SectorData,
 * and within each sector a list of BlockData holding a name and raw bytes. Every level writes its
 * child list with writeTypedList and rebuilds it with createTypedArrayList using the child's
 * CREATOR, so children are stored without class names and need no class-loader lookup. Each
 * writeToParcel and its Parcel constructor must keep the same field order.
 */
package com.fm.nfctools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MifareData implements Parcelable {
    private int capacity;
    /**
     * Set independently of sectors; nothing here ties it to the list size.
     */
    private int sectorCount;
    private String serialNumber;
    private String manufacturer;
    private String typeName;
    /**
     * Defaults to false until setAuthorized is called.
     */
    private boolean authorized = false;
    private String defaultKey;
    private int version;
    private List<SectorData> sectors;

    public MifareData() {
    }

    public int getCapacity() {
        return capacity;
    }

    public int getSectorCount() {
        return sectorCount;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getDefaultKey() {
        return defaultKey;
    }

    public int getVersion() {
        return version;
    }

    public List<SectorData> getSectors() {
        return sectors;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setSectorCount(int sectorCount) {
        this.sectorCount = sectorCount;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSectors(List<SectorData> sectors) {
        this.sectors = sectors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor; reads are positional.
        dest.writeInt(this.capacity);
        dest.writeInt(this.sectorCount);
        dest.writeString(this.serialNumber);
        dest.writeString(this.manufacturer);
        dest.writeString(this.typeName);
        dest.writeByte(this.authorized ? (byte) 1 : (byte) 0);
        dest.writeString(this.defaultKey);
        dest.writeInt(this.version);
        // writeTypedList records the count and then each element without its class name; a null
        // list comes back as null.
        dest.writeTypedList(this.sectors);
    }

    protected MifareData(Parcel in) {
        this.capacity = in.readInt();
        this.sectorCount = in.readInt();
        this.serialNumber = in.readString();
        this.manufacturer = in.readString();
        this.typeName = in.readString();
        this.authorized = in.readByte() != 0;
        this.defaultKey = in.readString();
        this.version = in.readInt();
        // Uses SectorData.CREATOR directly, which works because the list was written as a typed
        // list.
        this.sectors = in.createTypedArrayList(SectorData.CREATOR);
    }

    public static final Creator<MifareData> CREATOR = new Creator<MifareData>() {
        @Override
        public MifareData createFromParcel(Parcel source) {
            return new MifareData(source);
        }

        @Override
        public MifareData[] newArray(int size) {
            return new MifareData[size];
        }
    };

    /**
     * One sector, holding only its list of blocks.
     */
    public static class SectorData implements Parcelable {
        private List<BlockData> blocks;

        public SectorData() {
        }

        public List<BlockData> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<BlockData> blocks) {
            this.blocks = blocks;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The block list is the only state a sector carries through a parcel.
            dest.writeTypedList(this.blocks);
        }

        protected SectorData(Parcel in) {
            // A null block list written out is restored as null.
            this.blocks = in.createTypedArrayList(BlockData.CREATOR);
        }

        public static final Creator<SectorData> CREATOR = new Creator<SectorData>() {
            @Override
            public SectorData createFromParcel(Parcel source) {
                return new SectorData(source);
            }

            @Override
            public SectorData[] newArray(int size) {
                return new SectorData[size];
            }
        };

        /**
         * One block: a name and its raw bytes.
         */
        public static class BlockData implements Parcelable {
            private String blockName;
            private byte[] data;

            public BlockData() {
            }

            public byte[] getData() {
                return data;
            }

            public void setData(byte[] data) {
                this.data = data;
            }

            public void setBlockName(String blockName) {
                this.blockName = blockName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.blockName);
                // A null data array round-trips as null through createByteArray.
                dest.writeByteArray(this.data);
            }

            protected BlockData(Parcel in) {
                this.blockName = in.readString();
                this.data = in.createByteArray();
            }

            /**
             * Used by SectorData to rebuild its typed block list.
             */
            public static final Creator<BlockData> CREATOR = new Creator<BlockData>() {
                @Override
                public BlockData createFromParcel(Parcel source) {
                    return new BlockData(source);
                }

                @Override
                public BlockData[] newArray(int size) {
                    return new BlockData[size];
                }
            };
        }
    }
}
