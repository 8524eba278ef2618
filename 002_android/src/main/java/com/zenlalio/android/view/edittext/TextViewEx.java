package com.zenlalio.android.view.edittext;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MetaKeyKeyListener;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ActionMenuView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.MenuView;
import com.android.internal.widget.ActionBarContextView;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.common.app.CommonActivity;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Selection, zoom and underline state here is shared by the touch, draw and menu paths. mText
 * caches getText() and is refreshed only in init and onDraw, so code that reads it right after a
 * setText call may still see the earlier text object.
 */
public class TextViewEx extends TextView {
    private static final String TAG = "TextViewEx";
    // 剪切板
    private ClipboardWindowManager2 mClipboard = null;

    /**
     * System clipboard service looked up once in init; onCopyClipboardContent calls its isImage
     * method through reflection.
     */
    private ClipboardManager mClipboardManager = null;

    /**
     * Upper zoom bound, MAX_ZOOM_SCALE times the display density; at density 2.0 this is 8.0, and
     * setNewZoomScale clamps mActualScale to it.
     */
    private float mMaxZoomScale;

    /**
     * Lower zoom bound, MIN_ZOOM_SCALE times the density; at density 2.0 this is 0.5.
     */
    private float mMinZoomScale;

    /**
     * Starts at the display density rather than 1.0, so the per-step ratio limits in onScale are
     * relative to that starting value.
     */
    private float mActualScale; // 实际的缩放比例

    /**
     * Filled lazily by getIMM on first use.
     */
    private InputMethodManager mIMM = null;

    /**
     * Set when both ends of a non-empty selection fall on the same layout line; it is reset to
     * false only when the selection collapses to a caret.
     */
    private boolean mSameeLine = false;

    /**
     * Together with SCALE_VALUE1 this rounds a scale to two decimals: 1.0374 × 2.0 × 100 = 207.48,
     * rounded to 207, divided by 100.0 gives 2.07.
     */
    private static final int SCALE_VAUE = 100;

    private static final double SCALE_VALUE1 = 100.0;

    // 放大最大比例
    private static final float SCALE_MIN = 1.25f;

    // 字体大小调节步长
    private static final int SCALE_TEXT_VALUE = 3;

    // 字体放大最大值
    private int mMaxScaleTextSize = 0;

    // 字体缩小最小值
    private int mMinScaleTextSize = 0;

    // 放大最小比例
    private static final float SCALE_MAX = 0.8f;

    private static final int DASH_LINE_PARAM = 5;

    /**
     * Holds the last extra spacing given to setLineSpacing, so setUnderLineEnable can apply it
     * again; starts at 10.
     */
    private float DASH_LINE_PARAM_ADD = 10;

    /**
     * Holds the last spacing multiplier given to setLineSpacing; starts at 1.
     */
    private float DASH_LINE_PARAM_MUTI = 1;

    /**
     * Minimum gap between a new rounded scale and mOldScale before a scale event resizes the text;
     * 0.01 equals one rounding step, so any rounded change passes.
     */
    private final float PREVIEW_SCALE_INCREMENT = 0.01f;

    private static final float MAX_ZOOM_SCALE = 4.0f;

    private static final float MIN_ZOOM_SCALE = .25f;

    // 滚动容器
    private EditScrollView mScrollView;

    Resources mResource;

    /**
     * Reused by onDraw for line bounds, so drawing allocates no new Rect.
     */
    private Rect mLineRect;

    /**
     * Set by setReadOnly; onDraw uses it to choose between underlining each text line and ruling
     * the whole view height.
     */
    private boolean mReadFlag = false;

    /**
     * Red by default; setUnderLineEnable sets or clears its dash effect, and getLinePaint hands it
     * out for callers to restyle.
     */
    private Paint mLinePaint;

    private CharSequence mText;

    /**
     * Built in init with a Runnable that calls launchInputMethod; showInputMethod and
     * showInputMethodEx pass it a delay.
     */
    private Timer mTimer;

    /**
     * Once setUnderLineEnable has been called it stays true, and onDraw keeps drawing lines.
     */
    private boolean mUnderLine = false;

    /**
     * Subtracted from every underline x coordinate in onDraw; mUnderLineYoffset is subtracted from
     * every y coordinate.
     */
    private float mUnderLineXoffset;

    private float mUnderLineYoffset;

    /**
     * -1 until the first selection change; start may be greater than end, so readers take the min
     * and max.
     */
    private int mSelStart = -1;

    private int mSelEnd = -1;

    private boolean mbRichEdit = false;

    boolean mScrollEdit = false;

    /**
     * True while the selection is non-empty; isSelect, isEditMode and the Ex selection getters
     * report it.
     */
    boolean mSelectFlag = false;

    boolean mbSelStartFlag = false;

    boolean mbSelEndFlag = false;

    /**
     * Gates pinch handling in onTouchEvent; setReadOnly sets it to true for either argument, and
     * setMultiTouchEnable sets it directly.
     */
    private boolean mMultiTouch = false;

    // 默认字体大小
    private float mDefaultTextSize = 0;

    /**
     * Chooses a dashed or solid paint in setUnderLineEnable.
     */
    public enum LineType {
        DASH_LINE, STROKE_LINE
    }

    // 是否支持多点触控
    private boolean mSupportMultiTouch = false;

    /**
     * Last scale that changed the text size; a scale event must differ from it by at least
     * PREVIEW_SCALE_INCREMENT to have any effect.
     */
    private float mOldScale;

    /**
     * When true, canShare strips carriage returns from the shared text.
     */
    private boolean mNewlineWin2Linux = false;

    public TextViewEx(Context context) {
        this(context, null);
    }

