/*
 * Device stand-in: a virtual NFC tag for Robolectric, which has no NFC radio (see the class comment).
 */
package com.fm.nfctools.stub;

import android.nfc.FormatException;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.fm.nfctools.util.ByteUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Device stand-in (no NFC hardware under Robolectric): a plain in-memory tag behind the platform's
 * INfcTag, so the app's android.nfc.tech calls reach it as they would reach a card. It holds the
 * memory, keys and APDU answers that the test or run gives it and answers each tag call as the card
 * and its NFC controller would; it computes nothing for the app. Kinds: NFC-A Type 2 (NDEF or
 * blank NdefFormatable), MIFARE Classic 1K, NFC-V, FeliCa, IsoDep, or any tech list.
 */
public class VirtualTag extends INfcTag.Stub {

    private static final int TYPE2 = 1, CLASSIC = 2, NFCV = 3, OTHER = 4;
    private static final int SUCCESS = 0, ERROR_IO = -1, ERROR_CONNECT = -5, ERROR_NOT_SUPPORTED = -21;

    private final byte[] uid;
    private final int[] techs;
    private final Bundle[] extras;
    private final int kind;
    /** Type 2 pages (4 bytes), MIFARE blocks (16 bytes) or NFC-V blocks (4 bytes). */
    private final byte[] memory;
    private final Map<String, byte[]> apdus = new HashMap<>();
    private final boolean[] opened = new boolean[16];
    private boolean writable = true;
    private boolean present = true;
    private int callsLeft = -1;
    private byte afi;
    private Tag tag;

    public VirtualTag(byte[] uid, int[] techs, Bundle[] extras) {
        this(uid, techs, extras, OTHER, new byte[0]);
    }

    private VirtualTag(byte[] uid, int[] techs, Bundle[] extras, int kind, byte[] memory) {
        this.uid = uid;
        this.techs = techs;
        this.extras = extras;
        this.kind = kind;
        this.memory = memory;
    }

    private static Bundle nfcA(int atqa0, int sak) {
        Bundle extras = new Bundle();
        extras.putByteArray("atqa", new byte[]{(byte) atqa0, 0x00});
        extras.putShort("sak", (short) sak);
        return extras;
    }

