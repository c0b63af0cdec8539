/*
 * Maps the integer ftype codes stored in ScsiVendorInfo to symbolic names. It holds fifteen int
 * constants numbered 0 to 14, and getName turns a code back into its constant's name for display,
 * as ScsiVendorInfo.toString does.
 */
package com.norbemex;

public class ScsiType {
    /**
     * The codes are plain ints rather than an enum, so any int can be stored in an ftype field; a
     * new code needs a matching case in getName or it prints as UNKNOWN.
     */
    public static final int SCSI_NORMOL = 0;
    public static final int SCSI_JMIC = 1;
    public static final int SCSI_1081 = 2;
    public static final int SCSI_MUSIC = 3;
    public static final int SCSI_FingerCommer = 4;
    public static final int SCSI_ANGO = 5;
    public static final int SCSI_RFK = 6;
    public static final int SCSI_1083 = 7;
    public static final int SCSI_WANJIU = 8;
    public static final int SCSI_WANJIU2 = 9;
    public static final int SCSI_JMIC2 = 10;
    public static final int SCSI_T620 = 11;
    public static final int SCSI_FC = 12;
    public static final int SCSI_JMIC3 = 13;
    public static final int SCSI_MY_OTG = 14;

    public static String getName(int type) {
        switch (type) {
            case SCSI_NORMOL:
                return "SCSI_NORMOL";
            case SCSI_JMIC:
                return "SCSI_JMIC";
            case SCSI_1081:
                return "SCSI_1081";
            case SCSI_MUSIC:
                return "SCSI_MUSIC";
            case SCSI_FingerCommer:
                return "SCSI_FingerCommer";
            case SCSI_ANGO:
                return "SCSI_ANGO";
            case SCSI_RFK:
                return "SCSI_RFK";
            case SCSI_1083:
                return "SCSI_1083";
            case SCSI_WANJIU:
                return "SCSI_WANJIU";
            case SCSI_WANJIU2:
                return "SCSI_WANJIU2";
            case SCSI_JMIC2:
                return "SCSI_JMIC2";
            case SCSI_T620:
                return "SCSI_T620";
            case SCSI_FC:
                return "SCSI_FC";
            case SCSI_JMIC3:
                return "SCSI_JMIC3";
            case SCSI_MY_OTG:
                return "SCSI_MY_OTG";
            // Any value outside 0 to 14, for example -1 or 15, ends up here.
            default:
                return "UNKNOWN";
        }
    }
}
