/*
 * Encodes and decodes a Wi-Fi credential as a run of attributes, each a two-byte id, a two-byte
 * length and that many value bytes. buildPayload turns ssid, key, authType, bssid and encryptType
 * into a hex string, with the network attributes nested inside a 100E credential attribute. parse
 * walks raw bytes of the same layout and fills ssid, key, authType and encryptType back in. The
 * bssid and the 1003 value that buildPayload writes are skipped by parse, so they do not survive a
 * round trip; toString renders the parsed fields for display.
 */
package com.fm.nfctools.bean;

import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.NfcLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class WifiConfig {
    private String ssid;
    private String bssid;
    private byte[] key;
    /**
     * Selects the one value byte of the FFFF attribute: 2 writes 02, anything else writes 00. It
     * starts at 2, but parse resets it to 0 before scanning.
     */
    private int encryptType=2;
    private int authType;

    public byte[] getKey() {
        return key;
    }

    /**
     * Attributes are joined in a fixed order: version first, then the 100E credential, whose
     * length is taken from its finished content. bssid must be set before calling, since it is
     * split unconditionally.
     */
    public String buildPayload(){
        byte[] vesionBytes=ByteUtils.hexStringToBytes("104A000110");
        byte[] index=ByteUtils.hexStringToBytes("1026000101");
        byte[] ssid=new byte[0];
        try {
            ssid=getSsid().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The length counts UTF-8 bytes, not characters: ssid "Home" gives 4, so the attribute is
        // 1045, a two-byte 4, then the 4 bytes, 8 in all.
        byte[] ssidLength=ByteUtils.intToBytes(ssid.length,2);
        byte[] ssidValue= ByteUtils.concat(ByteUtils.hexStringToBytes("1045"),ssidLength,ssid);
        byte[] authType;
        // A non-empty key selects the 0020 value and no key selects 0001; the authType field plays
        // no part here and only drives the 100F attribute below.
        if(key!=null&&key.length!=0){
            authType=ByteUtils.hexStringToBytes("100300020020");
        }else {
            authType=ByteUtils.hexStringToBytes("100300020001");
        }
        byte[] encryType=null;
        // Only authType 1, 2 and 3 (or 8, as parse reads 0008) map to a value, with 3 and 8 writing
        // 0008; any other authType leaves encryType null.
        switch (this.authType){
            case 1:
                encryType=ByteUtils.hexStringToBytes("100F00020001");
                break;
            case 2:
                encryType=ByteUtils.hexStringToBytes("100F00020002");
                break;
            case 3:
            case 8:
                encryType=ByteUtils.hexStringToBytes("100F00020008");
                break;
        }
        byte[] keyValue=null;
        if(key==null||key.length==0){
            keyValue=ByteUtils.concat(ByteUtils.hexStringToBytes("1027"),new byte[]{0x00,0x00});
        }else {
            int length=key.length;
            byte[] bLength=ByteUtils.intToBytes(length,2);
            keyValue=ByteUtils.concat(ByteUtils.hexStringToBytes("1027"),bLength,key);
        }
        // bssid is expected as colon-separated hex: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and
        // then six bytes, matching the fixed 0006 length in the 1020 header.
        String[] mac=bssid.split(":");
        String mac2=new String();
        for (String str:mac){
            mac2+=str;
        }
        byte[] bytes=ByteUtils.hexStringToBytes(mac2);
        byte[] vendor_bssid=ByteUtils.concat(ByteUtils.hexStringToBytes("10200006"),bytes);
        byte[] vendor=encryptType==2? ByteUtils.concat(new byte[][]{ByteUtils.hexStringToBytes("FFFF000102")}):ByteUtils.concat(new byte[][]{ByteUtils.hexStringToBytes("FFFF000100")});

        // Example with a 4-byte ssid, an 8-byte key and authType 2: index 5 + ssid 8 + auth 6 +
        // encryption 6 + key 12 + bssid 10 + vendor 5 = 52, so the credential header carries 52
        // and the whole payload is 5 + 4 + 52 = 61 bytes.
        byte[] credentialsValue=ByteUtils.concat(index,ssidValue,authType,encryType,keyValue,vendor_bssid,vendor);
        byte[] credentialsLength=ByteUtils.intToBytes(credentialsValue.length,2);
        byte[] credentials=ByteUtils.concat(ByteUtils.hexStringToBytes("100E"),credentialsLength,credentialsValue);

        byte[] result=ByteUtils.concat(vesionBytes,credentials);
        return ByteUtils.bytesToHex(result);
    }

    public String getSsid() {
        return ssid;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Each step reads the id at i and, except for 100E, the two-byte length at i+2, then moves i
     * on by 4 plus that length. For 100E the length is 0, so i moves by just 4 and the nested
     * attributes are read by the same loop.
     */
    public void parse(byte[] bytes) {
        try {
            byte[] versionName = ByteUtils.hexStringToBytes("104A");
            byte[] credentialsName = ByteUtils.hexStringToBytes("100E");
            byte[] indexName = ByteUtils.hexStringToBytes("1026");
            byte[] ssidName = ByteUtils.hexStringToBytes("1045");
            byte[] encryName = ByteUtils.hexStringToBytes("100F");
            byte[] keyName = ByteUtils.hexStringToBytes("1027");
            byte[] bssidName = ByteUtils.hexStringToBytes("1020");
            byte[] vendorName = ByteUtils.hexStringToBytes("FFFF");
            byte[] authNname=ByteUtils.hexStringToBytes("1004");
            byte[] encryTypeName=ByteUtils.hexStringToBytes("1003");

            // With encryptType reset here, input that has no FFFF attribute, or one whose value is
            // 00, ends with 0 rather than the default 2.
            setEncryptType(0);
            for (int i = 0; i < bytes.length; ) {
                byte[] name = ByteUtils.subBytes(bytes, i, 2);
                int length;
                if (Arrays.equals(name, versionName)) {
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                } else if (Arrays.equals(name, credentialsName)) {
                    // container attribute: step into its content
                    length = 0;
                } else if (Arrays.equals(name, indexName)) {
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                } else if (Arrays.equals(name, ssidName)) {
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                    byte[] ssidBytes = ByteUtils.subBytes(bytes, i + 4, length);
                    String ssid = new String(ssidBytes);
                    setSsid(ssid);
                } else if (Arrays.equals(name, encryName)) {
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                    byte[] ssidBytes = ByteUtils.subBytes(bytes, i + 4, length);
                    // The 100F value must be exactly two bytes; otherwise parsing stops here and
                    // keeps the fields already set by earlier attributes.
                    if(ssidBytes.length!=2){
                        NfcLog.error("invalid Encrypt Type");
                        return;
                    }
                    setAuthType(ByteUtils.bytesToInt(ssidBytes));
                } else if (Arrays.equals(name, keyName)) {
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                    setKey(ByteUtils.subBytes(bytes, i+ 4, length));
                }else if(Arrays.equals(name,authNname)||Arrays.equals(name,bssidName)||Arrays.equals(name,encryTypeName)){
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                }else if(Arrays.equals(name,vendorName)){
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                    byte[] subBytes= ByteUtils.subBytes(bytes, i + 4, length);
                    // A first value byte of 01 sets 1, 02 sets 2 and 00 sets 0; any other byte
                    // leaves encryptType unchanged. The branch then moves i on itself by the same
                    // 4 + length step.
                    if(subBytes!=null&&subBytes[0]!=0x00){
                        if(subBytes[0]==0x01){
                            setEncryptType(1);
                        }else if(subBytes[0]==0x02){
                            setEncryptType(2);
                        }
                    }else {
                        setEncryptType(0);
                    }
                    length+=4;
                    i += length;
                    continue;
                } else {
                    // unknown attribute: skip it
                    length = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, i + 2, 2));
                }

                length += 4;
                i += length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    @Override
    public String toString(){
        // The key bytes are shown as text, and with no key a quoted space is shown. authType
        // values other than 1, 2 and 8 add nothing after the label.
        String key=getKey()!=null?new String(getKey()):"\" \"";
        String msg="SSID："+ssid+"\r\nnetwork key："+ key+"\r\nauthentication type：";
        switch (authType){
            case 1:
                msg+="NONE";
                break;
            case 2:
                msg+="WEP";
                break;
            case 8:
                msg+="WPA/WPA2";
                break;
        }
        return msg;
    }
}
