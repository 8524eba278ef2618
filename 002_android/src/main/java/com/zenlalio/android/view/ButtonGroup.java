/*
 * Concrete button group that binds up to five TextImage children, found in its own layout by fixed
 * ids, to a processor's titles, icons and click callbacks. initButtons sets how many buttons are
 * visible and lays them out. setProcessor rebuilds the titles, icons and listeners, and once a
 * count exists it pushes them into every button through setupButton. The layout depends on
 * mIsTextAndIcon: groups with icons get fixed-height weighted buttons and a group background,
 * while text-only groups get full-height buttons and no group background. Long-pressing a button
 * shows its description or text in a toast placed above it.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.controller.ButtonGroupProcessor;

/**
 * 按钮组,最多支持五个按钮
 * <p>
 * 用法: 使用时使用方式参考BaseButtonGroup
 */
public final class ButtonGroup extends BaseButtonGroup {
    /**
     * Slots 0 to 4, filled by getControls; a slot stays null when no child with that id exists.
     */
    private TextImage[] mButtons = new TextImage[MAX_SUPPORTED_BUTTON_COUNT];
    private String[] mTitles;
    private Drawable[] mIcons;
    /**
     * Reused buffer for a button's on-screen x and y in the long-press handler.
     */
    private int[] mTemp = new int[2];
    private OnClickListener[] mBtnClickListeners;
    /**
     * Number of visible buttons; 0 means initButtons has not run yet, so setProcessor only stores
     * the data.
     */
    private int mButtonCnt = 0;
    private int mToastShowTime;
    private int mToastAdjustY;
    /**
     * Unspecified specs let the toast view measure at its natural size before it is placed.
     */
    private static final int WIDTH_MEASURE_SPEC = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private static final int HEIGHT_MEASURE_SPEC = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    /**
     * Text size resource ids chosen for each button by whether it has an icon.
     */
    private int mNoIconTextSizeResId;
    private int mHasIconTextSizeResId;
    /** 默认按钮宽度 */
    private int mDefaultButtonWidth = 0;

    /** 默认按钮高度 */
    private int mDefaultButtonHeight = 0;
    /**
     * 构造方法
     * 
     * @param context
     *            父 Context
     * @param attrs
     *            attribute 参数
     */
    public ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources mRes = context.getResources();

