package com.zenlalio.android.server.systeminterface;

import android.app.ActivityThread;

/**
 * Stand-in for the device vendor's factory of the system settings interface: it hands out the
 * system service of the running application (see SystemManager).
 */
public class SystemInterfaceFactory {

    public static ISystemInterface getSysteminterface() {
        return (ISystemInterface) ActivityThread.currentApplication()
            .getSystemService(SystemManager.SERVICE_NAME);
    }
}
