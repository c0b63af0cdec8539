// Stand-in for the rensabex camera SDK (no registry serves it). checkLic10 is a licence check: this
// stand-in always refuses it.
package com.rensabex;

public class UStorageDeviceModule {
    private static final UStorageDeviceModule INSTANCE = new UStorageDeviceModule();
    public static int sdk_switch = 0;
    public final StorageCommandHandle gStorageCommandHandle = new StorageCommandHandle();

    public static UStorageDeviceModule getInstance() {
        return INSTANCE;
    }

    public static class StorageCommandHandle {
        /** Licence check: always refused here. */
        public int checkLic10(byte[] lic, int length, String model) {
            return -1;
        }

        public int caPicFlush(int type) {
            return 0;
        }

        public int caResetPermit(String ssid) {
            return 0;
        }
    }
}
