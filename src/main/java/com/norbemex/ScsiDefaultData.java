/*
 * Builds a fixed table of ten ScsiVendorInfo records, each describing one vendor/product
 * combination by its identifying strings, a ScsiType code, a LUN layout and a set of int flags.
 * createDefaultInfos allocates a new array and new objects on every call, and sets all sixteen
 * fields of each record through setters. getDefaultInfo goes through createDefaultInfos to hand
 * back a single entry. No state is kept between calls, so a caller that changes a returned record
 * does not change what later calls return.
 */
package com.norbemex;

/**
 * SCSI设备默认配置数据工具类
 * 用于提供预定义的SCSI厂商设备默认配置信息
 */
public class ScsiDefaultData {

    /**
     * 创建默认的SCSI厂商设备信息数组
     * @return 包含所有默认厂商信息的数组
     */
    public static ScsiVendorInfo[] createDefaultInfos() {
        // The size 10 must match both the number of slots filled below and the upper bound checked
        // in getDefaultInfo; a slot left unfilled would come back as null.
        ScsiVendorInfo[] infos = new ScsiVendorInfo[10];

        // 初始化每个厂商配置

        // aigo U90配置
        infos[0] = new ScsiVendorInfo();
        // Every block below calls all sixteen setters, even where the value equals the no-argument
        // constructor default, so each entry states its full configuration and a change to the
        // constructor defaults does not alter this table.
        infos[0].setVendor("aigo");
        infos[0].setProduct("U90");
        infos[0].setVersion(null);
        infos[0].setAesPassword(0);
        infos[0].setFingerNameType(1);
        // With publicLun 0, secretLun 1 and maxLun 2, this is the
        // only entry with both a public and a secret LUN.
        infos[0].setFtype(ScsiType.SCSI_1081);
        infos[0].setPublicLun(0);
        infos[0].setSecretLun(1);
        infos[0].setMaxLun(2);
        infos[0].setHaveFinger(1);
        infos[0].setSupportPasswd(1);
        infos[0].setPlugSd(0);
        infos[0].setNoCheck(0);
        infos[0].setCheckVersion(null);
        infos[0].setSecretLun2(-1);
        infos[0].setNoSavePasswd(0);

        // aigo默认配置
        infos[1] = new ScsiVendorInfo();
        // Apart from vendor, every value here equals the constructor default, with product left
        // null; index 0 holds the other aigo entry, the one that names product U90.
        infos[1].setVendor("aigo");
        infos[1].setProduct(null);
        infos[1].setVersion(null);
        infos[1].setAesPassword(0);
        infos[1].setFingerNameType(1);
        infos[1].setFtype(ScsiType.SCSI_NORMOL);
        infos[1].setPublicLun(0);
        infos[1].setSecretLun(-1);
        infos[1].setMaxLun(0);
        infos[1].setHaveFinger(0);
        infos[1].setSupportPasswd(0);
        infos[1].setPlugSd(0);
        infos[1].setNoCheck(0);
        infos[1].setCheckVersion(null);
        infos[1].setSecretLun2(-1);
        infos[1].setNoSavePasswd(0);

        // General USB Disk配置
        infos[2] = new ScsiVendorInfo();
        infos[2].setVendor("General");
        infos[2].setProduct("USB Disk");
        infos[2].setVersion(null);
        infos[2].setAesPassword(0);
        infos[2].setFingerNameType(1);
        infos[2].setFtype(ScsiType.SCSI_NORMOL);
        infos[2].setPublicLun(0);
        infos[2].setSecretLun(-1);
        infos[2].setMaxLun(0);
        infos[2].setHaveFinger(0);
        infos[2].setSupportPasswd(0);
        infos[2].setPlugSd(0);
        infos[2].setNoCheck(0);
        // Only index 2 and index 3 set checkVersion, to 1100 and PMAP respectively; every other
        // entry leaves it null.
        infos[2].setCheckVersion("1100");
        infos[2].setSecretLun2(-1);
        infos[2].setNoSavePasswd(0);

        // 通用USB 3.0配置
        infos[3] = new ScsiVendorInfo();
        // Vendor is an empty string here rather than null, unlike the null product of the entries
        // at index 1 and index 9.
        infos[3].setVendor("");
        infos[3].setProduct("USB DISK 3.0");
        infos[3].setVersion(null);
        infos[3].setAesPassword(0);
        infos[3].setFingerNameType(1);
        infos[3].setFtype(ScsiType.SCSI_NORMOL);
        infos[3].setPublicLun(0);
        infos[3].setSecretLun(-1);
        infos[3].setMaxLun(0);
        infos[3].setHaveFinger(0);
        infos[3].setSupportPasswd(0);
        infos[3].setPlugSd(0);
        infos[3].setNoCheck(0);
        infos[3].setCheckVersion("PMAP");
        infos[3].setSecretLun2(-1);
        infos[3].setNoSavePasswd(0);

        // ECSSD19配置
        infos[4] = new ScsiVendorInfo();
        infos[4].setVendor("ECSSD19");
        infos[4].setProduct("DISK");
        infos[4].setVersion("ECSSD19");
        // Indices 4, 5 and 8 are the only entries with aesPassword 2; all the others use 0.
        infos[4].setAesPassword(2);
        infos[4].setFingerNameType(1);
        infos[4].setFtype(ScsiType.SCSI_JMIC2);
        // Indices 4 through 8 share one LUN layout: publicLun -1, secretLun 0 and maxLun 1;
        // indices 1, 2, 3 and 9 use the reverse, publicLun 0, secretLun -1 and maxLun 0.
        infos[4].setPublicLun(-1);
        infos[4].setSecretLun(0);
        infos[4].setMaxLun(1);
        infos[4].setHaveFinger(0);
        infos[4].setSupportPasswd(1);
        infos[4].setPlugSd(0);
        infos[4].setNoCheck(0);
        infos[4].setCheckVersion(null);
        infos[4].setSecretLun2(-1);
        infos[4].setNoSavePasswd(0);

        // EFSSD19配置
        infos[5] = new ScsiVendorInfo();
        infos[5].setVendor("EFSSD19");
        infos[5].setProduct("DISK");
        infos[5].setVersion("EFSSD19");
        infos[5].setAesPassword(2);
        infos[5].setFingerNameType(1);
        infos[5].setFtype(ScsiType.SCSI_JMIC2);
        infos[5].setPublicLun(-1);
        infos[5].setSecretLun(0);
        infos[5].setMaxLun(1);
        // ECSSD19 and EFSSD19 differ only in vendor, version and this haveFinger value.
        infos[5].setHaveFinger(1);
        infos[5].setSupportPasswd(1);
        infos[5].setPlugSd(0);
        infos[5].setNoCheck(0);
        infos[5].setCheckVersion(null);
        infos[5].setSecretLun2(-1);
        infos[5].setNoSavePasswd(0);

        // UNIS配置
        infos[6] = new ScsiVendorInfo();
        infos[6].setVendor("UNIS");
        infos[6].setProduct("DISK");
        infos[6].setVersion("PEM100 pro");
        infos[6].setAesPassword(0);
        infos[6].setFingerNameType(1);
        // SCSI_MY_OTG (14) is used only by the UNIS and Safe19 entries, which match in every field
        // except vendor and version.
        infos[6].setFtype(ScsiType.SCSI_MY_OTG);
        infos[6].setPublicLun(-1);
        infos[6].setSecretLun(0);
        infos[6].setMaxLun(1);
        infos[6].setHaveFinger(1);
        infos[6].setSupportPasswd(1);
        infos[6].setPlugSd(0);
        infos[6].setNoCheck(0);
        infos[6].setCheckVersion(null);
        infos[6].setSecretLun2(-1);
        infos[6].setNoSavePasswd(0);

        // Safe19配置
        infos[7] = new ScsiVendorInfo();
        infos[7].setVendor("Safe19");
        infos[7].setProduct("DISK");
        infos[7].setVersion("Safe19");
        infos[7].setAesPassword(0);
        infos[7].setFingerNameType(1);
        infos[7].setFtype(ScsiType.SCSI_MY_OTG);
        infos[7].setPublicLun(-1);
        infos[7].setSecretLun(0);
        infos[7].setMaxLun(1);
        infos[7].setHaveFinger(1);
        infos[7].setSupportPasswd(1);
        infos[7].setPlugSd(0);
        infos[7].setNoCheck(0);
        infos[7].setCheckVersion(null);
        infos[7].setSecretLun2(-1);
        infos[7].setNoSavePasswd(0);

        // DOUDAN配置
        infos[8] = new ScsiVendorInfo();
        infos[8].setVendor("DOUDAN");
        infos[8].setProduct("DISK");
        infos[8].setVersion("DD2");
        infos[8].setAesPassword(2);
        infos[8].setFingerNameType(1);
        // Apart from vendor and version, this entry has the same values as the ECSSD19 entry at
        // index 4.
        infos[8].setFtype(ScsiType.SCSI_JMIC2);
        infos[8].setPublicLun(-1);
        infos[8].setSecretLun(0);
        infos[8].setMaxLun(1);
        infos[8].setHaveFinger(0);
        infos[8].setSupportPasswd(1);
        infos[8].setPlugSd(0);
        infos[8].setNoCheck(0);
        infos[8].setCheckVersion(null);
        infos[8].setSecretLun2(-1);
        infos[8].setNoSavePasswd(0);

        // NORELSYS默认配置
        infos[9] = new ScsiVendorInfo();
        infos[9].setVendor("NORELSYS");
        infos[9].setProduct(null);
        infos[9].setVersion(null);
        infos[9].setAesPassword(0);
        infos[9].setFingerNameType(1);
        infos[9].setFtype(ScsiType.SCSI_NORMOL);
        infos[9].setPublicLun(0);
        infos[9].setSecretLun(-1);
        infos[9].setMaxLun(0);
        infos[9].setHaveFinger(0);
        infos[9].setSupportPasswd(0);
        infos[9].setPlugSd(0);
        infos[9].setNoCheck(0);
        infos[9].setCheckVersion(null);
        infos[9].setSecretLun2(-1);
        infos[9].setNoSavePasswd(0);

        return infos;
    }

    /**
     * 获取指定索引的默认配置信息
     * @param index 配置索引
     * @return 指定索引的配置信息，无效索引返回null
     */
    public static ScsiVendorInfo getDefaultInfo(int index) {
        // The bound 10 repeats the array length; an index of -1 or 10 returns null instead of
        // throwing ArrayIndexOutOfBoundsException.
        if (index >= 0 && index < 10) {
            // All ten records are rebuilt just to return one, so each call yields a new object;
            // calling getDefaultInfo(4) twice gives two distinct ECSSD19 records with the same
            // field values.
            return createDefaultInfos()[index];
        }
        return null;
    }
}
