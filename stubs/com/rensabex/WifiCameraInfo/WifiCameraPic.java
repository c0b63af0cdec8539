// Stand-in for the rensabex camera SDK (no registry serves it): a picture from the camera.
package com.rensabex.WifiCameraInfo;

public class WifiCameraPic {
}
