/*
 * Platform button that applies a fixed text colour list and background from resources whichever
 * constructor is used.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * Button实现类,利用系统的Button进行相关实现。
 */
public class Button extends android.widget.Button {

    /** android resources 对象. */
    protected Resources mResources;

    /**
     * 构造方法.
     * 
     * @param context
     *            父Context
     */
    public Button(Context context) {
        super(context);
        internalInit(context);
    }

    /**
     * 构造方法.
     * 
     * @param context
     *            父Context
     * @param attrs
     *            Attribute 参数
     */
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit(context);
    }

    /**
     * 构造方法.
     * 
     * @param context
     *            父Context
     * @param attrs
     *            Attribute 参数
     * @param defStyle
     *            Style 参数
     */
    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit(context);
    }
    
    /**
     * Shared by all three constructors so each path gets the same colour list and background;
     * because it runs after the super constructor, it replaces any text colour or background set
     * by the given style or attributes.
     */
    private void internalInit(Context context) {
    	mResources = context.getResources();
    	setTextColor(mResources.getColorStateList(33882204));
        setBackgroundDrawable(mResources.getDrawable(34078964));
    }

	public final boolean mIsNeedHint() {
		return false;
	}

	public final void setNeedHint(boolean isNeedHint) {
		return;
	}

	public final String getHintString() {
		return null;
	}
	
	public final void setHintString(String hintString) {
		return;
	}

	public final float getHintTextSize() {
		return 0;
	}

	public final void setHintTextSize(float hintTextSize) {
		return;
	}

	public final boolean isHintTextBold() {
		return false;
	}

	public final void setHintTextBold(boolean isHintTextBold) {
		return;
	}

	public final int getHintBalloonTextColor() {
		return 0;
	}

	public final void setHintBalloonTextColor(int hintBalloonTextColor) {
		return ;
	}
}
