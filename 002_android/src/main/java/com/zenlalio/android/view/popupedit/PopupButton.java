/*
 * A text button drawn on an ImageView background. It paints its string over the background and
 * cuts it to a prefix plus "..." when the text is wider than the view. The background comes from
 * two choices: a fork style with a left and a right tap area, or a no-fork style whose touches get
 * default ImageView handling. refreshState runs an OnContentCheck listener on the text and hidden
 * info and picks the normal or error background. The error background is only set if
 * setButtonState or refreshState is called. onMeasure caps the width at a static maximum shared by
 * every instance and fixes the height to the background's intrinsic height.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;

public class PopupButton extends ImageView {
    /**
     * 您可以通过setText()方法自定义按钮上显示的字符串 <br>
     * 您可以通过setInfo()方法类似隐藏信息 <br>
     * 如果接收超出按钮长度的String，将以XXX...的样式显示 <br>
     * 您可以通过setOnContentCheckListener(OnContentCheck
     * listener)注册一个OnContentCheck监听器，返回true表示输入数据有效，false表示输入数据无效，PopupButton会显示为错误状态。<br>
     */
    private static final String TAG = "PopupButton";
    /**
     * The last value given to setButtonState, made of the NORMAL_STATE and ERROR_STATE bit values.
     */
    private int mPopupButtonState;
    private Paint mPaint;
    private String mText;
    private String mInfo;
    private Rect mRect;
    /**
     * Full line height at the current text size, from font bottom minus top; onDraw uses it to
     * centre the text vertically.
     */
    private float mTextHeight = 0;
    private Rect mButtonRect;
    // 默认字体的大小
    private static int mDefaultTextSize;
    /**
     * Static, so one value applies to every PopupButton; 0 or less means no cap in onMeasure.
     */
    private static int sPopupMaxWidth;

    private static final int TEXT_LEFT_OFFSET = 6;
    private static final String SUSPENSION_POINT = "...";

    /**
     * Pixel width of "..." at the current text size, kept free when the text is shortened.
     */
    private int mSuspensionWidth;

    private static final int POPUP_WIDTH_MINUS = 5;

    /**
     * Reused on each ACTION_UP instead of allocating a new Rect for every touch.
     */
    private Rect mHitRect = new Rect();

    /**
     * A value of 1 selects the layout in onDraw that indents the text by 8dp on each side.
     */
    private int mThemeResourceStyle = 0;

    public enum BUTTON_STYLE {
        NO_FORK_STYLE, // 没有二叉树的样式
        FORK_STYLE, // 带有二叉树的样式
    };

    /**
     * setButtonState tests NORMAL_STATE first, so a value with both bits set shows the normal
     * background.
     */
    static final int NORMAL_STATE = 0x01;
    static final int ERROR_STATE = 0x02;
    /**
     * Width in pixels, measured from the right edge, of the area that counts as a right-area
     * click.
     */
    static final int HIT_RECT_WIDTH = 60;
    private OnContentCheck mCheckError;
    private BUTTON_STYLE mStyle = BUTTON_STYLE.FORK_STYLE;

    public interface onButtonRightAreaClickListener {
        /**
         * 在右边分叉处被点击时调用
         *
         * @param v : PopupButton本身
         */
        void onClick(View v);
    }

    public interface OnButtonLeftAreaClickListener {
        /**
         * 在左边其它处被点击时调用
         *
         * @param v : PopupButton本身
         */
        void onClick(View v);
    }

    /**
     * The default listeners only write a log line; setting a listener to null makes that tap area
     * do nothing.
     */
    OnButtonLeftAreaClickListener mButtonLeftClickListener = new OnButtonLeftAreaClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v(TAG, "PopupButton, click left");
        }
    };

    onButtonRightAreaClickListener mButtonRightListener = new onButtonRightAreaClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v(TAG, "PopupButton, click right");
        }
    };

    /**
     * 构造一个PopupButton实例
     *
     * @param context: 一个Activity实例
     */
    public PopupButton(Context context) {
        super(context);
        // mDefaultTextSize is static, so each new button overwrites the value for all instances.
        mDefaultTextSize = getContext().getResources().getDimensionPixelSize(34144265);
        mRect = new Rect();
        mButtonRect = new Rect();
        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(33882148));
        mPaint.setTextSize(mDefaultTextSize);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setTextAlign(Paint.Align.CENTER);
        // The width of "..." is measured once for the default size; the three-argument constructor
        // measures it again after changing the size.
        mPaint.getTextBounds(SUSPENSION_POINT, 0, SUSPENSION_POINT.length(), mRect);
        mSuspensionWidth = mRect.width();

        mTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
        setClickable(true);

        mThemeResourceStyle = ResourceUtils.getThemeResourceStyle(context);
    }

    /**
     * 构造一个PopupButton实例，按给定的字号显示text
     *
     * @param context: 一个Activity实例
     * @param textSize: 字号（像素）
     * @param text: 要显示的字符串
     */
    public PopupButton(Context context, float textSize, String text) {
        this(context);
        // The text size changed, so the "..." width and the line height are measured again;
        // otherwise truncation and centring would use the default size.
        mPaint.setTextSize(textSize);
        mPaint.getTextBounds(SUSPENSION_POINT, 0, SUSPENSION_POINT.length(), mRect);
        mSuspensionWidth = mRect.width();
        mTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
        mText = text;
        // A button of a chip editor has no tap areas: its touches go to the editor.
        mStyle = BUTTON_STYLE.NO_FORK_STYLE;
        setClickable(false);
    }

    /**
     * The widest a button may be; wider buttons are measured to this width and their text cut.
     */
    public static void setPopupMaxWidth(int width) {
        sPopupMaxWidth = width;
    }

    /**
     * A focused (selected) button shows its selected background.
     */
    public void setButtonFocus(boolean focus) {
        setSelected(focus);
    }

    public boolean getButtonFocus() {
        return isSelected();
    }

    /**
     * 设置在PopupButton上显示的字符串，超出按钮显示的部分以XXX...的形式显示。
     *
     * @param str: 要显示的字符串
     */
    public void setText(String str) {
        mText = str;
    }

    /**
     * 设置PopupButton对应的隐藏信息
     *
     * @param str: 要隐藏的信息
     */
    public void setInfo(String str) {
        mInfo = str;
    }

    /**
     * 获得PopupButton上的字符串
     *
     * @return 返回PopupButton上的字符串
     */
    public String getText() {
        return mText;
    }

    public String getInfo() {
        return mInfo;
    }

    /**
     * 使用已注册的OnContentCheck监听器检查当前文字和隐藏信息，并据此刷新按钮状态
     *
     * @see OnContentCheck
     */
    public void refreshState() {
        // Null text or info reaches the listener as an empty string. Without a listener, the state
        // is always normal.
        String fisrtMes = "";
        String secondMes = "";
        if (mText != null) {
            fisrtMes = mText.toString();
        }
        if (mInfo != null) {
            secondMes = mInfo.toString();
        }
        if (null != mCheckError) {
            if (mCheckError.onCheckCorrect(fisrtMes, secondMes)) {
                setButtonState(NORMAL_STATE);
            } else {
                setButtonState(ERROR_STATE);
            }
        } else {
            setButtonState(NORMAL_STATE);
        }
    }

    /**
     * Only stores the style; the background follows it on the next setButtonState call.
     */
    void setButtonStyle(BUTTON_STYLE style) {
        mStyle = style;
    }

    /*
     * (non-Javadoc) 重载View类的onDraw()函数
     *
     * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView draws the background first, and the text is painted over it.
        super.onDraw(canvas);
        int iWidth = getWidth();
        int iHeight = getHeight();
        // Before layout the height can be 0, so the background's intrinsic height is used for
        // centring.
        if (0 == iHeight) {
            iHeight = getBackground().getIntrinsicHeight();
        }
        mRect.setEmpty();
        if (mText != null && mText.length() > 0) {
            mPaint.getTextBounds(mText.toString(), 0, mText.length(), mRect);

            // 默认文本按垂直居中的方式排列
            float idrawtextYpos = iHeight / 2;
            if (mTextHeight <= iHeight) {
                idrawtextYpos = (iHeight - mTextHeight) / 2 + mTextHeight;
                idrawtextYpos -= mPaint.getFontMetrics().bottom;
            }
            int iBackgroundWidth = getBackground().getIntrinsicWidth();
            if (this.mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
                // 没有分叉二叉树的样式
                int iPopWidth = mRect.width() + iBackgroundWidth;
                if (iPopWidth > iWidth) {
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // 文本超出View宽度时，根据总宽度计算出能显示的字符长度，然后在后面加上"..."

                    int iCharWidth = mRect.width() / mText.length();
                    int iCharNum = (iWidth - mSuspensionWidth - iBackgroundWidth) / iCharWidth;
                    // If not even one character fits, or the count reaches the full length, the
                    // whole text is drawn without "...".
                    if (iCharNum > 0 && iCharNum < mText.length()) {
                        String str = mText.toString().substring(0, iCharNum);
                        canvas.drawText(str + SUSPENSION_POINT, iWidth / 2, idrawtextYpos, mPaint);
                    } else {
                        mPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(mText.toString(), iWidth / 2, idrawtextYpos, mPaint);
                    }
                } else {
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mText.toString(), iWidth / 2, idrawtextYpos, mPaint);
                }
            } else {
                int offset = 0;
                // Theme style 1 draws the text left-aligned with an 8dp inset on each side, and
                // both insets count against the available width.
                if (mThemeResourceStyle == 1) {
                    offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                            getResources().getDisplayMetrics());
                    int iPopWidth = mRect.width() + iBackgroundWidth + offset * 2;
                    if (iPopWidth > iWidth) {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        // 文本超出View宽度时，根据总宽度计算出能显示的字符长度，然后在后面加上"..."

                        int iCharWidth = mRect.width() / mText.length();
                        int iCharNum = (iWidth - mSuspensionWidth - iBackgroundWidth - offset * 2)
                                / iCharWidth;
                        if (iCharNum > 0 && iCharNum < mText.length()) {
                            String str = mText.toString().substring(0, iCharNum);
                            canvas.drawText(str + SUSPENSION_POINT, offset, idrawtextYpos, mPaint);
                        } else {
                            mPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                        }
                    } else {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                    }
                } else {
                    // Other themes place the text's left edge at half the background's intrinsic
                    // width.
                    offset = iBackgroundWidth / 2;
                    int iPopWidth = mRect.width() + iBackgroundWidth;
                    if (iPopWidth > iWidth) {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        // 文本超出View宽度时，根据总宽度计算出能显示的字符长度，然后在后面加上"..."

                        int iCharWidth = mRect.width() / mText.length();
                        int iCharNum = (iWidth - mSuspensionWidth - iBackgroundWidth) / iCharWidth;
                        if (iCharNum > 0 && iCharNum < mText.length()) {
                            String str = mText.toString().substring(0, iCharNum);
                            canvas.drawText(str + SUSPENSION_POINT, offset, idrawtextYpos, mPaint);
                        } else {
                            mPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                        }
                    } else {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(mText.toString(), offset, idrawtextYpos, mPaint);
                    }
                }
            }
        }
    }

    /**
     * 获得PopupButton的Rect区域
     *
     * @return Rect : PopupButton的Rect区域
     */
    public Rect getButtonRect() {
        // The bounds are in the view's own coordinates from (0, 0); the same Rect object is
        // returned and reused on every call.
        mButtonRect.set(0, 0, getRight() - getLeft(), getBottom() - getTop());
        return mButtonRect;
    }

    /**
     * 设置PopupButton的背景，默认为NORMAL_STATE，即正常状态
     *
     * @param state: NORMAL_STATE为正常状态，ERROR_STATE为错误状态
     */
    public void setButtonState(int state) {
        // Each style has its own normal and error backgrounds; a value with neither bit leaves the
        // background unchanged.
        mPopupButtonState = state;
        if (mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
            if ((state & NORMAL_STATE) == NORMAL_STATE) {
                setBackgroundResource(34078982);
            } else if ((state & ERROR_STATE) == ERROR_STATE) {
                setBackgroundResource(34078981);
            }
        } else if (mStyle == BUTTON_STYLE.FORK_STYLE) {
            if ((state & NORMAL_STATE) == NORMAL_STATE) {
                setBackgroundResource(34078979);
            } else if ((state & ERROR_STATE) == ERROR_STATE) {
                setBackgroundResource(34078980);
            }
        } else {
            setBackgroundResource(34078979);
        }

    }

    /**
     * 获得PopupButton的状态
     *
     * @return 返回PopupButton的状态
     */
    public int getButtonState() {
        return mPopupButtonState;
    }

    /**
     * 重载ImageView的onMeasure()函数 <br>
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tmpWidthMeasureSpec = widthMeasureSpec;
        int tmpHeightMeasureSpec = heightMeasureSpec;
        // A width spec larger than the shared maximum is replaced with an EXACTLY spec at that
        // maximum; narrower specs pass through unchanged.
        if (sPopupMaxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > sPopupMaxWidth) {
            tmpWidthMeasureSpec = MeasureSpec.makeMeasureSpec(sPopupMaxWidth, MeasureSpec.EXACTLY);
        }

        Drawable d = getBackground();
        // With a background, the height is fixed to its intrinsic height through an EXACTLY spec,
        // whatever the parent offers.
        if (d != null) {
            int drawableHeight = d.getIntrinsicHeight();
            setMeasuredDimension(tmpWidthMeasureSpec, drawableHeight);
            tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(drawableHeight,
                    MeasureSpec.EXACTLY);
        } else {
            setMeasuredDimension(tmpWidthMeasureSpec, tmpHeightMeasureSpec);
        }

        super.onMeasure(tmpWidthMeasureSpec, tmpHeightMeasureSpec);
    }

    /**
     * 重载ImageView的onTouchEvent()函数 <br>
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No-fork buttons use only the ImageView's default touch handling and never call the area
        // listeners.
        if (mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        // 触摸点相对于PopupButton左上角的Y坐标
        int y = (int) event.getY();
        // DOWN and UP also go through the default handling for press state, but this method still
        // returns true for them; other actions return the default result.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || event.getAction() == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
        if (MotionEvent.ACTION_UP == event.getAction()) {
            Rect r = getButtonRect();
            // The right area is the last HIT_RECT_WIDTH pixels: on a 200px-wide button, a release
            // at x 140 to 199 calls the right listener, and any other x inside calls the left one.
            mHitRect.set(r.right - HIT_RECT_WIDTH, r.top, r.right, r.bottom);
            // A finger released outside the button fires neither listener.
            if (r.contains(x, y)) {
                if (mHitRect.contains(x, y)) {
                    // The callback runs 100ms later on the view's message queue, after the current
                    // touch event has finished.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mButtonRightListener != null) {
                                mButtonRightListener.onClick(PopupButton.this);
                            }
                        }
                    }, 100);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mButtonLeftClickListener != null) {
                                mButtonLeftClickListener.onClick(PopupButton.this);
                            }
                        }
                    }, 100);
                }

            }
        }
        // Returning true keeps the gesture on this view so that the UP event arrives.
        return true;
    }

    /**
     * 使用者可以注册OnContentCheck接口的监听器，对输入的文字进行有效性检查 <br>
     * 如果检查错误，注册了检查监听器的PopupButton显示为错误样式
     *
     * @param checkcontent :
     */
    public void setOnContentCheckListener(OnContentCheck checkcontent) {
        this.mCheckError = checkcontent;
    }

    public void setOnButtonRightAreaClickListener(
            onButtonRightAreaClickListener listener) {
        this.mButtonRightListener = listener;
    }

    public void setOnButtonLeftAreaClickListener(
            OnButtonLeftAreaClickListener listener) {
        this.mButtonLeftClickListener = listener;
    }
}
