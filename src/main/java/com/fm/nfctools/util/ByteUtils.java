/*
 * Converts between byte arrays, hex strings and integers, and formats bytes as separated hex, MAC
 * addresses or a six-bytes-per-row dump. It also joins arrays and copies sub-ranges.
 */
package com.fm.nfctools.util;

public class ByteUtils {

    public static String bytesToHex(byte[] b) {
        String ret = "";
        if (b == null) {
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns the signed byte unsigned, e.g. -1 becomes "ff" and 10
            // becomes "a", padded to "0a".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
        }
        return ret.toUpperCase();
    }

    public static int bytesToInt(byte[] b) {
        int s = 0;
        for (int i = 0; i < b.length; i++) {
            // Big-endian: the first byte ends up most significant, e.g. {0x01, 0x02} gives 0x0102
            // = 258.
            int shift = (b.length - 1 - i) * 8;
            s |= (b[i] & 0xFF) << shift;
        }
        return s;
    }

    public static String bytesToString(byte[] b) {
        String str = "";
        // Each byte is widened with its sign before the char cast, so bytes above 0x7F become
        // chars near 0xFFFF rather than 0x80 to 0xFF.
        for (int i : b) {
            str = str + (char) i;
        }
        return str;
    }

    //字节转字符串
    public static String bytesToHexWithSeparator(byte[] bytes, String space) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input returns "0".
        String result = "0";
        if (bytes != null && bytes.length > 0) {
            for (byte bt : bytes) {
                int unsign = bt & 0xff;
                if (unsign < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(unsign));
                // A separator equal to "0" means no separator at all.
                if (!"0".equals(space)) {
                    sb.append(space);
                }
            }
            // Drops the trailing separator, e.g. {0x0A, 0xFF} with ":" builds "0a:ff:" and returns
            // "0A:FF".
            int len = sb.length() - ("0".equals(space) ? 0 : space.length());
            result = sb.substring(0, len);
        }
        return result.toUpperCase();

    }

    //字节转字符串
    public static String toHexDump(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String result = "0";
        int i = 0;
        if (bytes != null && bytes.length > 0) {
            for (int j = 0; j < bytes.length; j++) {
                // 6 bytes per row
                if (j % 6 == 0) {
                    // Each row starts with its starting byte offset in hex, e.g. [00], [06], [0C].
                    sb.append(String.format("[%02x] ", i).toUpperCase());
                    i += 6;

                }
                int unsign = bytes[j] & 0xff;
                if (unsign < 0x10) {
                    sb.append("0x" + "0"
                            + Integer.toHexString(unsign).toUpperCase());

                } else {
                    sb.append("0x" + Integer.toHexString(unsign).toUpperCase());
                }
                sb.append(" ");
                // line break after every 6 bytes
                if (j != 0 && (j + 1) % 6 == 0) {
                    sb.append("\n");
                }

            }
            // Removes the last character, which is the space or line break after the final byte.
            int len = sb.length() - 1;
            result = sb.substring(0, len);
        }
        return result;

    }

    //十六进制char转字节
    public static byte hexCharToNibble(char c) {
        final String hexdigchars = "0123456789ABCDEF";
        // Only uppercase digits match; any other character gives -1, so callers uppercase the text
        // first.
        return (byte) hexdigchars.indexOf(c);
    }

    public static byte[] concat(byte[]... arrays) {
        int count = 0;
        for (byte[] array : arrays) {
            // The total length sizes the result, and each array is then copied in argument order.
            count += array.length;
        }

        byte[] mergedArray = new byte[count];
        int start = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, mergedArray, start, array.length);
            start += array.length;
        }
        return mergedArray;
    }

    // 字节转mac地址
    public static String bytesToMacString(byte[] mac) {

        // An 8-byte input is reversed before formatting; any other length keeps its order, e.g.
        // {1, 2, 3, 4, 5, 6} gives "01:02:03:04:05:06".
        if (mac.length == 8) {
            byte[] tempMac = new byte[mac.length];
            for (int i = 0; i < mac.length; i++) {
                tempMac[i] = mac[mac.length - 1 - i];
            }
            return bytesToHexWithSeparator(tempMac, ":").toUpperCase();
        } else {

            return bytesToHexWithSeparator(mac, ":").toUpperCase();
        }

    }

    //十六进制字符串转字节数组
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        // An odd trailing character is ignored, e.g. "ABC" yields the single byte 0xAB.
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            data[i] = (byte) ((hexCharToNibble(hexChars[pos]) << 4) | hexCharToNibble(hexChars[pos + 1]));
        }
        return data;
    }

    // 将16进制的字符串转成byte[]
    public static byte[] hexToBytes(String hex) throws IllegalArgumentException {

        // Unlike hexStringToBytes, odd-length input is rejected here.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] arr = hex.toCharArray();
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            // i advances once inside this expression and once in the loop header, so each pass
            // reads two characters; parseInt throws on non-hex text.
            String swap = "" + arr[i++] + arr[i];
            int _byte = Integer.parseInt(swap, 16) & 0xFF;
            b[j] = new Integer(_byte).byteValue();
        }
        return b;
    }


    //高字节序int转byte
    public static byte[] intToBytes(int data, int bytes) {
        return intToBytesWithOrder(data, bytes, true);
    }

    //按序将int转byte
    public static byte[] intToBytesWithOrder(int data, int bytes,
                                             boolean isNotLittleEndian) {
        // Returns null for a length below 1.
        if (bytes < 1) {
            return null;
        }

        int temp = data;
        byte[] datas = new byte[bytes];

        // Big-endian fills from the last index, e.g. 0x1234 in 2 bytes gives {0x12, 0x34};
        // little-endian gives {0x34, 0x12}. The arithmetic shift fills bytes past the fourth with
        // sign bits.
        if (isNotLittleEndian) {
            // 高字节序
            for (int i = datas.length - 1; i > -1; i--) {
                datas[i] = Integer.valueOf(temp & 0xff).byteValue();
                temp = temp >> 8;
            }
        } else {
            // 低字节序
            for (int i = 0; i < datas.length; i++) {
                datas[i] = Integer.valueOf(temp & 0xff).byteValue();
                temp = temp >> 8;
            }

        }

        return datas;
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        // Throws if begin plus count runs past src or count is negative.
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }
}
