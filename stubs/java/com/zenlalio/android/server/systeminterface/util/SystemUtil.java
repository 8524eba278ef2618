package com.zenlalio.android.server.systeminterface.util;

import com.zenlalio.android.server.systeminterface.SystemInterfaceFactory;
import com.zenlalio.android.server.systeminterface.SystemManager;

/**
 * Stand-in for the device vendor's system utilities, as far as the password dialogs use them:
 * the check of a typed password against the security password the system service holds.
 */
public class SystemUtil {

    public static boolean checkSecurityPassword(String password) {
        SystemManager manager = (SystemManager) SystemInterfaceFactory.getSysteminterface();
        return manager.isSecurityManagerPasswordExist()
            && manager.getSecurityManagerPassword().equals(password);
    }
}
