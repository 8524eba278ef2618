package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cooperation image view whose cooperation type is always the video type; any other type passed in is overridden.
 */
public class CooperationVideoView extends BaseCooperationImageView
{
    /**
     * Runs init after the base constructor, so the type is forced to 5.
     */
    public CooperationVideoView(Context context)
    {
        super(context);
        init();
    }

    public CooperationVideoView(Context context, AttributeSet attrs)
    {
        // Chains with defStyle 0, so init runs once.
        this(context, attrs, 0);
    }

    public CooperationVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setCooperationType(5);
    }

    @Override
    public final void setCooperationType(int cooperationType)
    {
        // Final and ignores the argument, so the type can never be anything but 5.
        super.setCooperationType(5);
    }
}
