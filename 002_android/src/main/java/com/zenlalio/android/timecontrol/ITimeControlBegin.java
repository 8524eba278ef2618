/*
 * Marker listener type for the start of a hour or minute wheel scroll.
 */
package com.zenlalio.android.timecontrol;

import com.zenlalio.android.scrollcontrol.IBeginScroll;

public interface ITimeControlBegin extends IBeginScroll {
}
