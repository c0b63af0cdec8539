// Stand-in for the rensabex camera SDK (no registry serves it): the camera's reported status.
package com.rensabex.WifiCameraInfo;

public class WifiCameraStatusInfo {
    public int workMode;
    public int battery;
    public int isCharge;
    public int motorOnoff;
}
