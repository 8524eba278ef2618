/*
 * Base list view that stores the context and its resources in fields and then calls the
 * overridable initialize() from the two- and three-argument constructors to apply shared divider,
 * fading and scrolling settings. Because initialize() runs inside the constructor, an override
 * runs before its own class's field initializers and constructor body.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

public abstract class AbsBaseListView extends ListView {
    protected final Context mContext;

    protected final Resources mResources;

    public AbsBaseListView(Context context) {
        this(context, null);
    }

    public AbsBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mResources = context.getResources();

        initialize();
    }

    public AbsBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mResources = context.getResources();

        initialize();
    }

    protected void initialize() {
        setDivider(getResources().getDrawable(34078828));
        
        setFooterDividersEnabled(true);
        setVerticalFadingEdgeEnabled(false);
        setScrollbarFadingEnabled(true);
        
        setDrawSelectorOnTop(false);
        setScrollingCacheEnabled(false);
    }
}
