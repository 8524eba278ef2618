/*
 * A custom View draws one line of text and an optional icon to its left, above it, to its right or
 * below it, with an optional backdrop drawable (the collet) behind the icon. The constructor reads
 * text, size, color, gravity, drawables and ellipsize from the standard TextView attributes, and
 * the setters store state and request layout or redraw. onMeasure sizes the view from the text
 * bounds plus the icon footprint. onLayout computes the room left for text, shortens the string
 * with "..." through getEllipsizePosition, and stores the drawn string and its width and height.
 * onDraw reads those values to place the icon box and the text, so text appears only once a layout
 * pass has run after setText.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.android.internal.R;

public class TextImage extends View {
    private static final String TAG = "TextImage";

    /** 图标位于左 */
    public static final int ICON_POSITION_LEFT = 0x01;
    /** 图标位于顶部 */
    public static final int ICON_POSITION_TOP = 0x02;
    /** 图标位于右 */
    public static final int ICON_POSITION_RIGHT = 0x03;
    /** 图标位于底部 */
    public static final int ICON_POSITION_BOTTOM = 0x04;

    /** 文字 */
    private CharSequence mText = null;
    /**
     * The string actually drawn, derived from mText in onLayout and possibly shortened with "...";
     * it is null when onLayout found nothing to draw, and onDraw then draws only the icon.
     */
    private String mTextString = null;
    /** 文字大小 */
    private float mTextSize = 15;
    /** 文字颜色 */
    private ColorStateList mTextColor;
    /** 图标 */
    private Drawable mIcon;
    /** 图标位置 */
    private int mIconPosition = ICON_POSITION_TOP;
    /** 图标衬底 */
    private Drawable mCollet;
    /** 图标衬底填充 */
    private int mColletPadding = 0;
    /** 图标绘制实际区域 */
    private Rect mIconRect = new Rect();
    /** 文字宽度不够时在文字前或后加... */
    private TextUtils.TruncateAt mEllipsize = TextUtils.TruncateAt.END;
    /** 正常显示时画笔 */
    private Paint mPaintNormal;
    /** 画笔位置 */
    private Paint.Align mAlign = Paint.Align.LEFT;
    /**
     * Holds Gravity flags; onDraw masks the horizontal and vertical parts separately and handles
     * only CENTER_HORIZONTAL, LEFT and RIGHT, and CENTER_VERTICAL, TOP and BOTTOM, so any other
     * value leaves the matching coordinates at 0.
     */
    private int mGravity = Gravity.CENTER;
    /** 图标占多大宽度 */
    private int mIconWidth = 0;
    /** 图标占多大高度 */
    private int mIconHeight = 0;
    /** 文字横向待显示的宽 */
    private int mCharWidthToShow = 0;
    /**
     * Line height of the text from font metrics, set by onLayout; when it or mCharWidthToShow is
     * 0, onDraw skips the text.
     */
    private int mCharHeightToShow = 0;
    /**
     * Scratch rectangle that onMeasure, onLayout, getEllipsizePosition and onDraw all overwrite,
     * so its contents only mean something inside the call that just filled it.
     */
    private Rect mTempRect = new Rect();
    /**
     * Assigned in init and read by setText when it falls back to a resource text size.
     */
    private Context mContext;

    public TextImage(Context context) {
        this(context, null);
    }

    public TextImage(Context context, AttributeSet attrs) {
        // Uses the theme's TextView style as the default style, so the TextView attributes read
        // below can come from the theme.
        this(context, attrs, R.attr.textViewStyle);
    }

    public TextImage(Context context, AttributeSet attrs, int defStyle) {
        
        super(context, attrs, defStyle);
        
        //get the resource properties
        Theme theme = context.getTheme();
        // Reads the TextView styleable set, so layouts can use the usual text, textSize,
        // textColor, gravity, drawable and ellipsize attributes; iterating getIndex visits only
        // attributes that carry a value, and every other field keeps its initializer.
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
        final int N = ta.getIndexCount();
        CharSequence text = null;
        for (int i = 0; i < N; i++) {
            int attr = ta.getIndex(i);
            switch(attr) {
            case R.styleable.TextView_text:
                text = ta.getText(attr);
                break;
            case R.styleable.TextView_textSize:
                // Converts the dimension to whole pixels through applyDimension, keeping the
                // current size (15) if the value cannot be read.
                mTextSize = complexToDimensionPixelSize(ta, attr, (int)mTextSize);
                break;
            case R.styleable.TextView_textColor:
                mTextColor = ta.getColorStateList(attr);
                break;
            case R.styleable.TextView_gravity:
                setGravity(ta.getInt(attr, -1));
                break;
            case R.styleable.TextView_drawableLeft:
                Drawable drawableLeft = ta.getDrawable(attr);
                // A single icon is held, so when several drawable attributes are present, the one
                // the loop reaches last replaces the earlier ones.
                setIcon(drawableLeft, ICON_POSITION_LEFT);
                break;
            case R.styleable.TextView_drawableTop:
                Drawable drawableTop = ta.getDrawable(attr);
                setIcon(drawableTop, ICON_POSITION_TOP);
                break;
            case R.styleable.TextView_drawableRight:
                Drawable drawableRight = ta.getDrawable(attr);
                setIcon(drawableRight, ICON_POSITION_RIGHT);
                break;
            case R.styleable.TextView_drawableBottom:
                Drawable drawableBottom = ta.getDrawable(attr);
                setIcon(drawableBottom, ICON_POSITION_BOTTOM);
                break;
            case R.styleable.TextView_ellipsize:
                // Maps the enum values 1, 2 and 3 to START, MIDDLE and END, with anything else
                // giving END; getEllipsizePosition handles MIDDLE in its default branch, which
                // truncates at the end.
                int ellipsize = 3;
                ellipsize = ta.getInt(attr, ellipsize);
                switch (ellipsize) {
                case 1: mEllipsize = TruncateAt.START;break;
                case 2: mEllipsize = TruncateAt.MIDDLE;break;
                case 3: mEllipsize = TruncateAt.END;break;
                default: mEllipsize = TruncateAt.END;break;
                }
                break;
            }
        }
        // The TypedArray is released here, so it must not be read after this point.
        ta.recycle();

        //construct the object into the view
        if (null != text) {
            // Text is applied after every attribute has been read, so the paint gets the size from
            // textSize no matter where that attribute sat in the list.
            setText(text);
        }
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Being clickable lets the view take pressed state, which onDraw passes to the text color
        // lookup and to the icon through getDrawableState.
        setClickable(true);
    }

    /**
     * Creates the paint lazily and only for non-empty text, so null or empty text leaves the paint
     * as it was and onLayout then clears mTextString; requestLayout is needed because truncation
     * and the text sizes are recomputed in onLayout.
     */
    public void setText(CharSequence text) {
        mText = text;
        if ((null != mText)) {
            if (mText.length() > 0) {
                if (mPaintNormal == null) {
                    mPaintNormal = new Paint();
                }
                mPaintNormal.setTextAlign(mAlign);
                mPaintNormal.setAntiAlias(true);
                if (mTextSize > 0) {
                    mPaintNormal.setTextSize(mTextSize);
                } else {
                    // default text size integer resource
                    mPaintNormal.setTextSize(mContext.getResources().getInteger(34275364));
                }
            }
        }
        requestLayout();
        invalidate();
    }
    
    public CharSequence getText() {
        return mText;
    }

    /**
     * Make the text total size is sizein PIXEL
     * @param sizeInPixel  the text total size in PIXEL
     */
    public void setTextSize(float sizeInPixel) {
        // Before any non-empty text has created the paint, only the field changes; setText applies
        // it to the paint later.
        if (mTextSize != sizeInPixel) {
            mTextSize = sizeInPixel;
            if (null == mPaintNormal) {
                return;
            }
            mPaintNormal.setTextSize(mTextSize);
            requestLayout();
            invalidate();
        }
    }
    
    /**
     * Set the default extended style text size (e.g., TypedValue.COMPLEX_UNIT_DIP)
     * to the given values, to be applied to the text displayed in the widgets.
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setTextSize(int unit, float size) {
        // applyDimension rounds to whole pixels, e.g. unit DIP, size 10 at density 1.5 gives 15.0
        // and so 15, which is then compared with the stored size.
        float tempTextSize = applyDimension(unit, size);
        if (mTextSize != tempTextSize) {
            mTextSize = tempTextSize;
            if (null == mPaintNormal) {
                return;
            }
            mPaintNormal.setTextSize(mTextSize);
            requestLayout();
            invalidate();
        }
    }
    
    /**
     * Set the default text size to a given resource. The resource should
     * refer to a dimension holding the default text size.
     * @param resid The resource identifier
     */
    public void setTextSizeResource(int resid) {
        TypedValue tempValueInXml = new TypedValue();
        getContext().getResources().getValue(resid, tempValueInXml, true);
        // Splits the packed complex value into number and unit, e.g. a 14sp dimension yields size
        // 14 with COMPLEX_UNIT_SP, which setTextSize then converts to pixels.
        float size = TypedValue.complexToFloat(tempValueInXml.data);
        int unit = (tempValueInXml.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
        setTextSize(unit, size);
    }
    
    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        // The list is resolved against the drawable state in onDraw; when no color was ever set,
        // onDraw uses opaque black.
        mTextColor = ColorStateList.valueOf(color);
    }

    public void setTextColor(ColorStateList colors) {
        if (colors == null) {
            throw new NullPointerException();
        }
        mTextColor = colors;
    }

    public final ColorStateList getTextColors() {
        return mTextColor;
    }

    /**
     * Set the Drawables (if any). This will make the Drawable visible.
     */
    public void setIcon(Drawable icon, int position) {
        // Calling again with the same icon and position does nothing, and an unknown position
        // ignores the call entirely without storing the icon; a null icon zeroes the footprint but
        // still records the position.
        if (mIcon == icon && mIconPosition == position) {
            return;
        }
        if (position != ICON_POSITION_LEFT
                && position != ICON_POSITION_TOP
                && position != ICON_POSITION_RIGHT
                && position != ICON_POSITION_BOTTOM) {
            return;
        }
        mIcon = icon;
        if (null == mIcon) {
            mIconWidth = 0;
            mIconHeight = 0;
        } else {
            // The icon's footprint includes the collet padding on each side, as onDraw insets the
            // icon by that amount on each side of the box.
            mIconWidth = mIcon.getIntrinsicWidth() + 2 * mColletPadding;
            mIconHeight = mIcon.getIntrinsicHeight() + 2 * mColletPadding;
        }
        mIconPosition = position;
        requestLayout();
        invalidate();
    }
    
    /**
     * Set the icon collet instance for the icon.
     */
    public void setIconCollet(Drawable collet, int padding) {
        // The collet and padding are stored even without an icon; the footprint is recomputed here
        // only if an icon exists, e.g. a 24px icon with padding 4 gives a 32px box, and otherwise
        // setIcon adds the padding later.
        mCollet = collet;
        mColletPadding = padding;
        if (null == mIcon) {
            return;
        }
        mIconWidth = mIcon.getIntrinsicWidth() + 2 * mColletPadding;
        mIconHeight = mIcon.getIntrinsicHeight() + 2 * mColletPadding;
        requestLayout();
    }

    public Drawable getIconCollet() {
        return mCollet;
    }
    
    public int getIconColletPadding() {
        return mColletPadding;
    }
    
    public void setGravity(int gravity) {
        // Gravity only moves content inside the view and does not change the measured text, so a
        // redraw is enough.
        if (mGravity == gravity) {
            return;
        }
        mGravity = gravity;
        invalidate();
    }
    
    public void setEllipsize(TruncateAt where) {
        // Truncation happens in onLayout, so a new mode needs a layout pass as well as a redraw.
        if (mEllipsize != where) {
            mEllipsize = where;
            requestLayout();
            invalidate();
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Builds mTempRect as the icon box (icon plus collet padding) and charStartX and
        // charStartY as the text anchor; charStartY is the top of the text line and is turned into
        // a baseline before drawing.
        super.onDraw(canvas);

         final int viewHeight = getHeight(); 
         final int viewWidth = getWidth(); 
         final int paddingleft = getPaddingLeft();
         final int paddingRight = getPaddingRight();
         final int paddingTop = getPaddingTop();
         final int paddingBottom = getPaddingBottom();
         float charStartX = 0;
         float charStartY = 0;
         mTempRect.setEmpty();
         if (null != mIcon) {
            switch (mIconPosition) {
            case ICON_POSITION_LEFT:
                switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // Centers the icon and text as one block, e.g. width 200, text 80 and icon 40
                    // put the icon at 40 to 80 and the text starting at 80.
                    mTempRect.left = (viewWidth - mCharWidthToShow - mIconWidth) / 2; break;
                case Gravity.LEFT:
                    mTempRect.left = paddingleft; break;
                case Gravity.RIGHT:
                    mTempRect.left = viewWidth - paddingRight - mCharWidthToShow - mIconWidth; break;
                default:break;
                }
                mTempRect.right = mTempRect.left + mIconWidth;

                switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    mTempRect.top = (viewHeight - mIconHeight) / 2;
                    charStartY = (viewHeight - mCharHeightToShow) / 2;
                    break;
                case Gravity.TOP:
                    mTempRect.top = paddingTop;
                    charStartY = paddingTop;
                    break;
                case Gravity.BOTTOM:
                    mTempRect.top = viewHeight - paddingBottom - mIconHeight;
                    charStartY = viewHeight - paddingBottom - mCharHeightToShow;
                    break;
                default:break;
                }
                mTempRect.bottom = mTempRect.top + mIconHeight;

                // Text starts at the icon's right edge and is drawn left-aligned from there.
                charStartX = mTempRect.right;

                mAlign = Paint.Align.LEFT;
                break;

            case ICON_POSITION_TOP:

                //horizontal gravity
                switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    mTempRect.left = (viewWidth - mIconWidth) / 2;
                    // Icon and text are each centered on their own width, e.g. width 200, icon 40
                    // and text 80 give icon left 80 and text start 60.
                    charStartX = (viewWidth - mCharWidthToShow) / 2;

                    mAlign = Paint.Align.LEFT;
                    break;
                case Gravity.LEFT:
                    mTempRect.left = paddingleft;
                    charStartX = paddingleft;

                    mAlign = Paint.Align.LEFT;
                    break;
                case Gravity.RIGHT:
                    mTempRect.left = viewWidth - paddingRight - mIconWidth;
                    // For right gravity the anchor is the right padding edge and the paint aligns
                    // right, so the string ends there rather than starting there.
                    charStartX = viewWidth - paddingRight;

                    mAlign = Paint.Align.RIGHT;
                    break;
                default:break;
                }
                mTempRect.right = mTempRect.left + mIconWidth;

                //vertical gravity
                switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    // Centers icon plus text as one column, e.g. height 100, icon 40 and text 20
                    // give icon top 20, bottom 60, and the text top at 60 just below it.
                    mTempRect.top = (viewHeight - mCharHeightToShow - mIconHeight) / 2;
                    break;
                case Gravity.TOP:
                    mTempRect.top = paddingTop;
                    break;
                case Gravity.BOTTOM:
                    mTempRect.top = viewHeight - paddingBottom - mCharHeightToShow - mIconHeight;
                    break;
                default:break;
                }
                mTempRect.bottom = mTempRect.top + mIconHeight;

                charStartY = mTempRect.bottom;

                break;

            case ICON_POSITION_RIGHT:
                switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // The icon sits after the text inside the centered block, e.g. width 200, text
                    // 80 and icon 40 give left 80 + 40 = 120.
                    mTempRect.left = mCharWidthToShow + (viewWidth - mCharWidthToShow - mIconWidth) / 2; break;
                case Gravity.LEFT:
                    mTempRect.left = paddingleft + mCharWidthToShow; break;
                case Gravity.RIGHT:
                    mTempRect.left = viewWidth - paddingRight - mIconWidth; break;
                default:break;
                }
                mTempRect.right = mTempRect.left + mIconWidth;

                switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    mTempRect.top = (viewHeight - mIconHeight) / 2;
                    charStartY = (viewHeight - mCharHeightToShow) / 2;
                    break;
                case Gravity.TOP:
                    mTempRect.top = paddingTop;
                    charStartY = paddingTop;
                    break;
                case Gravity.BOTTOM:
                    mTempRect.top = viewHeight - paddingBottom - mIconHeight;
                    charStartY = viewHeight - paddingBottom - mCharHeightToShow;
                    break;
                default:break;
                }
                mTempRect.bottom = mTempRect.top + mIconHeight;
                // Text is right-aligned at the icon's left edge, so it ends where the icon begins.
                charStartX = mTempRect.left;
                mAlign = Paint.Align.RIGHT;
                break;

            case ICON_POSITION_BOTTOM:
                //horizontal gravity
                switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    mTempRect.left = (viewWidth - mIconWidth) / 2;
                    charStartX = (viewWidth - mCharWidthToShow) / 2;

                    mAlign = Paint.Align.LEFT;
                    break;
                case Gravity.LEFT:
                    mTempRect.left = paddingleft;
                    charStartX = paddingleft;

                    mAlign = Paint.Align.LEFT;
                    break;
                case Gravity.RIGHT:
                    mTempRect.left = viewWidth - paddingRight - mIconWidth;
                    charStartX = viewWidth - paddingRight;

                    mAlign = Paint.Align.RIGHT;
                    break;
                default:break;
                }
                mTempRect.right = mTempRect.left + mIconWidth;

                //vertical gravity
                switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    // Text comes first in the centered column, e.g. height 100, text 20 and icon
                    // 40 give icon top 20 + 20 = 40 and text top 40 - 20 = 20.
                    mTempRect.top = mCharHeightToShow + (viewHeight - mCharHeightToShow - mIconHeight) / 2;
                    break;
                case Gravity.TOP:
                    mTempRect.top = paddingTop + mCharHeightToShow;
                    break;
                case Gravity.BOTTOM:
                    mTempRect.top = viewHeight - paddingBottom - mIconHeight;
                    break;
                default:break;
                }
                mTempRect.bottom = mTempRect.top + mIconHeight;

                // Text sits directly above the icon whichever vertical gravity was chosen.
                charStartY = mTempRect.top - mCharHeightToShow;

                break;

            default:break;
            }
             
            // Keeps the icon box from starting left of or above the view when the content is
            // larger than the view; the size is kept, so it can run past the right or bottom edge,
            // and the text anchor is not moved.
            if (mTempRect.left < 0) {
               mTempRect.left = 0;
               mTempRect.right = mTempRect.left + mIconWidth;
            }

            if (mTempRect.top < 0) {
               mTempRect.top = 0;
               mTempRect.bottom = mTempRect.top + mIconHeight;
            }
           
            // The collet fills the whole box and the icon is inset by the padding on every side,
            // so the collet shows as a frame around it.
            if (null != mCollet) {
                if (mColletPadding != 0) {
                    mIconRect.set(mTempRect.left + mColletPadding, mTempRect.top + mColletPadding, 
                        mTempRect.right - mColletPadding, mTempRect.bottom - mColletPadding);
                } else {
                    mIconRect.set(mTempRect);
                }
                mCollet.setBounds(mTempRect);
                mCollet.draw(canvas);
            } else {
                mIconRect.set(mTempRect);
            }
            
            mIcon.setBounds(mIconRect);
            // Passing the view's drawable state lets selector drawables show pressed or other
            // states.
            mIcon.setState(getDrawableState());
            mIcon.draw(canvas);
         } else {
            // Without an icon the text alone is placed by gravity, with the same anchor and
            // alignment rules as the icon cases.
            switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                charStartX = (viewWidth - mCharWidthToShow) / 2;
                mAlign = Paint.Align.LEFT;
                break;
            case Gravity.LEFT:
                charStartX = paddingleft;
                mAlign = Paint.Align.LEFT;
                break;
            case Gravity.RIGHT:
                charStartX = viewWidth - paddingRight;
                mAlign = Paint.Align.RIGHT;
                break;
            default:break;
            }

            switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                charStartY = (viewHeight - mCharHeightToShow) / 2;

                break;
            case Gravity.TOP:
                charStartY = paddingTop;
                break;
            case Gravity.BOTTOM:
                charStartY = viewHeight - paddingBottom - mCharHeightToShow;
                break;
            default:break;
            }
         }

         // Text is drawn only after onLayout produced a string and non-zero sizes for it.
         if (null == mTextString ||
             null == mPaintNormal) {
             return;
         }
         if (0 == mCharWidthToShow || 0 == mCharHeightToShow) {
             return;
         }
        
         // Opaque black is used when no color is set; getColorForState returns 0, fully
         // transparent, when the list has no match for the state.
         int color = 0xFF000000;
         if (null != mTextColor) {
             color = mTextColor.getColorForState(getDrawableState(), 0);
         } 
         mPaintNormal.setColor(color);
         mPaintNormal.setTextAlign(mAlign);
         // drawText takes a baseline y, and ascent is negative, so subtracting it moves from the
         // line top down to the baseline, e.g. top 30 and ascent -14 give 44.
         float iYpos = charStartY - mPaintNormal.getFontMetrics().ascent;
         canvas.drawText(mTextString, charStartX, iYpos, mPaintNormal);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Works out the width left for text: view width minus horizontal padding, minus the icon
        // footprint for side icons, e.g. width 200, padding 10 and 10 and a left icon of 40 leave
        // 140.
        final int viewWidth = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int usefulWidth = viewWidth - paddingLeft - paddingRight;
        if (null != mIcon && 
            (ICON_POSITION_LEFT == mIconPosition || ICON_POSITION_RIGHT == mIconPosition)) {
            usefulWidth -= mIconWidth;
        }
        // With no room left the text width is 0, which makes onDraw skip the text.
        if (usefulWidth <= 0) {
            mCharWidthToShow = 0;
            return;
        }
        mCharWidthToShow = usefulWidth;
        mCharHeightToShow = 0;
        // Without text or paint there is nothing to draw, so the string is cleared for onDraw.
        if ((null == mText) || 0 == mText.length() || null == mPaintNormal) {
            mTextString = null;
            mCharWidthToShow = 0;
            return;
        }
        mTextString = mText.toString();
        mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
        mCharHeightToShow = getTextHeight(mPaintNormal);
        int needwidth = mTempRect.width();
        // When the text is too wide, getEllipsizePosition rewrites mTextString to fit with "...";
        // if it returns -1 the string falls back to its first character, and the width is then
        // measured again from the final string.
        if (needwidth > usefulWidth) {
            if (getEllipsizePosition(usefulWidth) == -1) {
                mTextString = mTextString.substring(0, 1);
            }
            mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
            mCharWidthToShow = mTempRect.width();
        } else {
            mCharWidthToShow = needwidth;
        }
    }
    
    /**
     * Returns the new string length, or -1 when "..." alone does not fit in maxWidth, and replaces
     * mTextString as a side effect; the budget for characters is maxWidth minus the width of
     * "...".
     */
    private int getEllipsizePosition(int maxWidth) {
        int ellipsizeStringWidth = 0;
        mPaintNormal.getTextBounds("...", 0, 3, mTempRect);
        ellipsizeStringWidth = mTempRect.width();
        if (ellipsizeStringWidth >= maxWidth) {
            return -1;
        }
        maxWidth -= ellipsizeStringWidth;
        int index = 0;
        int length = mTextString.length();
        switch (mEllipsize) {
        case START:
            // Walks from the last character towards the start while the suffix still fits. It
            // stops at the first index whose suffix is too wide and keeps the text after that
            // index.
            index = length - 1;
            while (index >= 0) {
                mPaintNormal.getTextBounds(mTextString, index, length, mTempRect);
                ellipsizeStringWidth = mTempRect.width();
                if (ellipsizeStringWidth > maxWidth) {
                    index ++;
                    break;
                }
                index --;
            }
            // index drops below 0 only if every suffix fit, and then the whole string is kept.
            if (index < 0) {
                index = 0;
            }
            // With six characters of 10px each and a budget of 50, the suffix from index 1 is 50
            // wide and fits, index 0 is 60 and breaks, giving "..." followed by the last five
            // characters.
            mTextString = mTextString.subSequence(index, length).toString();
            mTextString = "..." + mTextString;
            return mTextString.length();
        default:
            // Handles END and MIDDLE by growing the prefix [0, index) until it exceeds the budget
            // and then keeping index - 1 characters, e.g. six 10px characters with a budget of 50
            // break at index 6 and keep five.
            index = 0;
            while (index <= length) {
                mPaintNormal.getTextBounds(mTextString, 0, index, mTempRect);
                ellipsizeStringWidth = mTempRect.width();
                if (ellipsizeStringWidth > maxWidth) {
                    break;
                }
                index ++;
            }
            // index stays 0 only if the empty prefix already exceeds the budget.
            if (index == 0) {
                return -1;
            }
            mTextString = mTextString.subSequence(0, index - 1).toString();
            mTextString = mTextString + "...";
            return mTextString.length();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records a default size, which the UNSPECIFIED branches read back through
        // getMeasuredWidth and getMeasuredHeight as a lower bound.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int textHeight = 0;
        mTempRect.setEmpty();
        if ((null != mText) && 0 < mText.length()) {
            String text = mText.toString();
            // mText is non-empty here only if setText received non-empty text, and that call
            // created mPaintNormal.
            mPaintNormal.getTextBounds(text, 0, text.length(), mTempRect);
            textHeight = getTextHeight(mPaintNormal);
        }
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            // Text bounds plus padding; a side icon adds its width, while a top or bottom icon
            // only needs the wider of the two, e.g. text 80 with padding 10 and 10 needs 140 with
            // a left icon of 40 and max(60, 100) = 100 with a top icon of 40.
            int widthneed = mTempRect.width() + getPaddingLeft() + getPaddingRight();
            switch (mIconPosition) {
            case ICON_POSITION_LEFT:
            case ICON_POSITION_RIGHT:widthneed += mIconWidth;break;
            case ICON_POSITION_TOP:
            case ICON_POSITION_BOTTOM: {
                int iconwidthneed = mIconWidth + getPaddingLeft() + getPaddingRight();
                widthneed = iconwidthneed > widthneed ? iconwidthneed : widthneed; 
                break;
            }
            default:break;
            }
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                widthneed = Math.max(widthneed, getMeasuredWidth());
                width = widthneed;
            } else {
                // Under AT_MOST the width never exceeds the limit, and otherwise it is at least
                // the suggested minimum width.
                int minWidth = getSuggestedMinimumWidth();
                if (widthSize < widthneed) {
                    width = widthSize;
                } else {
                    width = widthneed > minWidth ? widthneed : minWidth;
                }
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Same rule on the other axis: top or bottom icons stack onto the text height, side
            // icons take the larger, e.g. text 20 with padding 5 and 5 and a top icon of 40 needs
            // 70.
            int heightneed = textHeight + getPaddingTop() + getPaddingBottom();
            switch (mIconPosition) {
            case ICON_POSITION_LEFT:
            case ICON_POSITION_RIGHT: {
                int iconheightneed = mIconHeight + getPaddingTop() + getPaddingBottom();
                heightneed = iconheightneed > heightneed ? iconheightneed : heightneed;
                break;
            }
            case ICON_POSITION_TOP:
            case ICON_POSITION_BOTTOM: {
                heightneed += mIconHeight; 
                break;
            }
            default:
                break;
            }
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightneed = Math.max(heightneed, getMeasuredHeight());
                height = heightneed;
            } else {
                int minHeight = getSuggestedMinimumHeight();
                if (heightneed > heightSize) {
                    height = heightSize;
                } else {
                    height = heightneed > minHeight ? heightneed : minHeight;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Explode the complex data unit at index into a font pixel size,
     * or return defaultvalue if the attribute has no value.
     */
    private int complexToDimensionPixelSize(TypedArray typedArray, int index, int defaultvalue) {
        // Returns defaultvalue when the attribute has no value; otherwise it decodes the packed
        // number and unit and converts them to whole pixels.
        TypedValue tempValueInXml = new TypedValue();
        if (!typedArray.getValue(index, tempValueInXml)) {
            return defaultvalue;
        }
        float userSetTextSizeValue = TypedValue.complexToFloat(tempValueInXml.data);
        int userSetTextSizeType = (tempValueInXml.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK; 
        return applyDimension(userSetTextSizeType, userSetTextSizeValue);
    }
    
    /**
     * Convert a value in the given unit to rounded pixels. The scaled
     * density is capped at 1.5 times the density, and a non-zero value
     * never rounds to 0.
     */
    private int applyDimension(int unit, float value) {
        Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        DisplayMetrics metrics = r.getDisplayMetrics();
        float result = 0;
        switch (unit) {
        case TypedValue.COMPLEX_UNIT_PX:
            result = value;
            break;
        case TypedValue.COMPLEX_UNIT_DIP:
            result = value * metrics.density;
            break;
        case TypedValue.COMPLEX_UNIT_SP:
            float realScaledDensity = metrics.scaledDensity;
            // For SP the scaled density is capped, e.g. density 2 with scaledDensity 4 is cut to
            // 3, so 10sp gives 30px.
            float maxScaledDensity = (float) 48/32 * metrics.density;
            realScaledDensity = realScaledDensity > maxScaledDensity ? maxScaledDensity : realScaledDensity;
            result = value * realScaledDensity;
            break;
        case TypedValue.COMPLEX_UNIT_PT:
            result = value * metrics.xdpi * (1.0f/72);
            break;
        case TypedValue.COMPLEX_UNIT_IN:
            result = value * metrics.xdpi;
            break;
        case TypedValue.COMPLEX_UNIT_MM:
            result = value * metrics.xdpi * (1.0f/25.4f);
            break;
        // An unrecognized unit leaves result at 0, so the sign checks below return 1, -1 or 0.
        default: break;
        }
        // Adds 0.5 and truncates, e.g. 14.6 becomes 15; a result of 0.3 truncates to 0, so a
        // positive value returns 1 below.
        int rtvalue = (int) (result + 0.5f);
        if (rtvalue != 0) { 
            return rtvalue;
        }
        if (value==0) {
            return 0;
        } else if (value >0) {
            return 1;
        } else {
            return -1;
        }
    }
    
    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height of a line from ascent to descent, ignoring the actual characters, rounded up,
        // e.g. ascent -14.2 and descent 3.6 give 17.8 and so 18.
        return (int) Math.ceil(fm.descent - fm.ascent);
    } 
}
