// Stand-in for the rensabex camera SDK, which no registry serves. Commands and status go to the
// camera folder named by the system property "camera.device": its "status" file holds one
// "key value" line per setting (battery, isCharge, workMode, motorOnoff, ...).
package com.rensabex;

import com.rensabex.WifiCameraInfo.WifiCameraCmd;
import com.rensabex.WifiCameraInfo.WifiCameraLedStatus;
import com.rensabex.WifiCameraInfo.WifiCameraStatusInfo;
import com.rensabex.WifiCameraInfo.WifiScreenParameters;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiCameraApi {
    private static final WifiCameraApi INSTANCE = new WifiCameraApi();
    public final WifiCamera gWifiCamera = new WifiCamera();

    public static WifiCameraApi getInstance() {
        return INSTANCE;
    }

    public static class WifiCamera {

        private static File statusFile() {
            String path = System.getProperty("camera.device");
            return path == null ? null : new File(path, "status");
        }

        private static String key(WifiCameraCmd cmd) {
            if (cmd.item == WifiCameraCmd.CAMCAP_MODE) return "workMode";
            if (cmd.item == WifiCameraCmd.CAMCAP_MOTOR) return cmd.action == 4 ? "motorOnoff" : "motor";
            if (cmd.item == WifiCameraCmd.CAMCAP_ADEFFECT) return "adEffect";
            return "item" + cmd.item;
        }

        private static synchronized Map<String, Integer> read() throws IOException {
            Map<String, Integer> values = new LinkedHashMap<>();
            for (String line : Files.readAllLines(statusFile().toPath())) {
                String[] kv = line.trim().split("\\s+");
                if (kv.length == 2) values.put(kv[0], Integer.parseInt(kv[1]));
            }
            return values;
        }

        private static synchronized void write(Map<String, Integer> values) throws IOException {
            List<String> lines = new ArrayList<>();
            for (Map.Entry<String, Integer> e : values.entrySet()) lines.add(e.getKey() + " " + e.getValue());
            Files.write(statusFile().toPath(), lines);
        }

        /** OP_SET writes the command's value to the camera, OP_GET reads it back into the command. */
        public synchronized int cameraCmd(WifiCameraCmd cmd) {
            try {
                Map<String, Integer> values = read();
                if (cmd.type == WifiCameraCmd.OP_SET) {
                    values.put(key(cmd), cmd.value);
                    write(values);
                } else {
                    Integer value = values.get(key(cmd));
                    cmd.value = value == null ? 0 : value;
                }
                return 0;
            } catch (IOException | RuntimeException e) {
                return -1;
            }
        }

        public int cameraLedStatusSet(WifiCameraLedStatus status, int index) {
            WifiCameraCmd cmd = new WifiCameraCmd();
            cmd.item = WifiCameraCmd.CAMCAP_LED;
            cmd.type = WifiCameraCmd.OP_SET;
            cmd.value = status.ledStatus == 0 ? 0 : status.lightValue;
            return cameraCmd(cmd);
        }

        /** Reads the camera's status; returns 0 when it was read. */
        public int cameraStatusGet(WifiCameraStatusInfo info) {
            try {
                Map<String, Integer> values = read();
                info.battery = values.getOrDefault("battery", 0);
                info.isCharge = values.getOrDefault("isCharge", 0);
                info.workMode = values.getOrDefault("workMode", 0);
                info.motorOnoff = values.getOrDefault("motorOnoff", 0);
                return 0;
            } catch (IOException | RuntimeException e) {
                return -1;
            }
        }

        /** Screen offset and angle stored after the 97 licence bytes, two little-endian shorts. */
        public int screenParametersGetFromBuffer(byte[] buffer, int length, WifiScreenParameters parameters) {
            if (buffer == null || length < 101) {
                return -1;
            }
            parameters.wide = (short) ((buffer[97] & 0xff) | (buffer[98] << 8));
            parameters.angle = (short) ((buffer[99] & 0xff) | (buffer[100] << 8));
            return 0;
        }
    }
}
