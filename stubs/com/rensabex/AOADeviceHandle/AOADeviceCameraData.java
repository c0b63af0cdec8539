// Stand-in for the rensabex camera SDK (no registry serves it): a USB camera's data.
package com.rensabex.AOADeviceHandle;

public class AOADeviceCameraData {
}
