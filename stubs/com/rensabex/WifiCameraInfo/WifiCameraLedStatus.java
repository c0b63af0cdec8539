// Stand-in for the rensabex camera SDK (no registry serves it): the camera LED's state.
package com.rensabex.WifiCameraInfo;

public class WifiCameraLedStatus {
    public int ledStatus;
    public int lightValue;
}
