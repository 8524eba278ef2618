/*
 * Marker listener type for the end of a hour or minute wheel scroll.
 */
package com.zenlalio.android.timecontrol;

import com.zenlalio.android.scrollcontrol.IEndScroll;

public interface ITimeControlEnd extends IEndScroll {
}
