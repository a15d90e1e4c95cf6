package com.fm.nfctools.card;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.fm.nfctools.R;
import com.fm.nfctools.bean.CardData;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.NfcLog;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 卡片操作
 *
 */
public class CardOperations {

    public static byte[] encryptAes(String content) throws Exception {

        try {
            Cipher cipher = Cipher.getInstance("");

            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = content.getBytes();
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec("".getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec("".getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            return encrypted;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static byte[] getHistoricalBytes(Tag tag) {
        byte[] historicalBytes = new byte[2];
        IsoDep iSO14443p4 = IsoDep.get(tag);
        if (iSO14443p4 != null) {
            historicalBytes = iSO14443p4.getHistoricalBytes();
        }
        return historicalBytes;
    }

    /**
     * 向卡片发送读取指令
     */
    public static void readCard(IsoDep isoDep) throws IOException {
        byte[] cmdACK = new byte[]{};
        byte[] cmdRID = new byte[]{};

        byte[] returnData = isoDep.transceive(cmdRID);
        byte[] cmdData = isoDep.transceive(cmdACK);

        byte[] returnData2 = isoDep.transceive(cmdRID);
        NfcLog.debug(ByteUtils.bytesToHex(cmdData));
        NfcLog.debug(ByteUtils.bytesToHex(returnData));
        NfcLog.debug(ByteUtils.bytesToHex(returnData2));
        byte[] realData = new byte[returnData.length - 2];
        System.arraycopy(returnData, 0, realData, 0, realData.length);

        byte[] realData2 = new byte[returnData2.length - 2];
        System.arraycopy(returnData2, 0, realData2, 0, realData2.length);

        // 状态字 90 00 表示成功
        if (cmdData[cmdData.length - 2] == (byte) 0x90 && cmdData[cmdData.length - 1] == (byte) 0x00) {
            String data = String.format("", cmdData[1], cmdData[2], new String(realData), new String(realData2));
            AppUtils.sendTypedMessage(513, data);
        } else {
            AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_read_failed_2) + ":" + ByteUtils.bytesToHex(cmdData));
        }
    }

    public static boolean isIsoDep(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep != null) {
            return true;
        }
        return false;
    }

    /**
     * 向卡片发送写入WiFi信息指令
     */
    private static void writeWifiConfig(IsoDep isoDep, Bundle bundle) throws IOException {
        String defaultKey = bundle.getString("pin");
        byte[] sixByte = defaultKey.getBytes();
        String name = bundle.getString("name");
        String password = bundle.getString("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SSID", name);
            jsonObject.put("PASSWORD", password);
            byte[] nameAndPassByte = encryptAes(jsonObject.toString());
            byte[] cmd = new byte[nameAndPassByte.length + 11];
            cmd[0] = (byte) 0X00;
            cmd[1] = (byte) 0x0A;
            cmd[2] = (byte) 0x01;
            cmd[3] = (byte) 0x00;
            cmd[4] = (byte) (cmd.length - 5);
            System.arraycopy(sixByte, 0, cmd, 5, 6);
            System.arraycopy(nameAndPassByte, 0, cmd, 11, nameAndPassByte.length);
            byte[] cmdData = isoDep.transceive(cmd);
            String data = ByteUtils.bytesToHex(cmdData);
            if ("9000".equals(data)) {
                AppUtils.sendTypedMessage(515, AppUtils.getString(R.string.text_nfc_write_wifi_success));
            } else if ("6700".equals(data)) {
                AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_write_wifi_failed));
            } else if ("6985".equals(data)) {
                AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_invalid_card));
            } else if ("6981".equals(data)) {
                AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_invalid_card_2));
            } else {
                AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_read_failed_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_nfc_read_failed_2));
        }
    }

    /**
     * 处理NFC操作指令
     */
    public static void handleNfcOperation(Bundle bundle) {
        Tag tag = (Tag) bundle.getParcelable("KEY_TAG");
        if (tag == null) {
            return;
        }
        int isoDepType = bundle.getInt("isodep_type");
        if (1000 == isoDepType) {
            IsoDep isoDep = IsoDep.get(tag);
            if (isoDep != null) {
                try {
                    if (!isoDep.isConnected()) {
                        isoDep.connect();
                    }
                    int type = bundle.getInt("KEY_NFC_OPERATIONAL_COMMAND");
                    switch (type) {
                        case 1://写入
                            writeWifiConfig(isoDep, bundle);
                            break;
                        case 2://读取
                            readCard(isoDep);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.sendTypedMessage(514, AppUtils.getString(R.string.text_has_no_nfc_tips));
                } finally {
                    try {
                        isoDep.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (MifareReader.isMifareClassic(tag)) {
            MifareReader.handleMifareCommand(bundle);
        } else {
            CardData cardData = new CardData();
            byte[] data = tag.getId();
            String uid = ByteUtils.bytesToMacString(data);
            cardData.setCardId(uid);
            CardInfoReader.readTagInfo(tag, cardData, 5);
            cardData.setRawBytes(NfcAHandler.readRawBytes(tag));
            byte[] hisBytes = getHistoricalBytes(tag);
            cardData.setCardIdBytes(hisBytes);
            AppUtils.sendMessageTo(cardData, 5, AppUtils.getHandler());
        }
    }


}
