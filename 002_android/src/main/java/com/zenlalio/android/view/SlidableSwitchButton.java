/*
 * Draws a two-state switch as a bitmap slid sideways inside a frame layout, with the on state
 * parked at offset 0 and the off state at the far end of the track. Touches, its own or those
 * forwarded from views registered through addTouchView, move the bitmap with the finger. On
 * release, the half of the track it ended in picks the state. A state change from touch notifies
 * the listener and, if animation is enabled, starts a timed slide that onDraw advances frame by
 * frame. The child ImageButton, looked up in onFinishInflate, sets the track length, and nothing
 * is drawn until it has a size.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class SlidableSwitchButton extends FrameLayout implements View.OnTouchListener
{
    private static final int ANIMATION_SPEED = 200;

    /**
     * Sentinel for mAnimationStartTime meaning no slide is running, so onDraw snaps the bitmap to
     * the end matching mSwitch.
     */
    private static final long NO_ANIMATION = -1L;

    private Bitmap btnBackGround;

    private ImageButton switchBtn;

    private boolean mSwitch = false;

    private Paint paint;

    /**
     * Horizontal bitmap offset in pixels, clamped to 0..track length; 0 is the on end.
     */
    private int mPosition = 0;

    private long mAnimationStartTime = 0L;

    private boolean mbAnimation = true;

    private OnSwitchListener mListener;

    public SlidableSwitchButton(Context context)
    {
        super(context);
        // switchBtn is still null here, so setDrawableResource loads nothing; the bitmap is first
        // loaded in onDraw.
        setDrawableResource();
    }

    public SlidableSwitchButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDrawableResource();
    }

    private void init()
    {
        paint = new Paint();
        // The inflated layout must contain an ImageButton with this id, since later width and
        // height reads dereference switchBtn.
        switchBtn = (ImageButton)findViewById(33816711);
        switchBtn.setOnClickListener(null);
    }

    protected void onFinishInflate()
    {
        init();
        super.onFinishInflate();
    }

    public void setSwitch(boolean isOn)
    {
        // Changes state without notifying the listener or animating; unless a slide is running,
        // the next draw snaps to the new end.
        if (mSwitch != isOn)
        {
            mSwitch = isOn;
            invalidate();
        }
    }

    /**
     * Fires the listener for the given state without changing mSwitch.
     */
    public void runSwtichChanged(boolean isOn)
    {
        if (mListener != null)
        {
            mListener.onSwitchChanged(this, isOn);
        }
    }

    public void setAnimation(boolean needAnimation)
    {
        mbAnimation = needAnimation;
    }

    public boolean getAnimationEx()
    {
        return mbAnimation;
    }

    private void tryToSetSwitch(boolean isOn)
    {
        if (mSwitch == isOn)
        {
            return;
        }
        mSwitch = isOn;
        // With animation off, mAnimationStartTime keeps the NO_ANIMATION value set on ACTION_DOWN,
        // so the next draw jumps straight to the end.
        if (mbAnimation == true)
        {
            startParkingAnimation();
        }
        // Anything the listener throws is printed and swallowed, so the caller still runs
        // setPressed(false).
        try
        {
            if (null != mListener)
            {
                mListener.onSwitchChanged(SlidableSwitchButton.this, isOn);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public interface OnSwitchListener
    {
        boolean onSwitchChanged(SlidableSwitchButton switchButton, boolean checked);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener)
    {
        mListener = onSwitchListener;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        // Track length: the room the button can travel between the paddings.
        int disFix = getWidth() - mPaddingLeft - mPaddingRight - switchBtn.getWidth();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mAnimationStartTime = NO_ANIMATION;
                setPressed(true);
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                // Left half of the track means on: with a 100 px track, offset 49 gives on and 50
                // gives off.
                tryToSetSwitch(mPosition < disFix / 2);
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Keeps the current state, so tryToSetSwitch returns at once and the next draw
                // snaps the bitmap back.
                tryToSetSwitch(mSwitch);
                setPressed(false);
                break;
        }
        return true;
    }

    private void startParkingAnimation()
    {
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
    }

    private void trackTouchEvent(MotionEvent event)
    {
        final int btnWidth = switchBtn.getWidth();
        final int disTance = getWidth() - mPaddingLeft - mPaddingRight - btnWidth;

        final int x = (int)event.getX();
        // Centres the button under the finger: with left padding 10, button width 40 and x 70, the
        // offset is 70 - 10 - 20 = 40.
        mPosition = x - mPaddingLeft - btnWidth / 2;

        if (mPosition < 0)
        {
            mPosition = 0;
        }
        if (mPosition > disTance)
        {
            mPosition = disTance;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Reloads the bitmap for the current state on every draw.
        setDrawableResource();
        final int reckonHeight = switchBtn.getHeight();
        final int reckonWidth = switchBtn.getWidth();
        // Before layout the button has no size and the track cannot be computed.
        if (reckonWidth == 0 || reckonHeight == 0)
        {
            return;
        }
        int disFix = getWidth() - mPaddingLeft - mPaddingRight - reckonWidth;
        if (mAnimationStartTime != NO_ANIMATION)
        {
            final long time = AnimationUtils.currentAnimationTimeMillis();
            final long deltaTime = time - mAnimationStartTime;
            // ANIMATION_SPEED is pixels per second: 50 ms elapsed moves 50 * 200 / 1000 = 10 px,
            // toward 0 when on and toward the track end when off.
            final int delta = (int)((mSwitch ? -deltaTime : deltaTime) * ANIMATION_SPEED / 1000);
            mPosition += delta;
            mAnimationStartTime = time;

            if (mPosition < 0)
            {
                mPosition = 0;
            }
            if (mPosition > disFix)
            {
                mPosition = disFix;
            }

            // Reaching either end finishes the slide; otherwise postInvalidate schedules the next
            // frame.
            if (mPosition == 0 || mPosition == disFix)
            {
                mAnimationStartTime = NO_ANIMATION;
            }
            else
            {
                postInvalidate();
            }
        }
        else
        {
            mPosition = mSwitch ? 0 : disFix;
        }

        int x = mPaddingRight + mPosition;
        int y = 0;

        int state = canvas.save();

        canvas.translate(x, y);
        canvas.drawBitmap(btnBackGround, 0, 0, paint);

        canvas.restoreToCount(state);
    }

    private void setDrawableResource()
    {
        if (switchBtn != null)
        {
            if (mSwitch == true)
            {
                btnBackGround = BitmapFactory.decodeResource(getResources(), 34078852);
            }
            else
            {
                btnBackGround = BitmapFactory.decodeResource(getResources(), 34078851);
            }
        }
    }

    public void addTouchView(View v)
    {
        v.setOnTouchListener(this);
    }

    /**
     * Always consumes the event, even when the switch is disabled and onTouchEvent ignores it.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        onTouchEvent(event);
        return true;
    }

    public boolean isOn()
    {
        return mSwitch;
    }
}
