// Stand-in for the rensabex camera SDK (no registry serves it): screen offset and angle.
package com.rensabex.WifiCameraInfo;

public class WifiScreenParameters {
    public int wide;
    public int angle;

    public int GetWide() {
        return wide;
    }

    public int GetAngle() {
        return angle;
    }
}