        mNoIconTextSizeResId = 34144259;
        mHasIconTextSizeResId = 34144261;
        mDefaultButtonWidth = mRes.getDimensionPixelSize(34144314);
        mDefaultButtonHeight = mRes.getDimensionPixelSize(34144315);
        mToastShowTime = mRes.getInteger(34275366);
        mToastAdjustY = mRes.getDimensionPixelSize(34144316);
    }

    public ButtonGroup(Context context) {
        this(context,null);
    }

    /**
     * Passing the same processor again is ignored. Titles, icons and listeners are rebuilt from
     * the new processor. The layout is redone only when the icon flag flips, because only
     * getControls depends on it, and every button is then refreshed. Before initButtons has run,
     * the data is only stored, and initButtons applies it later.
     */
    public void setProcessor(ButtonGroupProcessor processor) {
        if (mProcessor == processor) {
            return;
        }
        boolean oldvalue = mIsTextAndIcon;
        mProcessor = processor;
        mTitles = initTitles();
        mIcons = initIcons();
        mBtnClickListeners = initBtnClickListeners();
        if (mButtonCnt > 0) {
            if (oldvalue != mIsTextAndIcon) {
                getControls();
            }
            for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
                setupButton(mButtons[i], i);
            }
        }
    }

    /**
     * 功能:初始化ButtonGroup的部分属性<br>
     * <strong>此方法请在需要使用的ButtonGroup layout.xml定义之后调用</strong>
     * <p>
     * 
     * @param btnCount
     *            最大5，最小1
     */
    public void initButtons(int btnCount) {
        // Repeating the current count does nothing; any other count finds the buttons, shows or
        // hides them and fills them in.
        if (mButtonCnt == btnCount) {
            return;
        }
        mButtonCnt = btnCount;
        getControls();
        for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; i++) {
            setupButton(mButtons[i], i);
        }
    }

    /**
     * Looks up all five children, shows the first mButtonCnt and hides the rest, then sets layout
     * params and backgrounds for the shown ones. Example: a count of 3 shows slots 0 to 2 and
     * hides slots 3 and 4.
     */
    private void getControls() {
        int index = 0;
        for (index = 0; index < MAX_SUPPORTED_BUTTON_COUNT; index++) {
            mButtons[index] = (TextImage) findViewById(GENERAL_BUTTONS_ID[index]);
        }
        for (index = 0; index < mButtonCnt; index++) {
            if (mButtons[index] != null) {
                mButtons[index].setVisibility(View.VISIBLE);
            }
        }
        
        // index carries over from the loop above, so this loop starts where that one stopped and
        // hides the remaining slots.
        for (; index < MAX_SUPPORTED_BUTTON_COUNT; index++) {
            if (mButtons[index] != null) {
                mButtons[index].setVisibility(View.GONE);
            }
        }
        LayoutParams lp = null;
        if (mIsTextAndIcon) {
            // Several icon buttons share the width equally (weight 1, width 0); a single button
            // gets the fixed default width instead.
            if (mButtonCnt > 1) {
                setGravity(Gravity.CENTER);
                for (index = 0; index < mButtonCnt; index++) {
                    lp = (LayoutParams) mButtons[index].getLayoutParams();
                    lp.weight = 1;
                    lp.width = 0;
                    lp.height = mDefaultButtonHeight;
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                    mButtons[index].setLayoutParams(lp);
                    //Text and icon button background
                    mButtons[index].setBackgroundResource(34078959);
                    
                }
            } else {
                lp = (LayoutParams) mButtons[BUTTON_INDEX_0].getLayoutParams();
                lp.weight = 0;
                lp.width = mDefaultButtonWidth;
                lp.height = mDefaultButtonHeight;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                mButtons[BUTTON_INDEX_0].setLayoutParams(lp);
                //Text and icon button background 
                mButtons[BUTTON_INDEX_0].setBackgroundResource(34078959);
            }
            setBackgroundResource(34078903);
        } else {
            // Text-only buttons also share the width equally, but they fill the group's height.
            for (index = 0; index < mButtonCnt; index++) {
                lp = (LayoutParams) mButtons[index].getLayoutParams();
                lp.weight = 1;
                lp.width = 0;
                lp.height = LayoutParams.MATCH_PARENT;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                mButtons[index].setLayoutParams(lp);
                //Text button background 
                mButtons[index].setBackgroundResource(34078958);
            }
           setBackgroundDrawable(null);
        }
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down event within 1% of the screen width from either edge is taken by the group, so
        // the buttons never receive it. Example: on a 1080 px screen the band is 10.8 px, so x
        // below 10.8 or above 1069.2 is taken.
        float screenwidth = Environment.getScreenWidth(mContext);
        float areawidth = screenwidth / 100.0f;
        int action = ev.getAction();
        //Intercept the edge touch event
        float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (x < areawidth || x > screenwidth - areawidth) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * Applies the slot's title, icon, text size and click listener to one button and installs the
     * long-press toast. A null button is skipped, and a slot past the end of an array gets no text
     * or no icon.
     */
    private void setupButton(TextImage btn, int i) {
        if (null == btn) {
            return;
        }
        if (mTitles != null && i < mTitles.length) {
            String title = mTitles[i];
            // Non-empty titles are trimmed, while null or empty ones are set as they are.
            if (null == title || title.length() == 0) {
                btn.setText(title);
            } else {
                title = title.trim();
                btn.setText(title);
            }
        } else {
            btn.setText(null);
        }

        if (mIcons != null && i < mIcons.length) {
            final Drawable icon = mIcons[i];
            // icon为null时，使用无图标时的字号
            if (icon == null) {
                btn.setTextSizeResource(mNoIconTextSizeResId);
            } else {
                btn.setTextSizeResource(mHasIconTextSizeResId);
            }
            btn.setIcon(icon, 2);
        } else {
            btn.setIcon(null, 2);
            btn.setTextSizeResource(mNoIconTextSizeResId);
        }

        // Without a listener array, any listener already on the button stays in place.
        if (mBtnClickListeners != null && i < mBtnClickListeners.length) {
            btn.setOnClickListener(mBtnClickListeners[i]);
        }
        // Each setup installs a new long-click listener, replacing the previous one.
        btn.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                CharSequence btntext;
                TextImage btn = (TextImage) view;
                // The content description wins over the visible text; with neither, the long press
                // is not consumed.
                btntext = btn.getContentDescription();
                if (null == btntext) {
                    btntext = btn.getText();
                    if (null == btntext) {
                        return false;
                    }
                }
                view.getLocationOnScreen(mTemp);
                Toast toast = Toast.makeText(mContext, btntext, mToastShowTime);
                View toastview = toast.getView();
                // A text toast has no view of its own from Android 11 on: it then shows at its
                // default place.
                if (null != toastview) {
                    toastview.measure(WIDTH_MEASURE_SPEC, HEIGHT_MEASURE_SPEC);
                    // Centres the toast over the button and lifts it above the button's top by its
                    // own height plus mToastAdjustY. Example: a button at x 100 with width 200 and
                    // a toast 120 wide gives xOffset = 100 + 100 - 60 = 140.
                    int xOffset = mTemp[0] + view.getWidth() / 2
                            - toastview.getMeasuredWidth() / 2;
                    int yOffset = mTemp[1]- toastview.getMeasuredHeight() - mToastAdjustY ;
                    toast.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
                }
                toast.show();
                // Returns true, so the long click is reported as consumed after showing
                // the toast.
                return true;
            }
        });
    }

    /**
     * Takes a one-based number from 1 to 5 and returns null outside that range or for a slot with
     * no child.
     */
    public TextImage getButton(int index) {
        if (index > 0 && index <= MAX_SUPPORTED_BUTTON_COUNT) {
            return mButtons[index - 1];
        }
        return null;
    }

    /**
     * Stores the title in the one-based slot and refreshes that button. mTitles must already
     * exist, so setProcessor has to run first, and the range check uses its length, which can
     * differ from five when the processor supplied the array.
     */
    public void setButtonTitle(int btnIndex, String title) {
        int index = btnIndex -1;
        if (index >= mTitles.length || index < 0) {
            return;
        }
        TextImage btn = getButton(btnIndex);

        mTitles[index] = title;
        if (btn != null) {
            setupButton(btn, index);
        }
    }

    /**
     * Same as the string form, but resolves the title from a resource id first.
     */
    public void setButtonTitle(int btnIndex, int resId) {
        int index = btnIndex -1;
        if (index >= mTitles.length || index < 0) {
            return;
        }
        mTitles[index] = getResources().getString(resId);
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            setupButton(btn, index);
        }
    }

    /**
     * Stores the icon and refreshes the button, which also switches its text size; the icon flag
     * and the group layout stay as they are.
     */
    public void setButtonIcon(int btnIndex, Drawable icon) {
        int index = btnIndex -1;
        if (index >= mIcons.length || index < 0) {
            return;
        }
        mIcons[index] = icon;
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            setupButton(btn, index);
        }
    }

    /**
     * Same as the Drawable form, but loads the icon from a resource id first.
     */
    public void setButtonIcon(int btnIndex, int iconId) {
        int index = btnIndex -1;
        if (index >= mIcons.length || index < 0) {
            return;
        }
        mIcons[index] = getResources().getDrawable(iconId);
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            setupButton(btn, index);
        }
    }

    /**
     * The index is one-based, as in getButton; an unknown number is ignored.
     */
    public void setButtonEnable(int index, boolean bEnable) {
        TextImage btn = getButton(index);
        if (btn != null) {
            btn.setEnabled(bEnable);
        }
    }

    /**
     * Reports false for an unknown button, the same as for a disabled one.
     */
    public boolean getButtonEnable(int index) {
        TextImage btn = getButton(index);
        if (btn == null) {
            return false;
        }
        return btn.isEnabled();
    }

    /**
     * A positive resource id sets that background; 0 or less clears it.
     */
    public void setButtonBackground(int index, int resId) {
        TextImage btn = getButton(index);
        if (null != btn) {
            if (resId > 0) {
                btn.setBackgroundResource(resId);
            } else {
                btn.setBackgroundDrawable(null);
            }
        }
    }

    public void setButtonBackground(int index, Drawable drawable) {
        TextImage btn = getButton(index);
        if (null != btn) {
            btn.setBackgroundDrawable(drawable);
        }
    }

	public void setHintBubbleVisible(boolean isVisible) {
		return;
	}

	public void setHintBubbleText(String hintBubble) {
		return;
	}
}
