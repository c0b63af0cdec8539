// Stand-in for the rensabex camera SDK (no registry serves it): one camera command.
package com.rensabex.WifiCameraInfo;

public class WifiCameraCmd {
    public static final int OP_GET = 0;
    public static final int OP_SET = 1;
    public static final int CAMCAP_MODE = 1;
    public static final int CAMCAP_MOTOR = 2;
    public static final int CAMCAP_ADEFFECT = 3;
    public static final int CAMCAP_LED = 4;

    public int item;
    public int type;
    public int value;
    public int action;

    public void SetValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