    /**
     * NFC-A Type 2 tag of the given pages (7-byte UID). With a message it is an NDEF tag holding
     * it; with null it is blank and NdefFormatable.
     */
    public static VirtualTag type2(byte[] uid, int pages, NdefMessage message) {
        byte[] memory = new byte[pages * 4];
        System.arraycopy(uid, 0, memory, 0, 3);
        memory[3] = (byte) (0x88 ^ uid[0] ^ uid[1] ^ uid[2]);
        System.arraycopy(uid, 3, memory, 4, 4);
        memory[8] = (byte) (uid[3] ^ uid[4] ^ uid[5] ^ uid[6]);
        VirtualTag vt;
        if (message == null) {
            vt = new VirtualTag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.NDEF_FORMATABLE},
                    new Bundle[]{nfcA(0x44, 0x00), new Bundle()}, TYPE2, memory);
        } else {
            Bundle ndef = new Bundle();
            ndef.putInt("ndefmaxlength", maxNdefSize(pages));
            ndef.putInt("ndefcardstate", 2);
            ndef.putInt("ndeftype", 2);
            vt = new VirtualTag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.NDEF},
                    new Bundle[]{nfcA(0x44, 0x00), ndef}, TYPE2, memory);
            vt.formatNdef(1, null);
            vt.ndefWrite(1, message);
        }
        return vt;
    }

    private static int maxNdefSize(int pages) {
        int area = (pages - 4) * 4;
        return area > 257 ? area - 5 : area - 3;
    }

    /**
     * MIFARE Classic 1K (4-byte UID): 16 sectors, every trailer with keys FFFFFFFFFFFF.
     */
    public static VirtualTag mifareClassic1k(byte[] uid) {
        byte[] memory = new byte[64 * 16];
        System.arraycopy(uid, 0, memory, 0, 4);
        memory[4] = (byte) (uid[0] ^ uid[1] ^ uid[2] ^ uid[3]);
        memory[5] = 0x08;
        memory[6] = 0x04;
        VirtualTag vt = new VirtualTag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                new Bundle[]{nfcA(0x04, 0x08), new Bundle()}, CLASSIC, memory);
        for (int sector = 0; sector < 16; sector++) {
            vt.setSectorKeys(sector, new byte[]{-1, -1, -1, -1, -1, -1}, new byte[]{-1, -1, -1, -1, -1, -1});
        }
        return vt;
    }

    /**
     * NFC-V tag (8-byte UID, last byte first as the platform gives it) of 4-byte blocks.
     */
    public static VirtualTag nfcV(byte[] uid, byte dsfid, byte afi, int blocks) {
        Bundle extras = new Bundle();
        extras.putByte("respflags", (byte) 0);
        extras.putByte("dsfid", dsfid);
        VirtualTag vt = new VirtualTag(uid, new int[]{TagTechnology.NFC_V}, new Bundle[]{extras}, NFCV, new byte[blocks * 4]);
        vt.afi = afi;
        return vt;
    }

    public static VirtualTag felica(byte[] idm, byte[] pmm, byte[] systemCode) {
        Bundle extras = new Bundle();
        extras.putByteArray("pmm", pmm);
        extras.putByteArray("systemcode", systemCode);
        return new VirtualTag(idm, new int[]{TagTechnology.NFC_F}, new Bundle[]{extras});
    }

    /**
     * ISO 14443-4 card over NFC-A; it answers the APDUs given with answer(), others with 6D00.
     */
    public static VirtualTag isoDep(byte[] uid, byte[] historicalBytes) {
        Bundle iso = new Bundle();
        iso.putByteArray("histbytes", historicalBytes);
        return new VirtualTag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP},
                new Bundle[]{nfcA(0x04, 0x20), iso});
    }

    public VirtualTag answer(String apduHex, String responseHex) {
        apdus.put(apduHex.toUpperCase(), ByteUtils.hexToBytes(responseHex));
        return this;
    }

    public VirtualTag setSectorKeys(int sector, byte[] keyA, byte[] keyB) {
        int trailer = (sector * 4 + 3) * 16;
        System.arraycopy(keyA, 0, memory, trailer, 6);
        System.arraycopy(new byte[]{(byte) 0xFF, 0x07, (byte) 0x80, 0x69}, 0, memory, trailer + 6, 4);
        System.arraycopy(keyB, 0, memory, trailer + 10, 6);
        return this;
    }

    /** Puts bytes into memory at a page (Type 2, NFC-V) or block (MIFARE). */
    public VirtualTag setData(int index, byte[] data) {
        System.arraycopy(data, 0, memory, index * (kind == CLASSIC ? 16 : 4), data.length);
        return this;
    }

    public byte[] getMemory() {
        return memory;
    }

    /** Read-only NDEF tag (card state READ_ONLY; writes refused). */
    public VirtualTag readOnly() {
        writable = false;
        extras[1].putInt("ndefcardstate", 1);
        return this;
    }

    /** The tag leaves the field after this many more exchanges. */
    public VirtualTag loseAfter(int calls) {
        callsLeft = calls;
        return this;
    }

    public Tag getTag() {
        if (tag == null) {
            tag = new Tag(uid, techs, extras, 1, 1L, this);
        }
        return tag;
    }

    private boolean reachable() {
        if (callsLeft == 0) {
            present = false;
        } else if (callsLeft > 0) {
            callsLeft--;
        }
        return present;
    }

    @Override
    public int connect(int handle, int tech) {
        if (!reachable()) return ERROR_CONNECT;
        for (int t : techs) {
            if (t == tech) return SUCCESS;
        }
        return ERROR_NOT_SUPPORTED;
    }

    @Override
    public int reconnect(int handle) {
        Arrays.fill(opened, false);
        return present ? SUCCESS : ERROR_CONNECT;
    }

    @Override
    public int[] getTechList(int handle) {
        return techs;
    }

    @Override
    public boolean isNdef(int handle) {
        return kind == TYPE2 && memory[12] == (byte) 0xE1;
    }

    @Override
    public boolean isPresent(int handle) {
        return present;
    }

    @Override
    public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        if (!reachable()) return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        byte[] answer = null;
        int cmd = data.length > 0 ? data[0] & 0xFF : -1;
        if (kind == TYPE2 && cmd == 0x30 && data.length == 2) {
            int pages = memory.length / 4;
            if ((data[1] & 0xFF) < pages) {
                answer = new byte[16];
                for (int i = 0; i < 16; i++) {
                    answer[i] = memory[((data[1] & 0xFF) * 4 + i) % memory.length];
                }
            }
        } else if (kind == TYPE2 && cmd == 0xA2 && data.length == 6) {
            int page = data[1] & 0xFF;
            if (page >= 4 && page < memory.length / 4 && writable) {
                System.arraycopy(data, 2, memory, page * 4, 4);
                answer = new byte[]{0x0A};
            }
        } else if (kind == CLASSIC && (cmd == 0x60 || cmd == 0x61) && data.length == 12) {
            int sector = (data[1] & 0xFF) / 4;
            // Authentication only compares the six key bytes with the trailer, and a match opens
            // the whole sector whichever key matched. The access bits that setSectorKeys writes
            // are never read, unlike on a real MIFARE Classic, where they decide what each key may
            // do.
            int key = (sector * 4 + 3) * 16 + (cmd == 0x60 ? 0 : 10);
            opened[sector] = Arrays.equals(Arrays.copyOfRange(data, 6, 12), Arrays.copyOfRange(memory, key, key + 6));
            answer = opened[sector] ? new byte[0] : null;
        } else if (kind == CLASSIC && cmd == 0x30 && data.length == 2 && (data[1] & 0xFF) < 64) {
            // Reading a trailer block here returns key A as stored, whereas a real MIFARE Classic
            // reads key A back as zeros. There is no block write: 0xA0 falls through and fails,
            // while a real card accepts writes to an authenticated sector.
            if (opened[(data[1] & 0xFF) / 4]) {
                answer = Arrays.copyOfRange(memory, (data[1] & 0xFF) * 16, (data[1] & 0xFF) * 16 + 16);
            }
        } else if (kind == NFCV && data.length >= 2) {
            answer = nfcVCommand(data);
        } else if (kind == OTHER && hasTech(TagTechnology.ISO_DEP)) {
            answer = apdus.get(ByteUtils.bytesToHex(data));
            if (answer == null) answer = new byte[]{0x6D, 0x00};
        }
        return answer == null ? new TransceiveResult(TransceiveResult.RESULT_FAILURE, null)
                : new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer);
    }

    private byte[] nfcVCommand(byte[] data) {
        int blockArg = (data[0] & 0x20) != 0 ? 10 : 2;
        int blocks = memory.length / 4;
        switch (data[1]) {
            case 0x20:
                if ((data[blockArg] & 0xFF) >= blocks) return new byte[]{0x01, 0x10};
                byte[] response = new byte[5];
                System.arraycopy(memory, (data[blockArg] & 0xFF) * 4, response, 1, 4);
                return response;
            case 0x21:
                if ((data[blockArg] & 0xFF) >= blocks) return new byte[]{0x01, 0x10};
                System.arraycopy(data, blockArg + 1, memory, (data[blockArg] & 0xFF) * 4, 4);
                return new byte[]{0x00};
            case 0x2B:
                byte[] info = new byte[15];
                info[1] = 0x0F;
                System.arraycopy(uid, 0, info, 2, 8);
                info[10] = extras[0].getByte("dsfid");
                info[11] = afi;
                info[12] = (byte) (blocks - 1);
                info[13] = 0x03;
                info[14] = 0x01;
                return info;
            default:
                return new byte[]{0x01, 0x01};
        }
    }

    private boolean hasTech(int tech) {
        for (int t : techs) {
            if (t == tech) return true;
        }
        return false;
    }

    /** Type 2 NDEF: the message TLV (03) from page 4. */
    @Override
    public NdefMessage ndefRead(int handle) {
        if (!reachable() || !isNdef(handle)) return null;
        int i = 16;
        while (i < memory.length && memory[i] == 0x00) i++;
        if (i + 1 >= memory.length || memory[i] != 0x03) return null;
        int len = memory[i + 1] & 0xFF;
        int start = i + 2;
        if (len == 0xFF) {
            len = ((memory[i + 2] & 0xFF) << 8) | (memory[i + 3] & 0xFF);
            start = i + 4;
        }
        if (len == 0 || start + len > memory.length) return null;
        try {
            return new NdefMessage(Arrays.copyOfRange(memory, start, start + len));
        } catch (FormatException e) {
            return null;
        }
    }

    @Override
    public int ndefWrite(int handle, NdefMessage msg) {
        if (!reachable() || !isNdef(handle) || !writable) return ERROR_IO;
        byte[] bytes = msg.toByteArray();
        byte[] tlv = bytes.length < 0xFF
                ? new byte[]{0x03, (byte) bytes.length}
                : new byte[]{0x03, (byte) 0xFF, (byte) (bytes.length >> 8), (byte) bytes.length};
        if (16 + tlv.length + bytes.length + 1 > memory.length) return ERROR_IO;
        System.arraycopy(tlv, 0, memory, 16, tlv.length);
        System.arraycopy(bytes, 0, memory, 16 + tlv.length, bytes.length);
        memory[16 + tlv.length + bytes.length] = (byte) 0xFE;
        return SUCCESS;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        // Only the flag changes: no lock bytes or capability-container byte in memory, and no card
        // state in the extras. On a real Type 2 tag, making it read-only writes lock and access
        // bytes.
        writable = false;
        return SUCCESS;
    }

    @Override
    public boolean ndefIsWritable(int handle) {
        return writable;
    }

    /** Writes the capability container (page 3) and an empty message TLV (page 4). */
    @Override
    public int formatNdef(int handle, byte[] key) {
        if (!reachable() || kind != TYPE2) return ERROR_IO;
        System.arraycopy(new byte[]{(byte) 0xE1, 0x10, (byte) (memory.length / 8 - 2), 0x00}, 0, memory, 12, 4);
        System.arraycopy(new byte[]{0x03, 0x00, (byte) 0xFE}, 0, memory, 16, 3);
        return SUCCESS;
    }

    @Override
    public Tag rediscover(int handle) {
        return getTag();
    }

    /**
     * The timeout is ignored and getTimeout below always gives 0, whereas the platform service
     * stores the value set and returns it.
     */
    @Override
    public int setTimeout(int technology, int timeout) {
        return SUCCESS;
    }

    @Override
    public int getTimeout(int technology) {
        return 0;
    }

    @Override
    public void resetTimeouts() {
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return kind == TYPE2;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 253;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    /**
     * Every cookie counts as current, so a Tag object never goes stale here, unlike the platform
     * service, which rejects tags from an earlier discovery.
     */
    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }
}
