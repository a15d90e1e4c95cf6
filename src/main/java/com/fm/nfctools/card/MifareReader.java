package com.fm.nfctools.card;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;

import com.fm.nfctools.bean.CardData;
import com.fm.nfctools.bean.MifareData;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.PrefsHelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MIFARE Classic读卡: every sector is opened with the key set on the MIFARE key screen (for its
 * sector) or a well-known default key, then read block by block.
 */
public class MifareReader {

    private static final byte[][] DEFAULT_KEYS = {
            MifareClassic.KEY_DEFAULT,
            MifareClassic.KEY_MIFARE_APPLICATION_DIRECTORY,
            MifareClassic.KEY_NFC_FORUM,
            new byte[6]
    };

    public static boolean isMifareClassic(Tag tag) {
        return MifareClassic.get(tag) != null;
    }

    /**
     * Answers 4 with the sectors (blocks of sectors that no key opens stay null), or -2 when no
     * sector opens at all. A lost tag throws UncheckedIOException.
     */
    public static void handleMifareCommand(Bundle bundle) {
        Tag tag = bundle.getParcelable("KEY_TAG");
        MifareClassic mifare = MifareClassic.get(tag);
        int keySector = PrefsHelper.getInt("key_mifare_sector", 0);
        String userKey = PrefsHelper.getString("key_mifare", "");
        MifareData mifareData = new MifareData();
        List<MifareData.SectorData> sectors = new ArrayList<>();
        boolean opened = false;
        try {
            mifare.connect();
            for (int sector = 0; sector < mifare.getSectorCount(); sector++) {
                List<byte[]> keys = new ArrayList<>();
                if (sector == keySector && userKey.length() == 12) {
                    keys.add(ByteUtils.hexToBytes(userKey));
                }
                for (byte[] key : DEFAULT_KEYS) {
                    keys.add(key);
                }
                byte[] sectorKey = null;
                for (byte[] key : keys) {
                    if (mifare.authenticateSectorWithKeyA(sector, key) || mifare.authenticateSectorWithKeyB(sector, key)) {
                        sectorKey = key;
                        break;
                    }
                }
                List<MifareData.SectorData.BlockData> blocks = new ArrayList<>();
                int firstBlock = mifare.sectorToBlock(sector);
                for (int i = 0; i < mifare.getBlockCountInSector(sector); i++) {
                    blocks.add(sectorKey == null ? null : readBlock(mifare, firstBlock + i));
                }
                MifareData.SectorData sectorData = new MifareData.SectorData();
                sectorData.setBlocks(blocks);
                sectors.add(sectorData);
                if (sectorKey != null) {
                    opened = true;
                    if (sector == keySector) {
                        mifareData.setDefaultKey(ByteUtils.bytesToHex(sectorKey));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            CardInfoReader.close(mifare);
        }
        if (!opened) {
            AppUtils.sendMessageTo(new CardData(), -2, AppUtils.getHandler());
            return;
        }
        byte[] uid = tag.getId();
        mifareData.setCapacity(mifare.getSize());
        mifareData.setSectorCount(mifare.getSectorCount());
        mifareData.setSerialNumber(ByteUtils.bytesToHex(uid));
        mifareData.setManufacturer(ManufacturerLookup.getManufacturer(uid));
        mifareData.setTypeName("MIFARE Classic " + (mifare.getSize() == MifareClassic.SIZE_MINI ? "Mini" : mifare.getSize() / 1024 + "K"));
        mifareData.setAuthorized(true);
        mifareData.setSectors(sectors);

        CardData cardData = new CardData();
        cardData.setCardId(ByteUtils.bytesToMacString(uid));
        cardData.setRawBytes(NfcAHandler.readRawBytes(tag));
        if (IsoDep.get(tag) != null) {
            cardData.setCardIdBytes(CardOperations.getHistoricalBytes(tag));
        }
        cardData.setSecured(true);
        cardData.setMifareData(mifareData);
        CardInfoReader.readTagInfo(tag, cardData, 4);
        AppUtils.sendMessageTo(cardData, 4, AppUtils.getHandler());
    }

    private static MifareData.SectorData.BlockData readBlock(MifareClassic mifare, int block) throws IOException {
        try {
            MifareData.SectorData.BlockData blockData = new MifareData.SectorData.BlockData();
            blockData.setBlockName("Block " + block);
            blockData.setData(mifare.readBlock(block));
            return blockData;
        } catch (TagLostException e) {
            throw e;
        } catch (IOException e) {
            return null;
        }
    }
}
