package com.zenlalio.android.base;

/**
 * Common base of the framework's data beans (CooperationTypeBean, CooperationItemBean).
 */
public class BaseBean {
}
