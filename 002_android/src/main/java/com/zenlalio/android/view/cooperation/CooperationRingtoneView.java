/*
 * Cooperation image view pinned to cooperation type 2. Every constructor sets that type, and the
 * final override discards whatever value a caller passes, so the type can never change.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.util.AttributeSet;

public class CooperationRingtoneView extends BaseCooperationImageView
{
    public CooperationRingtoneView(Context context)
    {
        super(context);
        init();
    }

    public CooperationRingtoneView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CooperationRingtoneView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    // the cooperation type of this view is always the ringtone type
    private void init()
    {
        setCooperationType(2);
    }

    @Override
    public final void setCooperationType(int cooperationType)
    {
        // The argument is ignored; 2 is always passed up.
        super.setCooperationType(2);
    }

}
