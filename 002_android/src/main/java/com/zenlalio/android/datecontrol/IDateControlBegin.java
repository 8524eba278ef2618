/*
 * Callback type DateScrollControl invokes when any date wheel starts scrolling.
 */
package com.zenlalio.android.datecontrol;

import com.zenlalio.android.scrollcontrol.IBeginScroll;

public interface IDateControlBegin extends IBeginScroll{

}
