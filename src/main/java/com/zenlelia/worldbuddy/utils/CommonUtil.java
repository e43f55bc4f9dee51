package com.zenlelia.worldbuddy.utils;

import android.hardware.Camera;

/**
 * Device checks.
 */
public class CommonUtil {

    /**
     * Whether the camera can be opened now (it is there, the permission is granted and no other
     * app holds it). The camera is released again at once.
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Some devices only fail here when the permission was refused.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
