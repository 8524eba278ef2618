package com.zenlalio.android.paysdk.base.appinfo.item;

/**
 * The base of the items the SDK reads from the server.
 */
public class BaseItem {
}
