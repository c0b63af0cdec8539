/*
 * Holds the version, product and SN a camera reports. CameraManager reads the product to pick a
 * model alias; the product setter is named Setproduct.
 */
package com.valsadex.baixiaoer.logicrelated.camera.bean;

/**
 * 设备固件信息
 */
public class CameraFirmInfo {
    private String version;
    private String product;
    private String sn;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProduct() {
        return product;
    }

    public void Setproduct(String product) {
        this.product = product;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
