package com.zenlalio.android.server.systeminterface;

/**
 * Stand-in for the device vendor's system settings interface, which the password dialogs get from
 * SystemInterfaceFactory. They call nothing on it directly; they look up an optional password
 * check by name and fall back to util.SystemUtil when it has none, as this stand-in has none.
 */
public interface ISystemInterface {
}