    /**
     * Uses the platform textViewStyle attribute as the default style, so an unstyled instance
     * looks like a plain TextView.
     */
    public TextViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, com.android.internal.R.attr.textViewStyle);
    }

    /**
     * applyCustomStyle must run before init, because init records getTextSize() as
     * mDefaultTextSize and the scale steps start from the size set here.
     */
    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomStyle(context, attrs, defStyle);
        init(context);
    }

    /**
     * No-op callback; onCopyClipboardContent calls onInsertBegin with the clipboard text when the
     * clipboard manager reports that text as an image.
     */
    public class insertImageListener {
        /**
         * reserved interface
         *
         */
        public void onInsertBegin(String clipContent) {
        };
    }

    private ScaleGestureDetector mScaleDetector;

    /**
     * Default length limit of 102400 characters, installed through setMaxLength in init.
     */
    private static final int DEFAULT_MAX_LENGTH = 102400;

    private int mMaxLength;

    /**
     * Installed by setMaxLength for a negative limit, which removes every input filter.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    /**
     * When false, an ACTION_CANCEL touch no longer ends a non-empty selection in onTouchEvent.
     */
    private boolean mStopActionModeOnCancel = true;

    /**
     * Message toasted when the length filter refuses all of an input; loaded from resources in
     * init and replaceable through setMaxLengthWarningStr.
     */
    private String mWarningStr;

    private boolean mScaleEnable = true; // 是否支持放大功能

    public void setScaleEnable(boolean scale) {
        mScaleEnable = scale;
    }

    public boolean getScaleEnable() {
        return mScaleEnable;
    }

    /**
     * Reads text color, hint color and size in two passes: first from the textAppearance style the
     * attributes point to, then from values set directly on the view, so direct values win.
     * Lookups resolve against a ContextThemeWrapper built over a fixed theme resource. Only values
     * actually found are applied.
     */
    protected  void applyCustomStyle(Context context, AttributeSet attrs,
			int defStyle) {
    	 ContextThemeWrapper wrapper = new ContextThemeWrapper(context, 34340910);
    	 Resources.Theme theme = wrapper.getTheme();
    	 TypedArray styledAttrs = theme.obtainStyledAttributes(attrs,
                 com.android.internal.R.styleable.TextViewAppearance, defStyle, 0);
    	 ColorStateList textColor = null;
    	 ColorStateList textColorHint = null;
    	 int textSize = -1;

         TypedArray appearance = null;
         // The appearance id has to be read before the array is recycled; -1 means no appearance
         // style was given.
         int ap = styledAttrs.getResourceId(com.android.internal.R.styleable.TextViewAppearance_textAppearance, -1);
         styledAttrs.recycle();

         /**
           * Obtain Text Appearance Style
          */
         if (ap != -1) {
             appearance = theme.obtainStyledAttributes(ap, com.android.internal.R.styleable.TextAppearance);
         }
         if (appearance != null) {
             textColor = appearance.getColorStateList(com.android.internal.R.styleable.TextAppearance_textColor);
             textColorHint = appearance.getColorStateList(com.android.internal.R.styleable.TextAppearance_textColorHint);

             textSize = appearance.getDimensionPixelSize(com.android.internal.R.styleable.TextAppearance_textSize, textSize);
             appearance.recycle();
         }
         
         styledAttrs = theme.obtainStyledAttributes(attrs, com.android.internal.R.styleable.TextView, defStyle, 0);
         // getIndexCount lists only the attributes present in the XML or style, so absent ones
         // never overwrite appearance values.
         final int N = styledAttrs.getIndexCount();
         for (int i = 0; i < N; i++) {
             int attr = styledAttrs.getIndex(i);

             if (attr == com.android.internal.R.styleable.TextView_textColor) {
                 textColor = styledAttrs.getColorStateList(attr);
             } else if (attr == com.android.internal.R.styleable.TextView_textSize) {
                 textSize = styledAttrs.getDimensionPixelSize(attr, textSize);
             }  else if (attr == com.android.internal.R.styleable.TextView_textColorHint) {
                 textColorHint = styledAttrs.getColorStateList(attr);
             } 
         }
         styledAttrs.recycle();
         if (textColor != null) {
            setTextColor(textColor);
         }
         
         if (textColorHint != null) {
            setHintTextColor(textColorHint);
         }
         
         // -1 marks that no size was found in either pass, leaving the size from super().
         if(textSize != -1){
	         // The size is in pixels, with no unit conversion.
	         setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
         }
	}

    /**
     * Also sets mIsInsertImage, which showClipBoard passes on to the clipboard panel; the flag
     * becomes true even for a null listener and nothing here sets it back.
     */
    public void setImageListener(insertImageListener lmageListener) {
        mImageListener = lmageListener;
        mIsInsertImage = true;
    }

    public insertImageListener mImageListener;

    private boolean mIsInsertImage;

    /**
     * Disables long-click while a pinch is in progress so a long-press cannot start a selection
     * mid-gesture; onScaleEnd turns it back on.
     */
    public class ScaleDetectorListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            TextViewEx.this.setLongClickable(false);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            TextViewEx.this.setLongClickable(true);
        }

        /**
         * Per-event factor times the current scale, rounded: at scale 2.0 a factor of 1.2 gives
         * 2.40. A growth is capped at 1.25× (2.5) and a shrink floored at 0.8× (1.6). Each
         * accepted event moves the text by one 3-pixel step whatever its size. Returning false
         * makes the detector keep accumulating the factor from the last accepted event.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With scaling off the event is consumed and nothing changes, so the detector restarts
            // its factor from each event.
            if(!mScaleEnable){
                return true;
            }
            float scale = (float) (Math.round(detector.getScaleFactor()
                    * mActualScale * SCALE_VAUE) / SCALE_VALUE1);

            if (Math.abs(scale - mOldScale) >= PREVIEW_SCALE_INCREMENT) {
                if (scale > mActualScale) {
                    scale = Math.min(scale, mActualScale * SCALE_MIN);
                } else {
                    scale = Math.max(scale, mActualScale * SCALE_MAX);
                }
                // 实现缩放功能
                float iTextSize = getTextSize();
                if (scale - mActualScale > 0) {
                    // At the size cap the text stays put, but the scale below is still recorded,
                    // so mActualScale keeps rising up to mMaxZoomScale.
                    if (iTextSize + SCALE_TEXT_VALUE <= mMaxScaleTextSize) {
                        iTextSize += SCALE_TEXT_VALUE;
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                    }
                } else {
                    iTextSize -= SCALE_TEXT_VALUE;
                    // Below the minimum the size is left unchanged and mOldScale is not updated,
                    // yet the scale is recorded and false returned, so the factor keeps
                    // accumulating.
                    if (iTextSize < mMinScaleTextSize) {
                        iTextSize = mMinScaleTextSize;
                        setNewZoomScale(scale, false, false);
                        return false;
                    } else {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                    }
                }

                setNewZoomScale(scale, false, false);
                mOldScale = scale;
                return true;
            }
            return false;
        }
    }

    /**
     * Clamps to the density-based bounds, then stores the scale only if it moves by more than 1e-7
     * or force is set.
     */
    private void setNewZoomScale(float scale, boolean updateTextWrapScale,
            boolean force) {
        scale = scale < mMinZoomScale ? mMinZoomScale : scale;
        scale = scale > mMaxZoomScale ? mMaxZoomScale : scale;

        if (Math.abs(scale - mActualScale) > 0.0000001 || force) { // 不考虑精度
            mActualScale = scale;
        }
    }

    /**
     * Same steps as ScaleDetectorListener.onScale, as a public entry for code outside this class
     * that runs its own ScaleGestureDetector; changes to one must be copied to the other.
     */
    public boolean onScaleFromEditScroll(ScaleGestureDetector detector) {
        if(!mScaleEnable){
            return true;
        }
         float scale = (float) (Math.round(detector.getScaleFactor()
                 * mActualScale * SCALE_VAUE) / SCALE_VALUE1);

         if (Math.abs(scale - mOldScale) >= PREVIEW_SCALE_INCREMENT) {
             if (scale > mActualScale) {
                 scale = Math.min(scale, mActualScale * SCALE_MIN);
             } else {
                 scale = Math.max(scale, mActualScale * SCALE_MAX);
             }
             // 实现缩放功能
             float iTextSize = getTextSize();
             if (scale - mActualScale > 0) {
                 if (iTextSize + SCALE_TEXT_VALUE <= mMaxScaleTextSize) {
                     iTextSize += SCALE_TEXT_VALUE;
                     setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                 }
             } else {
                 iTextSize -= SCALE_TEXT_VALUE;
                 if (iTextSize < mMinScaleTextSize) {
                     iTextSize = mMinScaleTextSize;
                     setNewZoomScale(scale, false, false);
                     return false;
                 } else {
                     setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
                 }
             }

             setNewZoomScale(scale, false, false);
             mOldScale = scale;
             return true;
         }
         return false;
    }

    /**
     * Writes the private TextView field mUseYlSelectionMode by reflection; a failure is logged and
     * the selection callback below is still installed (true) or removed (false).
     */
    private void setTextSelectionMode(boolean ylSelectionMode) {
        // call private method
        try {
        	Field field = TextView.class.getDeclaredField("mUseYlSelectionMode");
        	field.setAccessible(true);
        	field.setBoolean(TextViewEx.this, ylSelectionMode);
		} catch (Exception e) {
			LogUtil.v(TAG, "call setTextSelectionMode() failed");
		}
        if (ylSelectionMode) {
            TextSelectionActionMode extarSelectionMode = new TextSelectionActionMode(
                    this);
            setCustomSelectionActionModeCallback(extarSelectionMode);
        } else {
            setCustomSelectionActionModeCallback(null);
        }
    }

    /**
     * Invokes the private no-argument TextView method stopTextSelectionModeP by reflection;
     * failures are only logged.
     */
    private void stopTextSelectionMode() {
        // call private method
        try {
			Method method = TextView.class.getDeclaredMethod("stopTextSelectionModeP");
			method.setAccessible(true);
			method.invoke(TextViewEx.this);
		} catch (Exception e) {
			LogUtil.v(TAG, "call textViewStopTextSelectionMode() failed");
		}
    }

    /**
     * Hides the clipboard panel when the host reports a change from state 0 to state 1.
     */
    private BaseActivity.OnStateChangeListener mOnStateChangeListener = new BaseActivity.OnStateChangeListener() {

        @Override
        public void onStateChange(int oldState, int newState) {
            if (oldState == 0
                    && newState == 1) {
                hideClipBoard();
            }
        }
    };

    private void init(Context context) {
        this.mContext = context;
        mText = getText();
        // Turning the selection mode on before setTextIsSelectable means the custom action-mode
        // callback is already in place when selection becomes possible.
        setTextSelectionMode(true);
        setMovementMethod(getDefaultMovementMethod());
        setTextIsSelectable(true);
        // Screen density becomes both the starting scale and the base for the zoom bounds.
        mActualScale = getContext().getResources().getDisplayMetrics().density;
        mMaxZoomScale = MAX_ZOOM_SCALE * mActualScale;
        mMinZoomScale = MIN_ZOOM_SCALE * mActualScale;
        // A pinch starts from the current scale, so its first event, at factor 1, resizes nothing.
        mOldScale = mActualScale;
        mResource = context.getResources();
        mLineRect = new Rect();
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.RED);
        mMaxLength = DEFAULT_MAX_LENGTH;
        // setFilters replaces any filters set earlier, including ones from XML attributes, with
        // the single length filter.
        setMaxLength(mMaxLength);
        mWarningStr = mResource
                .getString(34209835);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleDetectorListener());
        mTimer = new Timer(new Runnable() {
            public void run() {
                launchInputMethod();
            }
        });
        // Read after applyCustomStyle, so it is the styled size rather than the platform default.
        mDefaultTextSize = getTextSize();
        // Text size limits for pinch steps come from dimension resources in pixels.
        mMaxScaleTextSize = mResource
                .getDimensionPixelSize(34144297);
        mMinScaleTextSize = mResource
                .getDimensionPixelSize(34144298);
        mClipboardManager = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        setClickable(true);
        Context cxt = context;
        // Walks the ContextWrapper chain to the first Activity and stops there even when that
        // Activity is neither BaseActivity nor CommonActivity, in which case nothing is
        // registered.
        while (cxt instanceof ContextWrapper) {
            if (cxt instanceof Activity) {
                if (cxt instanceof BaseActivity) {
                    ((BaseActivity) cxt)
                            .addOnStateChangeListener(mOnStateChangeListener);
                } else if (cxt instanceof CommonActivity) {
                    LogUtil.d(TAG,"TVX ((CommonActivity)context).addOnStateChangeListener");
                    ((CommonActivity) cxt).addOnStateChangeListener(mOnStateChangeListener);
                }
                break;
            }
            cxt = ((ContextWrapper) cxt).getBaseContext();
        }
    }

    /**
     * Removes the listener that init registered, walking the same context chain, then calls the
     * base finalizer.
     */
    @Override
    protected void finalize() throws Throwable {
        Context cxt = getContext();
        while (cxt instanceof ContextWrapper) {
            if (cxt instanceof Activity) {
                if (cxt instanceof BaseActivity) {
                    ((BaseActivity) cxt)
                            .removeOnStateChangeListener(mOnStateChangeListener);
                } else if (cxt instanceof CommonActivity) {
                    LogUtil.d(TAG,"TVX ((CommonActivity)context).removeOnStateChangeListener");
                    ((CommonActivity) cxt).removeOnStateChangeListener(mOnStateChangeListener);
                }
                break;
            }
            cxt = ((ContextWrapper) cxt).getBaseContext();
        }
        super.finalize();
    }

    /**
     * Writes the given flag into the private TextView field mNotStartSelectionMode by reflection;
     * failures only print a stack trace.
     */
    public void setStartSelectionModeOnOff(boolean flag) {
        try {
            Field field = Class.forName("android.widget.TextView")
                    .getDeclaredField("mNotStartSelectionMode");
            field.setAccessible(true);
            field.set((TextView) this, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; this class does nothing with it.
     */
    protected void onYlContextMenuClick(int nId) {

    }

    protected boolean onYlCusorControllerTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * On an editable, focusable, unfocused view the first long-press only requests focus and
     * reports the press handled, so no selection starts; a later long-press enables focus in touch
     * mode and goes to the base class.
     */
    @Override
    public boolean performLongClick() {
        if (!isReadOnly() && isFocusable() && !isFocused()) {
            boolean tRet = requestFocus();
            return true;
        }
        setFocusableInTouchMode(true);
        return super.performLongClick();
    }

    /**
     * A non-empty selection disables the attached scroll view so dragging selection handles does
     * not scroll it; a collapsed selection enables it again.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        mSelStart = selStart;
        mSelEnd = selEnd;

        if (selStart != selEnd) {
            Layout layout = getLayout();
            if (layout != null
                    && layout.getLineForOffset(mSelEnd) == layout
                            .getLineForOffset(mSelStart)) {
                mSameeLine = true;
            }

            mSelectFlag = true;

            if (mScrollView != null) {
                mScrollView.setEditScrollViewEnable(false);
            }
        } else {
            mSameeLine = false;
            mSelectFlag = false;
            if (mScrollView != null) {
                mScrollView.setEditScrollViewEnable(true);
            }
        }
    }

    private void stopTextSelectionActionMode() {
        stopTextActionMode();
    }

    public void setStopActionModeOnCancelAction(boolean stopActionMode) {
        mStopActionModeOnCancel = stopActionMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Captured before the base handler runs, because that handler can change the pressed and
        // focused state.
        boolean selectFlag = isPressed() || isFocused();
        boolean isTouchHandled = super.onTouchEvent(event);
        // A cancelled gesture on a pressed or focused view with a non-empty selection ends both
        // the selection mode and its action mode, unless setStopActionModeOnCancelAction(false)
        // was called.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && selectFlag
                && mStopActionModeOnCancel) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            if (start != end) {
                stopTextSelectionMode();
                stopTextSelectionActionMode();
            }
        }

        int count = event.getPointerCount();
        // The feature query repeats on every event until it returns true; after that the cached
        // value is kept.
        if (false == mSupportMultiTouch) {
            mSupportMultiTouch = mContext.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        }

        // Multi-pointer events go wholly to the attached scroll view when there is one; otherwise
        // the scale detector gets them, and the base class also sees non-move events so it can
        // track pointer up and down.
        if (mSupportMultiTouch && count > 1 && mMultiTouch) {
            if (mScrollView != null) {
                return mScrollView.onTouchEvent(event);
            }
            mScaleDetector.onTouchEvent(event);
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                super.onTouchEvent(event);
            }
            return true;
        }
        return (isTouchHandled);

    }

    /**
     * Refreshes mText and then draws lines under the text when underlining is on. Read-only mode
     * underlines each layout line; an editable single-line text underlines that line; otherwise
     * lines are ruled at every multiple of the line height down the whole view, spanning the first
     * line's width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mText = getText();
        super.onDraw(canvas);
        if (!mUnderLine) {
            return;
        }
        // 绘制下划线
        int iHeight = getLineHeight();
        // Guards the height division below against a zero line height.
        if (iHeight <= 0) {
            LogUtil.e(TAG, "onDraw(), getLineHeight() return <= 0! iHeight="
                    + iHeight);
            return;
        }
        // Number of ruled lines that fit in the view: a 300-pixel view with 40-pixel lines gets 7,
        // drawn at y = 40, 80 … 280 minus the y offset.
        int iLineCount = getHeight() / iHeight;
        if (mReadFlag) {
            for (int i = 0; i < getLineCount(); i++) {
                getLineBounds(i, mLineRect);
                canvas.drawLine(mLineRect.left - mUnderLineXoffset,// X1
                        mLineRect.bottom - mUnderLineYoffset, // Y1
                        mLineRect.right - mUnderLineXoffset, // X2
                        mLineRect.bottom - mUnderLineYoffset, // Y2
                        mLinePaint);
            }
        } else {
            if (getLineCount() == 1) {
                for (int i = 0; i < getLineCount(); i++) {
                    getLineBounds(i, mLineRect);
                    canvas.drawLine(mLineRect.left - mUnderLineXoffset,
                            mLineRect.bottom - mUnderLineYoffset,
                            mLineRect.right - mUnderLineXoffset,
                            mLineRect.bottom - mUnderLineYoffset, mLinePaint);
                }
            } else {
                getLineBounds(0, mLineRect);
                float top = 0;
                for (int i = 1; i <= iLineCount; i++) {
                    canvas.drawLine(mLineRect.left - mUnderLineXoffset, iHeight
                            * i + top - mUnderLineYoffset, mLineRect.right
                            - mUnderLineXoffset, iHeight * i + top
                            - mUnderLineYoffset, mLinePaint);
                }
            }

        }

    }

    public boolean isSameLine() {
        return mSameeLine;
    }

    /**
     * Requires mText to be Spannable; the cast fails otherwise.
     */
    public void cancelSelect() {
        MetaKeyKeyListener.stopSelecting(this, (Spannable) mText);
    }

    public boolean isSelect() {
        return mSelectFlag;
    }

    public void canSelect() {
        textCanBeSelected();
        if (mScrollView != null) {
            mScrollView.setEditScrollViewEnable(false);
        }
    }

    /**
     * Returns false without acting when the text is not Spannable or there is no movement method;
     * otherwise starts selection through the selectTextMode context item.
     */
    private boolean textCanBeSelected() {
        if (!(getText() instanceof Spannable) || getMovementMethod() == null) {
            return false;
        }
        if (mText != null) {
            onTextContextMenuItem(android.R.id.selectTextMode);
        }
        return true;
    }

    /**
     * Shares the selected text through a chooser. The range is ordered and clamped, so a selection
     * from 5 back to 2 shares offsets 2 to 5; with no selection (-1 and -1 become 0 and 0) the
     * whole text is shared. Carriage returns are removed when the newline flag is on, and every
     * newline is removed for single-line views.
     */
    public void canShare() {
        int start = Math.min(mSelStart, mSelEnd);
        int end = Math.max(mSelStart, mSelEnd);
        if (start <= 0)
            start = 0;
        if (end <= 0)
            end = 0;

        if (start == end) {
            start = 0;
            end = mText.length();
        }

        CharSequence paste = getText().subSequence(start, end);

        String sPaste = "";

        if (isNewlineWin2Linux() && paste != null) {
            sPaste = replaceLinuxNewLine(paste.toString());
        } else if (paste != null) {
            sPaste = paste.toString();
        }

        if (getTransformationMethod() instanceof SingleLineTransformationMethod) {
            sPaste = deleteNewline(sPaste);
        }

        stopTextSelectionMode();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, sPaste);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        mContext.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Same range rules as canShare, but carriage returns and newlines are always removed before
     * the text is sent to callBaiduEngine, which ignores an empty result.
     */
    public void canSearch() {
        int start = Math.min(mSelStart, mSelEnd);
        int end = Math.max(mSelStart, mSelEnd);
        if (start <= 0)
            start = 0;
        if (end <= 0)
            end = 0;

        if (start == end) { // mSelStart==mSelEnd表示没有选中
            start = 0;
            end = mText.length();
        }

        CharSequence paste = getText().subSequence(start, end);

        String sPaste = "";

        if (paste != null) {
            sPaste = replaceLinuxNewLine(paste.toString());
            sPaste = deleteNewline(sPaste);
        }
        stopTextSelectionMode();
        callBaiduEngine(sPaste);
    }

    public boolean isInsertImageMode() {
        return mIsInsertImage;
    }

    /**
     * Looks first at the item's own action view; otherwise it finds the action-mode bar by its
     * internal id, reads the private mMenuView from the bar's superclass, and scans for an item
     * view whose menu item has the given id. Returns null when nothing matches or the bar is
     * missing.
     */
    private View getMoreViewInActionBar(MenuItem item, int id) {
        View v = null;
        if (item != null) {
            v = item.getActionView();
            if (v != null && v.getId() == id) {
                return v;
            } else {
                v = null;
            }
        }
        ActionBarContextView actionBarContextView = null;
        try {
            actionBarContextView = (ActionBarContextView) getRootView().findViewById(
                    ResourceUtils.getAndroidInternalResId("id", "action_mode_bar"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActionMenuView actionMenuView = null;
        if (actionBarContextView == null) {
            LogUtil.d(TAG, "getMoreViewInActionBar return null");
            return v;
        }
        if (actionBarContextView != null) {
            try {
                Field filed = actionBarContextView.getClass().getSuperclass()
                        .getDeclaredField("mMenuView");
                filed.setAccessible(true);
                actionMenuView = (ActionMenuView) filed.get(actionBarContextView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (actionMenuView != null) {
                int childcnt = actionMenuView.getChildCount();
                for (int i = 0; i < childcnt; i++) {
                    v = actionMenuView.getChildAt(i);
                    MenuItemImpl tempItem = null;
                    if (v instanceof MenuView.ItemView) {
                        tempItem = ((MenuView.ItemView) v).getItemData();
                        if (null == tempItem) {
                            continue;
                        } else if (id == tempItem.getItemId()) {
                            return v;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Built once in onMoreMenuItem and reused; onCloseActionModePopupMenu and onDetachedFromWindow
     * drop it so the next call builds a fresh one.
     */
    private PopupMenu mActionModePopupMenu;

    /**
     * Ids 1 to 5 identify entries in the popup; registerMenu never adds id 1, but
     * onMenuItemSelected still handles it if a menu item carries it.
     */
    private static final int ID_ACTION_MODE_HANZITOPINYIN = 1;

    private static final int ID_ACTION_MODE_SHARE = 2;

    private static final int ID_ACTION_MODE_SEARCH = 3;

    private static final int ID_ACTION_MODE_CLIPBOARD = 4;

    private static final int ID_ACTION_MODE_INPUTMETHOD = 5;

    /**
     * getFullPinYin refuses ranges of this many characters or more.
     */
    private static final int MAX_CONVERT_STRING_TO_PIN_YIN_LENGHT = 6;

    private TextViewActionModeExtraMenuCallback mExtraMenuCallback;

    /**
     * Lets a caller append items to the popup and handle any item id the switch in
     * onMenuItemSelected does not know.
     */
    public static interface TextViewActionModeExtraMenuCallback {
        void onCreateMenuItems(Menu menu);

        boolean onMenuItemClicked(MenuItem parent, MenuItem item);
    }

    void onCloseActionModePopupMenu() {
        if (mActionModePopupMenu != null) {
            mActionModePopupMenu.dismiss();
            mActionModePopupMenu = null;
        }
    }

    /**
     * Reads the private mBufferType field; if reflection fails NORMAL is returned, which sends
     * registerMenu into its read-only branch.
     */
    private TextView.BufferType getTextBufferType() {
        TextView.BufferType type = TextView.BufferType.NORMAL;
        try {
            Field field = Class.forName("android.widget.TextView")
                    .getDeclaredField("mBufferType");
            field.setAccessible(true);
            type = (TextView.BufferType) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Calls the private isCursorVisible method by reflection; false if the call fails.
     */
    private boolean isTextViewCursorVisible() {
        boolean isCursorVisible = false;
        try {
            Method method = Class.forName("android.widget.TextView")
                    .getDeclaredMethod("isCursorVisible");
            method.setAccessible(true);
            isCursorVisible = (Boolean) method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCursorVisible;
    }

    /**
     * Invokes the static private isPasswordInputType with a null receiver; a failed call yields
     * false, so share and search entries are then offered.
     */
    private boolean isPasswordInput() {
        int type = getInputType();
        boolean isPwdInput = false;
        try {
            Method method = Class.forName("android.widget.TextView")
                    .getDeclaredMethod("isPasswordInputType", int.class);
            method.setAccessible(true);
            isPwdInput = (Boolean) method.invoke(null,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPwdInput;
    }

    /**
     * Shows the popup anchored at the matching action-bar view and does nothing when no view is
     * found. The listener is attached only when the popup is first built; width, anchor and window
     * type are set again on every call.
     */
    void onMoreMenuItem(MenuItem item, int id) {
        View v = getMoreViewInActionBar(item, id);
        if (v != null) {
            if (mActionModePopupMenu == null) {
                mActionModePopupMenu = new PopupMenu(mContext);
                mActionModePopupMenu.setAutoPopup(false);
                mActionModePopupMenu
                        .setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
                mActionModePopupMenu.setWindowsMenu(true);

                boolean isPopShowAnim=false;
                try{
                    // A missing or unreadable boolean resource falls back to showing the
                    // animation.
                    isPopShowAnim = mContext.getResources().getBoolean(33947650)==false?false:true; 
                }catch(Exception e){
                    isPopShowAnim=true;
                }
                mActionModePopupMenu.setShowAnim(isPopShowAnim);
                mActionModePopupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

                    @Override
                    public void registerMenu(Menu menu) {
                        boolean isPasswordInputType = isPasswordInput();
                        String menuName;
                        if (!isReadOnly()
                                && getTextBufferType() == TextView.BufferType.EDITABLE) {
                            if (!SystemProperties.get("persist.sys.fangdaomode").equals(
                                            "2") && !isPasswordInputType) {
                                menuName = getResources()
                                        .getString(34209828);
                                menu.add(0,
                                        ID_ACTION_MODE_SHARE, 0, menuName)
                                        .setShowAsAction(
                                                MenuItem.SHOW_AS_ACTION_ALWAYS);

                                menuName = getResources()
                                        .getString(34209829);
                                menu.add(0,
                                        ID_ACTION_MODE_SEARCH, 0, menuName)
                                        .setShowAsAction(
                                                MenuItem.SHOW_AS_ACTION_ALWAYS);

                                menuName = getResources()
                                        .getString(34209830);
                                menu.add(0,
                                        ID_ACTION_MODE_CLIPBOARD, 0, menuName)
                                        .setShowAsAction(
                                                MenuItem.SHOW_AS_ACTION_ALWAYS);

                            }


                            menuName = getResources()
                                    .getString(34209824);
                            menu.add(0,
                                    ID_ACTION_MODE_INPUTMETHOD, 0, menuName)
                                    .setShowAsAction(
                                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                        } else {
                            if (!SystemProperties.get("persist.sys.fangdaomode").equals(
                                            "2") && !isPasswordInputType) {
                                menuName = getResources()
                                        .getString(34209828);
                                menu.add(0,
                                        ID_ACTION_MODE_SHARE, 0, menuName)
                                        .setShowAsAction(
                                                MenuItem.SHOW_AS_ACTION_ALWAYS);
                                menuName = getResources()
                                        .getString(34209829);
                                menu.add(0,
                                        ID_ACTION_MODE_SEARCH, 0, menuName)
                                        .setShowAsAction(
                                                MenuItem.SHOW_AS_ACTION_ALWAYS);

                            }
                        }

                        if (mExtraMenuCallback != null) {
                            mExtraMenuCallback.onCreateMenuItems(menu);
                        }
                    }

                    public void onPrepareMenu(Menu menu) {

                    }

                    @Override
                    public boolean onMenuItemSelected(MenuItem parent,
                            MenuItem item) {
                        // Known ids return true after acting; unknown ids go to the extra
                        // callback, or return true when none is set.
                        switch (parent.getItemId()) {
                            case ID_ACTION_MODE_HANZITOPINYIN: {
                                String pinyinString = getFullPinYin();
                                Toast.makeText(mContext, pinyinString, Toast.LENGTH_LONG)
                                        .show();
                            }
                            break;
                            case ID_ACTION_MODE_SHARE: {
                                canShare();
                            }
                            break;
                            case ID_ACTION_MODE_SEARCH: {
                                canSearch();
                            }
                            break;
                            case ID_ACTION_MODE_CLIPBOARD: {
                                // The clipboard panel opens after a 400 ms delay rather than in
                                // the click handler.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showClipBoard();
                                    }
                                }, 400);
                            }
                            break;
                            case ID_ACTION_MODE_INPUTMETHOD: {
                                switchInputMethod();
                            }
                            break;
                            default:
                                if (mExtraMenuCallback != null) {
                                    return mExtraMenuCallback.onMenuItemClicked(
                                            parent, item);
                                }
                                break;
                        }
                        return true;
                    }
                });
            }

            mActionModePopupMenu
                    .setMainMenuWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mActionModePopupMenu.setView(v);
            mActionModePopupMenu
                    .setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            mActionModePopupMenu.show();
        }
    }

    /**
     * Converts the current selection, in either order, to pinyin. A range of 5 characters
     * proceeds; 6 or more, or an empty range, returns the resource tip string. Without
     * Locale.CHINA among the Collator locales, or with no tokens, the raw text is returned. Tokens
     * of type 2 contribute their target, others their source.
     */
    public String getFullPinYin() {
        int start = 0;
        int end = mText.length();
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        start = Math.max(0, Math.min(selectionStart, selectionEnd));
        end = Math.max(0, Math.max(selectionStart, selectionEnd));
        String tipString = getResources().getString(34209832);
        if ((end - start) >= MAX_CONVERT_STRING_TO_PIN_YIN_LENGHT) {
            return tipString;
        }
        CharSequence paste = getText().subSequence(start, end);
        String pasteString = paste.toString();
        if (pasteString.equals("")) {
            return tipString;
        }
        List<Locale> locales = Arrays.asList(Collator.getAvailableLocales());
        if (!locales.contains(Locale.CHINA)) {
            return pasteString;
        }
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(pasteString);
        if (tokens == null || tokens.size() == 0) {
            return pasteString;
        }

        StringBuffer sb = new StringBuffer();
        for (HanziToPinyin.Token token : tokens) {
            if (token.type == 2) {// TYPE_PINYIN = 2;
                sb.append(token.target);
            } else {
                sb.append(token.source);
            }
        }
        return sb.toString();
    }

    public void setActionModeExtraMenuCallback(
            TextViewActionModeExtraMenuCallback callback) {
        mExtraMenuCallback = callback;
    }

    /**
     * Null or empty text is ignored. If the reflective isImage call reports an image, only the
     * image listener is told; a failed call counts as not an image. Otherwise the selected range
     * is replaced: with "abcdef" selected from 2 to 4, pasting "XY" gives "abXYef". The caret is
     * set one before the new selection end, then at the end itself.
     */
    public void onCopyClipboardContent(CharSequence text) {
    	if(text == null || text.equals("")){
    		return;
    	}
        if (mText.length() <= 0) {
            mSelEnd = 0;
            mSelStart = 0;
        }
        if(mClipboardManager == null){
        	return;
        }
        String tmpStr = text.toString();
        int iCursorPos = 0;
        Boolean bImage = false;
		try {
			Method method = mClipboardManager.getClass().getDeclaredMethod("isImage", String.class);
			method.setAccessible(true);
			bImage = (Boolean) method.invoke(mClipboardManager, tmpStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (bImage) {
            if (mImageListener != null) {
                mImageListener.onInsertBegin(tmpStr);
            }
        } else {
            mSelStart = getSelectionStart();
            mSelEnd = getSelectionEnd();
            int minPos = Math.min(mSelStart, mSelEnd);
            int maxPos = Math.max(mSelStart, mSelEnd);
            if (minPos <= 0) {
                minPos = 0;
            }
            if (maxPos <= 0) {
                maxPos = 0;
            }
            // Range ends beyond the current text length abort the insert, so the text is not
            // changed; so does a text that is not editable.
            if (minPos > mText.length() || maxPos > mText.length() || !(mText instanceof Editable)) {
                return;
            }
            ((Editable) mText).replace(minPos, maxPos, text);
            mSelEnd = getSelectionEnd();
            iCursorPos = mSelEnd;
            if (mSelEnd - 1 > 0) {
                Selection.setSelection(((Spannable) mText), mSelEnd - 1);
            }
            Selection.setSelection(((Spannable) mText), iCursorPos);
        }
        invalidate();
    }

    public boolean isClipBoardShowing() {
        if (mClipboard != null) {
            if (mClipboard.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard before showing; the panel is created lazily and told whether image
     * insertion is on.
     */
    protected void showClipBoard() {
        hideInputMethod();
        if (mClipboard == null) {
            mClipboard = new ClipboardWindowManager2(mContext);
        }
        mClipboard.showClipboard(this, mIsInsertImage);
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows an already visible panel again with the same arguments after a configuration
        // change.
        if (mClipboard != null && mClipboard.isShowing()) {
            mClipboard.showClipboard(this, mIsInsertImage);
        }
    }

    /**
     * On losing window focus, finds the hosting Activity and calls its hidden isResumed method by
     * reflection; the panel is hidden only when the activity is not resumed, so a focus loss to a
     * dialog over a resumed activity keeps it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    try {
                        Method method = Activity.class.getDeclaredMethod(
                                "isResumed", (Class[]) null);
                        method.setAccessible(true);
                        boolean isActivityResumed = (Boolean) method
                                .invoke((Activity) context);
                        if (!isActivityResumed) {
                            hideClipBoard();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                } else {
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
        }

    }

    /**
     * Dismisses the panel but keeps the instance for reuse, unlike closeClipboard.
     */
    public void hideClipBoard() {
        if (mClipboard != null && mClipboard.isShowing()) {
            mClipboard.dismiss();
        }
    }

    /**
     * Builds a web search URL from fixed parts, the screen size with the larger side first (1080 ×
     * 2340 gives "2340_1080"), the lower-cased device model placed twice, and the keyword
     * URL-encoded as UTF-8 by the two-argument overload. It opens the URL with ACTION_VIEW and
     * prints any failure to start an activity.
     */
    private void callBaiduEngine(String strKeyWord) {
        if (strKeyWord == null || strKeyWord.length() == 0) {
            return;
        }
        final String strBaiduHeaderFst = "http://m5.baidu.com/s?vit=union&from=YOUR_FROM_ID&ua=bd_";
        final String strBaiduHeaderSnd = "_examplevendor*";
        final String strBaiduHeaderTrd = "_1.10&uid=examplevendor";
        final String strBaiduHeaderFor = "&word=";
        String strMobileType = Build.MODEL.toString().toLowerCase();
        if (strMobileType == null || strMobileType.length() == 0) {
            strMobileType = "n930";
        }
        int nScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int nScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        String strScreenPix = null;
        final String XHX = "_";
        if (nScreenWidth > nScreenHeight) {
            strScreenPix = "" + nScreenWidth + XHX + nScreenHeight;
        } else {
            strScreenPix = "" + nScreenHeight + XHX + nScreenWidth;
        }
        StringBuffer bufferBaidu = new StringBuffer();
        bufferBaidu.append(strBaiduHeaderFst);
        bufferBaidu.append(strScreenPix);
        bufferBaidu.append(strBaiduHeaderSnd);
        bufferBaidu.append(strMobileType);
        bufferBaidu.append(strBaiduHeaderTrd);
        bufferBaidu.append(strMobileType);
        bufferBaidu.append(strBaiduHeaderFor);
        String strConvKeyWode = decodeChForBD(strKeyWord, "UTF-8");
        bufferBaidu.append(strConvKeyWode);
        String strFinalBaiduUrl = bufferBaidu.toString();
        try {
            Uri baiduUri = Uri.parse(strFinalBaiduUrl);
            Intent openUrl = new Intent(Intent.ACTION_VIEW, baiduUri);
            mContext.startActivity(openUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Percent-encodes the GBK bytes of the text in upper case. Negative bytes widen to eight hex
     * digits and are cut to the last two: 0x41 becomes "%41", and -80 becomes "ffffffb0", cut to
     * "b0", giving "%B0".
     */
    private String decodeChForBD(String strCh) {
        if (strCh == null || strCh.length() == 0) {
            return "";
        }
        final String BFH = "%";
        String strConvChInfo = null;
        StringBuffer bufferResult = new StringBuffer();
        try {
            byte[] chBytes = strCh.getBytes("GBK");
            String strConvert = null;
            Integer nConvert = 0;
            for (int i = 0; i < chBytes.length; i++) {
                bufferResult.append(BFH);
                nConvert = new Integer(chBytes[i]);
                strConvert = Integer.toHexString(nConvert);
                if (strConvert.length() > 2) {
                    strConvert = strConvert.substring(strConvert.length() - 2);
                }
                bufferResult.append(strConvert);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        strConvChInfo = bufferResult.toString();
        strConvChInfo = strConvChInfo.toUpperCase();
        return strConvChInfo;
    }

    /**
     * URLEncoder form encoding turns spaces into "+"; an unsupported charset yields an empty
     * string.
     */
    private String decodeChForBD(String strCh, String encode) {
        if (strCh == null || strCh.length() == 0) {
            return "";
        }
        try {
            strCh = URLEncoder.encode(strCh, encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            strCh = "";
        }
        return strCh;
    }

    /**
     * Add for UI, get start position of text selection mode
     */
    public int getSelectionStartEx() {
        // -1 means no active selection; otherwise the lower end, clamped to 0.
        if (mSelectFlag) {
            int start = Math.min(mSelStart, mSelEnd);
            if (start < 0) {
                start = 0;
            }
            return start;
        }
        return -1;
    }

    /**
     * Add for UI, get end position of text selection mode
     */
    public int getSelectionEndEx() {
        // -1 means no active selection; otherwise the higher end, without clamping.
        if (mSelectFlag) {
            int end = Math.max(mSelStart, mSelEnd);
            return end;
        }
        return -1;
    }

    /**
     * Removes every carriage return, so "a\r\nb" becomes "a\nb"; null gives an empty string.
     */
    private String replaceLinuxNewLine(String str) {

        String result = "";
        if (str != null) {
            result = str.replaceAll("\r", "");
        }
        return result;
    }

    /**
     * Removes carriage returns and line feeds, so "a\r\nb" becomes "ab"; null gives an empty
     * string.
     */
    private String deleteNewline(String str) {
        String result = "";
        if (str != null) {
            result = replaceLinuxNewLine(str);
            result = result.replaceAll("\n", "");
        }
        return result;
    }

    /**
     * Selects all text and disables the scroll view as a non-empty selection does.
     */
    public void canSelectAll() {
        onTextContextMenuItem(android.R.id.selectAll);
        if (mScrollView != null) {
            mScrollView.setEditScrollViewEnable(false);
        }
    }

    public void switchInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    /**
     * Turns on multi-touch for either argument. For true it allows unlimited wrapped lines, hides
     * the cursor, drops the key listener and resets the text as a NORMAL buffer, which makes the
     * menu take its read-only branch. False only clears the flag; none of these changes is undone.
     */
    public void setReadOnly(boolean bRead) {
        mReadFlag = bRead;
        mMultiTouch = true;
        if (bRead) {
            setMaxLines(Integer.MAX_VALUE);
            setHorizontallyScrolling(false);
            setCursorVisible(false);
            setKeyListener(null);
            setText(getText(), BufferType.NORMAL);

        }
    }

    /**
     * Dashes are 5 pixels on and 5 off with phase 1. Both line types apply the stored line spacing
     * again, which is 10 extra pixels with multiplier 1 until setLineSpacing is called.
     */
    public void setUnderLineEnable(LineType type) {
        mUnderLine = true;
        if (type == LineType.DASH_LINE) {
            PathEffect mEffects = new DashPathEffect(new float[] { 5f, 5f, 5f,
                    5f }, 1f);
            mLinePaint.setPathEffect(mEffects);
            // 第一个参数为后间距，第二个参数为乘数，行间距=linespaceing*第二个参数+第一个参数
            setLineSpacing(DASH_LINE_PARAM_ADD, DASH_LINE_PARAM_MUTI);
        } else {
            mLinePaint.setPathEffect(null);
            setLineSpacing(DASH_LINE_PARAM_ADD, DASH_LINE_PARAM_MUTI);
        }
    }

    public void setUnderLineOffset(float x, float y) {
        this.mUnderLineXoffset = x;
        this.mUnderLineYoffset = y;
    }

    public Paint getLinePaint() {
        return mLinePaint;
    }

    public boolean isReadOnly() {
        return mReadFlag;
    }

    public void setMultiTouchEnable(boolean multitouch) {
        mMultiTouch = multitouch;
    }

    /**
     * Links both ways so the scroll view can forward scale gestures and receive enable and disable
     * calls.
     */
    public void setScrollView(EditScrollView scrollview) {
        mScrollView = scrollview;
        if (scrollview != null) {
            scrollview.setEditText(this);
        }
    }

    /**
     * Ends any selection gesture; shares cancelSelect's need for Spannable text.
     */
    public void onPause() {
        cancelSelect();
    }

    /**
     * Back always hides the soft keyboard; when the clipboard panel is showing it is dismissed and
     * dropped, and the key is consumed.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                hideInputMethod();
                if (mClipboard != null && mClipboard.isShowing()) {
                    mClipboard.dismiss();
                    mClipboard = null;
                    return true;
                }
            } catch (Exception ex) {
                LogUtil.e(TAG, "onClosePopupWindow err");
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Ignored for read-only views; otherwise the text must be Spannable and pos within its length.
     */
    public void setCursorPosition(int pos) {
        if (isReadOnly()) {
            return;
        }
        Selection.setSelection(((Spannable) mText), pos);
    }

    public void onClosePopupWindow() {
    }

    /**
     * The delay goes to the Timer from init, whose Runnable calls launchInputMethod;
     * showInputMethodEx passes 1.
     */
    public void showInputMethod(int delayMillis) {
        mTimer.startTimer(delayMillis);
    }

    public void showInputMethodEx() {
        mTimer.startTimer(1);
    }

    /**
     * Focus comes first because the input method is shown for the focused view.
     */
    public void launchInputMethod() {
        requestFocus();
        getIMM().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInputMethod() {
        getIMM().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public boolean isNewlineWin2Linux() {
        return mNewlineWin2Linux;
    }

    public void setNewlineWin2Linux(boolean newlineWin2Linux) {
        this.mNewlineWin2Linux = newlineWin2Linux;
    }

    /**
     * Stores the text with carriage returns removed; null is ignored.
     */
    public final void setTextEx(CharSequence text) {
        if (text != null) {
            setText(replaceLinuxNewLine(text.toString()));
        }
    }

    /**
     * Resource lookup failures are logged and the text stays unchanged.
     */
    public final void setTextEx(int resid) {
        try {
            String text = mContext.getResources().getString(resid);
            setTextEx(text);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Records the spacing before passing it on, so setUnderLineEnable later applies the caller's
     * values instead of the defaults.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        DASH_LINE_PARAM_MUTI = mult;
        DASH_LINE_PARAM_ADD = add;
        super.setLineSpacing(add, mult);
    }

    /**
     * Losing focus dismisses the clipboard panel and drops its instance.
     */
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            closeClipboard();
            invalidate();
        }
    }

    public InputMethodManager getIMM() {
        if (null == mIMM) {
            mIMM = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mIMM;
    }

    public void setZoomInTextColor(int color) {

    }

    public void setZoomInColor(int color) {

    }

    public int getZoomInTextColor() {
        return 0;
    }

    public RectF getCursorRect() {
        return null;
    }

    public void setRichEditText(boolean bRichEdit) {

    }

    public void setTatCursorColor(int color) {

    }

    public void setTatCursor() {

    }

    public void setTatCursor(int pos) {

    }

    public void setTatHeight(int height, int maxline) {

    }

    protected int getCusorPos() {
        return -1;
    }

    /**
     * Length filter that shows the warning text when the maximum length is reached.
     */
    class TextViewExInputFilter extends InputFilter.LengthFilter {
        private int mMax;

        public TextViewExInputFilter(int max) {
            super(max);
            mMax = max;
        }

        /**
         * keep is how many new characters fit: with max 10, 9 characters present and none
         * replaced, 3 typed characters give keep 1, so only the first is accepted. With no room
         * the warning toast shows and the input is refused; if all fit, null leaves it unchanged.
         */
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                if (null != mWarningStr && mWarningStr.length() > 0) {
                    Toast.makeText(getContext(), mWarningStr, Toast.LENGTH_SHORT)
                            .show();
                }
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                // A cut that would end on a high surrogate drops it too, so a pair is never split;
                // if that leaves nothing, the input is refused.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    /**
     * Zero or more installs the warning filter, and 0 refuses all input; a negative value removes
     * every filter.
     */
    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        if (mMaxLength >= 0) {
            setFilters(new InputFilter[] { new TextViewExInputFilter(mMaxLength) });
        } else {
            setFilters(NO_FILTERS);
        }

    }

    /**
     * Null is ignored; an empty string is stored, and the filter then shows no toast.
     */
    public void setMaxLengthWarningStr(String warningStr) {
        if (null != warningStr) {
            this.mWarningStr = warningStr;
        }
    }


    public int getMaxTextScaleSize() {
        return mMaxScaleTextSize;
    }

    public int getMinTextScaleSize() {
        return mMinScaleTextSize;
    }

    public int getAdjustStepForTextSize() {
        return SCALE_TEXT_VALUE;
    }

    public void setEditScroll(boolean scroll) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        return superState;
    }

    /**
     * Reports the same flag as isSelect.
     */
    public boolean isEditMode() {
        return mSelectFlag;
    }
    public void insertImage(String imageTag, Drawable drawable, int drawableId) {
    }
    public void setFaceRuler(List<String> faceTag, List<Drawable> faceDrawable) {

    }

    private void insertFace(Drawable drawable, String faceTag, int position) {

    }

    /**
     * Dismisses the panel if shown and drops the instance, so the next showClipBoard builds a new
     * one.
     */
    protected void closeClipboard() {
        if (mClipboard != null && mClipboard.isShowing()) {
            mClipboard.dismiss();
        }
        if (mClipboard != null) {
            mClipboard = null;
        }
    }

    /**
     * A showing popup is dismissed directly unless the host activity is finishing, and its
     * reference is dropped in both cases; only a context that is itself an Activity is checked, so
     * a wrapped one counts as not finishing.
     */
    @Override
    protected void onDetachedFromWindow() {
        closeClipboard();
        if (mActionModePopupMenu != null) {
            if (mActionModePopupMenu.isShowing()) {

                boolean isActivityFinished = false;
                if (mContext instanceof Activity) {
                    isActivityFinished = ((Activity) mContext).isFinishing();
                }
                if (!isActivityFinished) {
                    mActionModePopupMenu.directDismiss();
                }
                mActionModePopupMenu = null;
            }
        }
        super.onDetachedFromWindow();
    }

    public boolean getMultiTouch() {
        return mMultiTouch;
    }
}
