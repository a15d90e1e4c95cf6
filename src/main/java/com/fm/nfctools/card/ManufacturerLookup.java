package com.fm.nfctools.card;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取uid所对应的芯片厂商名
 */
public class ManufacturerLookup {

    /**
     * Returns unknown manufacture as default.
     */
    private static String unknownManufacturer = "Unknown Manufacture";

    /**
     * Returns manufacturer name by specified id.
     */
    public static Map<Byte, String> manufacturers;

    static {
        manufacturers = new HashMap<>();
        manufacturers.put((byte) 0x01, "Motorola");
        manufacturers.put((byte) 0x02, "STMicroelectronics SA ");
        manufacturers.put((byte) 0x03, "Hitachi, Ltd");
        manufacturers.put((byte) 0x04, "NXP Semiconductors");
        manufacturers.put((byte) 0x05, "Infineon Technologies AG ");
        manufacturers.put((byte) 0x06, "Cylink");
        manufacturers.put((byte) 0x07, "Texas Instrument");
        manufacturers.put((byte) 0x08, "");
        manufacturers.put((byte) 0x09, "Matsushita Electronics Corporation, Semiconductor Company");
        manufacturers.put((byte) 0x0A, "");
        manufacturers.put((byte) 0x0B, "Oki Electric Industry Co. Ltd");
        manufacturers.put((byte) 0x0C, "Toshiba Corp");
        manufacturers.put((byte) 0x0D, "Mitsubishi Electric Corp");
        manufacturers.put((byte) 0x0E, "Samsung Electronics Co. Ltd");
        manufacturers.put((byte) 0x0F, "Hynix");
        manufacturers.put((byte) 0x10, "LG-Semiconductors Co. Ltd");
        manufacturers.put((byte) 0x11, "Emosyn-EM Microelectronics");
        manufacturers.put((byte) 0x12, "INSIDE Technology");
        manufacturers.put((byte) 0x13, "ORGA Kartensysteme GmbH");
        manufacturers.put((byte) 0x14, "SHARP Corporation");
        manufacturers.put((byte) 0x15, "ATMEL");
        manufacturers.put((byte) 0x16, "EM Microelectronic-Marin SA");
        manufacturers.put((byte) 0x17, "SMARTRAC TECHNOLOGY GmbH ");
        manufacturers.put((byte) 0x18, "");
        manufacturers.put((byte) 0x19, "XICOR, Inc");
        manufacturers.put((byte) 0x1A, "Sony Corporation");
        manufacturers.put((byte) 0x1B, "Malaysia Microelectronic Solutions Sdn. Bhd");
        manufacturers.put((byte) 0x1C, "Emosyn");
        manufacturers.put((byte) 0x1D, "Shanghai Fudan Microelectronics Co. Ltd");
        manufacturers.put((byte) 0x1E, "Magellan Technology Pty Limited");
        manufacturers.put((byte) 0x1F, "Melexis NV BO");
        manufacturers.put((byte) 0x20, "Renesas Technology Corp");
        manufacturers.put((byte) 0x21, "TAGSYS");
        manufacturers.put((byte) 0x22, "Transcore");
        manufacturers.put((byte) 0x23, "Shanghai belling corp., ltd");
        manufacturers.put((byte) 0x24, "Masktech Germany Gmbh");
        manufacturers.put((byte) 0x25, "Innovision Research and Technology Plc");
        manufacturers.put((byte) 0x26, "Hitachi ULSI Systems Co., Ltd");
        manufacturers.put((byte) 0x27, "Yubico AB ");
        manufacturers.put((byte) 0x28, "Ricoh");
        manufacturers.put((byte) 0x29, "");
        manufacturers.put((byte) 0x2A, "Unicore Microsystems, LLC");
        manufacturers.put((byte) 0x2B, "Dallas Semiconductor/Maxim");
        manufacturers.put((byte) 0x2C, "Impinj, Inc");
        manufacturers.put((byte) 0x2D, "RightPlug Alliance");
        manufacturers.put((byte) 0x2E, "Broadcom Corporation");
        manufacturers.put((byte) 0x2F, "MStar Semiconductor, Inc");
        manufacturers.put((byte) 0x30, "BeeDar Technology Inc");
        manufacturers.put((byte) 0x31, "");
        manufacturers.put((byte) 0x32, "Schweizer Electronic AG ");
        manufacturers.put((byte) 0x33, "AMIC Technology Corp");
        manufacturers.put((byte) 0x34, "Mikron JSC");
        manufacturers.put((byte) 0x35, "Fraunhofer Institute for Photonic Microsystems");
        manufacturers.put((byte) 0x36, "IDS Microchip AG");
        manufacturers.put((byte) 0x37, "Kovio");
        manufacturers.put((byte) 0x38, "HMT Microelectronic Ltd");
        manufacturers.put((byte) 0x39, "Silicon Craft Technology");
        manufacturers.put((byte) 0x3A, "Advanced Film Device Inc");
        manufacturers.put((byte) 0x3B, "Nitecrest Ltd");
        manufacturers.put((byte) 0x3C, "Verayo Inc");
        manufacturers.put((byte) 0x3D, "HID Global");
        manufacturers.put((byte) 0x3E, "Productivity Engineering Gmbh");
        manufacturers.put((byte) 0x3F, "Austriamicrosystems AG (reserved)");
        manufacturers.put((byte) 0x40, "Gemalto SA");
        manufacturers.put((byte) 0x41, "Renesas Electronics Corporation");
        manufacturers.put((byte) 0x42, "3Alogics Inc");
        manufacturers.put((byte) 0x43, "Top TroniQ Asia Limited");
        manufacturers.put((byte) 0x44, "Gentag Inc (USA)");
        manufacturers.put((byte) 0x45, "Invengo Information Technology Co.Ltd ");
        manufacturers.put((byte) 0x46, "Guangzhou Sysur Microelectronics, Inc");
        manufacturers.put((byte) 0x47, "CEITEC S.A");
        manufacturers.put((byte) 0x48, "Shanghai Quanray Electronics Co. Ltd");
        manufacturers.put((byte) 0x49, "MediaTek Inc");
        manufacturers.put((byte) 0x4A, "Angstrem PJSC");
        manufacturers.put((byte) 0x4B, "Celisic Semiconductor (Hong Kong) Limited");
        manufacturers.put((byte) 0x4C, "LEGIC Identsystems AG");
        manufacturers.put((byte) 0x4D, "Balluff GmbH");
        manufacturers.put((byte) 0x4E, "Oberthur Technologies ");
        manufacturers.put((byte) 0x4F, "Silterra Malaysia Sdn. Bhd");
        manufacturers.put((byte) 0x50, "DELTA Danish Electronics, Light & Acoustics ");
        manufacturers.put((byte) 0x51, "Giesecke & Devrient GmbH");
        manufacturers.put((byte) 0x52, "Shenzhen China Vision Microelectronics Co., Ltd");
        manufacturers.put((byte) 0x53, "Shanghai Feiju Microelectronics Co. Ltd");
        manufacturers.put((byte) 0x54, "Intel Corporation");
        manufacturers.put((byte) 0x55, "Microsensys GmbH");
        manufacturers.put((byte) 0x56, "Sonix Technology Co., Ltd");
        manufacturers.put((byte) 0x57, "Qualcomm Technologies Inc");
        manufacturers.put((byte) 0x58, "Realtek Semiconductor Corp");
        manufacturers.put((byte) 0x59, "Freevision Technologies Co. Ltd");
        manufacturers.put((byte) 0x5A, "Giantec Semiconductor Inc");
        manufacturers.put((byte) 0x5B, "JSC Angstrem-T");
        manufacturers.put((byte) 0x5C, "STARCHIP");
        manufacturers.put((byte) 0x5D, "SPIRTECH");
        manufacturers.put((byte) 0x5E, "GANTNER Electronic GmbH");
        manufacturers.put((byte) 0x5F, "Nordic Semiconductor");
        manufacturers.put((byte) 0x60, "Verisiti Inc");
        manufacturers.put((byte) 0x61, "Wearlinks Technology Inc");
        manufacturers.put((byte) 0x62, "Userstar Information Systems Co., Ltd");
        manufacturers.put((byte) 0x63, "Pragmatic Printing Ltd");
        manufacturers.put((byte) 0x64, "Associação do Laboratório de Sistemas Integráveis Tecnológico– LSI-TEC");
        manufacturers.put((byte) 0x65, "Tendyron Corporation");
        manufacturers.put((byte) 0x66, "MUTO Smart Co., Ltd");
        manufacturers.put((byte) 0x67, "ON Semiconductor");
        manufacturers.put((byte) 0x68, "");
        manufacturers.put((byte) 0x69, "Huada Semiconductor Co., Ltd");
        manufacturers.put((byte) 0x6A, "SEVENEY");
        manufacturers.put((byte) 0x6B, "ISSM");
        manufacturers.put((byte) 0x6C, "Wisesec Ltd");
        manufacturers.put((byte) 0x7E, "Holtek");
        manufacturers.put((byte) 0x90, "Shanghai Fudan Microelectronics Co. Ltd");
        manufacturers.put((byte) 0x91, "Shanghai Fudan Microelectronics Co. Ltd");
        manufacturers.put((byte) 0x98, "Shanghai Fudan Microelectronics Co. Ltd");
    }

    public static String getManufacturer(byte[] uid) {
        try {
            if (uid != null) {
                if (uid.length == 8) {
                    byte[] bytes = new byte[3];
                    System.arraycopy(uid, uid.length - 3, bytes, 0, 3);
                    byte[] byte1 = new byte[]{};
                    byte[] byte2 = new byte[]{};
                    byte[] byte3 = new byte[]{};
                    if (Arrays.equals(bytes, byte1)) {
                        return manufacturers.get((byte) 0x1D);
                    } else if (Arrays.equals(bytes, byte2)) {
                        return manufacturers.get((byte) 0x1D);
                    } else if (Arrays.equals(bytes, byte3)) {
                        return manufacturers.get((byte) 0x1D);
                    } else {
                        return manufacturers.containsKey(uid[6]) ? manufacturers.get(uid[6]) : unknownManufacturer;
                    }
                } else if (uid.length == 7) {
                    return manufacturers.containsKey(uid[0]) ? manufacturers.get(uid[0]) : unknownManufacturer;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unknownManufacturer;
    }
}
