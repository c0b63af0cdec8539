/*
 * Mutable record for one SCSI vendor/product entry: three identifying strings, a ScsiType code,
 * public and secret LUN numbers and a set of int flags. It is filled either by the no-argument
 * constructor plus setters, as ScsiDefaultData does, or in one step by the sixteen-argument
 * constructor. Getters and setters store and return fields unchanged, with no validation. toString
 * summarises the entry, using ScsiType.getName to render the type code.
 */
package com.norbemex;

/**
 * SCSI设备厂商信息实体类
 */
public class ScsiVendorInfo {
    private String vendor;          // 厂商名字
    private String product;         // 产品id
    private String version;         // 版本
    private int aesPassword;        // AES加密密码类型
    private int fingerNameType;     // 指纹名字类型
    private int ftype;              // 分区类型，取值见ScsiType
    private int publicLun;          // 公盘lun
    private int secretLun;          // 私盘lun
    private int maxLun;             // 设备最大的lun
    /**
     * Flag fields such as haveFinger and supportPasswd are ints holding 0 or 1 in the default
     * table rather than booleans, so their setters accept any int.
     */
    private int haveFinger;         // 是否有指纹
    private int supportPasswd;      // 是否支持密码
    private int plugSd;             // 是否主动插拔SD
    private int noCheck;            // 免检查标志
    private String checkVersion;    // 需要匹配的版本，为空不匹配
    private int secretLun2;         // 第二私盘lun
    private int noSavePasswd;       // 1 不能记住密码

    /**
     * The defaults describe a plain device: ftype 0 is SCSI_NORMOL, public LUN 0 and maxLun 0,
     * while secretLun and secretLun2 get -1, the value the default table uses for a LUN that is
     * not present; fingerNameType is the only field that starts at 1.
     */
    public ScsiVendorInfo() {
        this.vendor = null;
        this.product = null;
        this.version = null;
        this.aesPassword = 0;
        this.fingerNameType = 1;
        this.ftype = 0;
        this.publicLun = 0;
        this.secretLun = -1;
        this.maxLun = 0;
        this.haveFinger = 0;
        this.supportPasswd = 0;
        this.plugSd = 0;
        this.noCheck = 0;
        this.checkVersion = null;
        this.secretLun2 = -1;
        this.noSavePasswd = 0;
    }

    /**
     * Parameters follow field declaration order; because many int parameters sit side by side,
     * swapping two such as publicLun and secretLun still compiles and silently gives a
     * misconfigured entry.
     */
    public ScsiVendorInfo(String vendor, String product, String version, int aesPassword,
                          int fingerNameType, int ftype, int publicLun, int secretLun,
                          int maxLun, int haveFinger, int supportPasswd, int plugSd,
                          int noCheck, String checkVersion, int secretLun2, int noSavePasswd) {
        this.vendor = vendor;
        this.product = product;
        this.version = version;
        this.aesPassword = aesPassword;
        this.fingerNameType = fingerNameType;
        this.ftype = ftype;
        this.publicLun = publicLun;
        this.secretLun = secretLun;
        this.maxLun = maxLun;
        this.haveFinger = haveFinger;
        this.supportPasswd = supportPasswd;
        this.plugSd = plugSd;
        this.noCheck = noCheck;
        this.checkVersion = checkVersion;
        this.secretLun2 = secretLun2;
        this.noSavePasswd = noSavePasswd;
    }

    // Getter和Setter方法
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getAesPassword() {
        return aesPassword;
    }

    public void setAesPassword(int aesPassword) {
        this.aesPassword = aesPassword;
    }

    public int getFingerNameType() {
        return fingerNameType;
    }

    public void setFingerNameType(int fingerNameType) {
        this.fingerNameType = fingerNameType;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public int getPublicLun() {
        return publicLun;
    }

    public void setPublicLun(int publicLun) {
        this.publicLun = publicLun;
    }

    public int getSecretLun() {
        return secretLun;
    }

    public void setSecretLun(int secretLun) {
        this.secretLun = secretLun;
    }

    public int getMaxLun() {
        return maxLun;
    }

    public void setMaxLun(int maxLun) {
        this.maxLun = maxLun;
    }

    public int getHaveFinger() {
        return haveFinger;
    }

    public void setHaveFinger(int haveFinger) {
        this.haveFinger = haveFinger;
    }

    public int getSupportPasswd() {
        return supportPasswd;
    }

    public void setSupportPasswd(int supportPasswd) {
        this.supportPasswd = supportPasswd;
    }

    public int getPlugSd() {
        return plugSd;
    }

    public void setPlugSd(int plugSd) {
        this.plugSd = plugSd;
    }

    public int getNoCheck() {
        return noCheck;
    }

    public void setNoCheck(int noCheck) {
        this.noCheck = noCheck;
    }

    public String getCheckVersion() {
        return checkVersion;
    }

    public void setCheckVersion(String checkVersion) {
        this.checkVersion = checkVersion;
    }

    public int getSecretLun2() {
        return secretLun2;
    }

    public void setSecretLun2(int secretLun2) {
        this.secretLun2 = secretLun2;
    }

    public int getNoSavePasswd() {
        return noSavePasswd;
    }

    public void setNoSavePasswd(int noSavePasswd) {
        this.noSavePasswd = noSavePasswd;
    }

    @Override
    public String toString() {
        // Only vendor, product, ftype and secretLun are printed; a null vendor or product shows as
        // null, and an ftype of 10 renders as SCSI_JMIC2(10).
        return String.format("ScsiVendorInfo{vendor='%s', product='%s', ftype=%s(%d), secretlun=%d}",
                vendor, product, ScsiType.getName(ftype), ftype, secretLun);
    }
}
