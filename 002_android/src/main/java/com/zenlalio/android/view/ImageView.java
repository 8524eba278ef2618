/*
 * Extends the platform ImageView with a balloon hint: pressing the view shows a BalloonHint with
 * the hint text just above it, and release or cancel dismisses it shortly after. Text, size,
 * boldness and colour come from layout attributes or from the setters, and every setter calls
 * refresh, which rebuilds the popup and its touch listener through internalInit. The balloon
 * behaviour lives in the view's own touch listener, so code that installs another touch listener
 * must fetch it with getBalloonTouchListener and call it itself.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.ResourceUtils;

public class ImageView extends android.widget.ImageView {

    /**
     * Created in internalInit whenever hints are on, even with an empty hint; set to null when
     * hints are turned off.
     */
    private BalloonHint mBalloonPopup;
    private String mHintString;
    private float mHintTextSize;
    private boolean isHintTextBold;
    private int mHintBalloonTextColor = Color.WHITE;
    /**
     * The touch listener that drives the balloon; null until hints are on and a non-empty hint is
     * set.
     */
    private OnTouchListener mBalloonTouchListener;

    /**
     * Set by refresh and never cleared, so after the first setter call each internalInit builds a
     * new popup.
     */
    private boolean isRefresh = false;
    private boolean isNeedHint;
    /**
     * Balloon height and fallback text size, both read from integer resources in initStyle.
     */
    private int backgroundHeight;
    private float defaultFontSize ;
    
    

    protected final Context mContext;

    protected final Resources mResources;

    public ImageView(Context context) {
        super(context);
        initStyle(context);
        // Hints are on by default but no hint string is set, so internalInit builds the popup and
        // returns before attaching a listener.
        isNeedHint = true;
        mContext = context;
        mResources = getResources();
        internalInit();

    }

    public ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initStyle runs before the attributes are read because defaultFontSize is the fallback
        // for the text size.
        initStyle(context);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Button, defStyle, 0);
        // Unset attributes fall back to hints on, no hint string, the default size, bold text and
        // white.
        isNeedHint = a.getBoolean(0, true);
        mHintString = a.getString(1);
        mHintTextSize = a.getFloat(2, defaultFontSize);
        isHintTextBold = a.getBoolean(3, true);
        mHintBalloonTextColor = a.getInt(4,
                Color.WHITE);
        // mContext and mResources must be set before internalInit, which uses both to build the
        // popup.
        mContext = context;
        mResources = getResources();
        internalInit();
    }

    private void initStyle(Context context){
        backgroundHeight = ResourceUtils.getInt(R.integer.balloon_hint_background_height, context);
        
        defaultFontSize = ResourceUtils.getInt(R.integer.balloon_hint_font_size, context);
    }
    
    private void internalInit() {
        if (isNeedHint) {
            // The popup is rebuilt on the refresh path, that is, after one of the setters has been
            // called, and built when missing, as for a hint given in a layout.
            if (isRefresh || null == mBalloonPopup) {
                mBalloonPopup = null;
                mBalloonPopup = new BalloonHint(mContext, this,
                        1073741824);
                mBalloonPopup.setBalloonBackground(mResources
                        .getDrawable(R.drawable.common_button_hint_balloon_background));
            }
            // An empty hint returns here, leaving any earlier touch listener and
            // mBalloonTouchListener unchanged.
            if (null == mHintString || mHintString.length() == 0) {
                return;
            }
            // A size of zero or below falls back to the resource default.
            if (mHintTextSize<=0) {
                mHintTextSize = defaultFontSize;
            }

            if (null != mBalloonTouchListener) {
                mBalloonTouchListener = null;
            }
            
            mBalloonTouchListener = new OnTouchListener() {
            	@Override
            	public boolean onTouch(View v, MotionEvent event) {
                
				// Press shows the balloon; release or cancel hides it after 50 ms. Returning false
				// lets the view go on handling the event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showBalloon(mBalloonPopup,false);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mBalloonPopup.delayedDismiss(50l);
                }
                return false;
            	}
            };
            // This replaces any touch listener set on the view before, which is why wrappers read
            // it back with getBalloonTouchListener.
            setOnTouchListener(mBalloonTouchListener);
        
        } else {
            mBalloonPopup = null;
            mBalloonTouchListener = null;
            // Turning hints off also clears the view's touch listener, removing any other listener
            // set on it.
            setOnTouchListener(mBalloonTouchListener);
        }
    }

    public final boolean isNeedHint() {
        return isNeedHint;
    }

    public final void setNeedHint(boolean isNeedHint) {
        this.isNeedHint = isNeedHint;
        refresh();
    }

    public final String getHintString() {
        return mHintString;
    }

    public final void setHintString(String hintString) {
        this.mHintString = hintString;
        refresh();
    }

    public final float getHintTextSize() {
        return mHintTextSize;
    }

    public final void setHintTextSize(float hintTextSize) {
        this.mHintTextSize = hintTextSize;
        refresh();

    }

    public final boolean isHintTextBold() {
        return isHintTextBold;
    }

    public final void setHintTextBold(boolean isHintTextBold) {
        this.isHintTextBold = isHintTextBold;
        refresh();
    }

    public final int getHintBalloonTextColor() {
        return mHintBalloonTextColor;
    }

    public final void setHintBalloonTextColor(int hintBalloonTextColor) {
        this.mHintBalloonTextColor = hintBalloonTextColor;
        refresh();
    }

    private void refresh() {
        isRefresh = true;
        internalInit();
    }

    public void initialize() {

    }

    public final View.OnTouchListener getBalloonTouchListener(){
        return mBalloonTouchListener;
    }
    
    private void showBalloon(BalloonHint balloon, boolean movePress) {
        // The balloon is sized to the view's current width and the resource height on every show,
        // so it follows later text or size changes.
        balloon.setBalloonConfig(mHintString, mHintTextSize, isHintTextBold,
        		mHintBalloonTextColor,getWidth(), backgroundHeight);
        
        long delay = 0;
        if (movePress) {
        	delay = 0;
        }
        
        // A balloon that asks for a forced dismiss is closed at once before being shown again.
        if (balloon.needForceDismiss()) {
        	balloon.delayedDismiss(0);
        }
        
        // Place the balloon just above the view
        int[] offsetLocation = new int[2];
        this.getLocationInWindow(offsetLocation);
        // The vertical offset replaces the window y rather than adding to it: with top padding 4,
        // balloon height 40 and no top padding offset it comes to -36.
        offsetLocation[1] = getPaddingTop() - balloon.getHeight();
        offsetLocation[1] += this.getTopPaddingOffset();
        // A balloon already showing is moved and resized in place instead of being shown again.
        if (!balloon.isShowing()) {
        	balloon.delayedShow(delay, offsetLocation);
        } else {
        	balloon.delayedUpdate(delay, offsetLocation, balloon.getWidth(),
        			balloon.getHeight());
        }
    }
    

    public final void releaseBalloonHint() {
        // Does nothing while no popup exists, as when hints are off; otherwise dismisses after 50
        // ms, like a touch release.
        if(null != mBalloonPopup){
            mBalloonPopup.delayedDismiss(50l);
        }
    }
}
