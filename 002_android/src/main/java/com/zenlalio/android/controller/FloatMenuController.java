/*
 * Drives a floating menu of up to five TextImage buttons that live inside a FloatMenuLayout found
 * in the activity by id. A ButtonGroupProcessor supplies titles, icons and click handling:
 * setProcessor turns it into three per-slot arrays, and setupButton copies slot i of each onto
 * button i as content description, icon and click listener. The first initButtons call with a
 * nonzero count lays the menu out for the visible window, collects the five button views and
 * applies those arrays. Later calls only change how many items show. Long-pressing a menu button
 * or the close button shows its description in a toast placed beside it.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.R;
import com.zenlalio.android.base.AbsActivity;
import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.view.Environment;
import com.zenlalio.android.view.TextImage;

class FloatMenuController{
    private Activity mActivity;
    
    private FloatMenuLayout mFloatMenuLayut;
    
    /**
     * Five fixed slots filled by getControls; they stay null until the first initButtons, so
     * getButton returns null before then.
     */
    private TextImage[] mButtons = {null, null, null, null, null};
    
    /**
     * Per-slot titles used as content descriptions and long-press text. Null until setProcessor
     * runs, and possibly not five long when the processor returns its own string array.
     */
    private String[] mTitles;
    
    private Drawable[] mIcons;
    
    private View.OnClickListener [] mBtnClickListeners;
    
    
    /**
     * Visible item count. 0 means the menu has not been laid out, which initButtons uses to choose
     * the full setup path.
     */
    private int mButtonCnt = 0;
    
    protected ButtonGroupProcessor mProcessor;
    
    /**
     * Passed as the Toast duration; read from a resource in getControls.
     */
    private int mToastShowTime;
    
    private boolean mInLeft=true;
    
    /**
     * Scratch buffer for getLocationOnScreen, shared by every long-press handler.
     */
    private int[] mTemp = new int[2];
    /**
     * create the measure specs for measuring the toast layout.
     */
    private static final int WIDTH_MEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);

    private static final int HEIGHT_MEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);

    
    
    /**
     * 构造器
     * @param activity 所在的Activity
     * @param bOnLeft 是否居左
     */
    public FloatMenuController(final Activity activity,boolean bOnLeft){
        this.mActivity=activity;
        this.mInLeft = bOnLeft;
        
        this.mFloatMenuLayut=(FloatMenuLayout) mActivity.findViewById(R.id.float_menu_layout);
    }
    
 
    
    /**
     * 获取浮动菜单对象
     */
    FloatMenuLayout getFloatMenuLayout(){
        return mFloatMenuLayut;
    }
    
    public void unfold() {
        mFloatMenuLayut.unfold();
    }
    
    public boolean isUnFold() {
        return mFloatMenuLayut.isUnFold();
    }
    
    public void fold() {
        mFloatMenuLayut.fold();
    }
    
    public boolean isOnLeft() {
        return mFloatMenuLayut.isOnLeft();
    }
    
    public void show() {
        mFloatMenuLayut.setVisibility(View.VISIBLE);
    }
    
    public void hide() {
        mFloatMenuLayut.setVisibility(View.GONE);
    }



    /**
     * 当悬浮菜单父容器View宽高变化时触发，用于更新悬浮菜单View坐标
     * 
     * @param newWidth
     * @param newHeight
     */
    void onSizeChanged(int newWidth, int newHeight) {
        mFloatMenuLayut.performOnSizeChanged(newWidth, newHeight);
    }

    
    /**
     * 设置浮动菜单状态监听器
     * @param listener
     */
    public void setStateListener(BaseActivity.OnFloatMenuFoldStateListener listener){
        mFloatMenuLayut.setStateListener(listener);
    }
    
    /**
     * 设置浮动菜单处理方案
     * @param processor
     */
    public void setProcessor(ButtonGroupProcessor processor) {
        // The same processor is skipped. Otherwise all three arrays are rebuilt. If the buttons
        // were already laid out, every slot is reconfigured at once; before that, initButtons
        // applies them.
        if (mProcessor == processor) {
            return;
        }
        mProcessor = processor;
        mTitles=initTitles();
        mIcons= initIcons();
        mBtnClickListeners= initBtnClickListeners();
        
        if(mButtonCnt>0){
            for (int i = 0; i < 5; i++) {
                setupButton(mButtons[i], i);
            }
        }
    }
    
    /**
     * 设置浮动菜单按钮数量
     * @param btnCount
     */
    public void initButtons(int btnCount) {
        // Equal counts return at once, which also makes initButtons(0) on a menu never laid out a
        // no-op.
        if (mButtonCnt == btnCount) {
            return;
        }
        
        if (mButtonCnt == 0) {
            mButtonCnt = btnCount;
            int width=Environment.getScreenWidth(mActivity);
            int height=Environment.getScreenHeight(mActivity);
            
            int actionbarheight = mActivity instanceof AbsActivity
                    ? ((AbsActivity) mActivity).getActionBarHeight() : 0;
            int statusBarHeight=Environment.getStatusBarHeight(mActivity);
            
            // The close button finishes the activity, through AbsActivity's own finish path when
            // available, otherwise with RESULT_CANCELED.
            mFloatMenuLayut.setCloseBtnOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 关闭按钮按下，结束Activity
                    if (mActivity instanceof AbsActivity) {
                        ((AbsActivity) mActivity).performFinishAcitivy();
                    } else {
                        mActivity.setResult(Activity.RESULT_CANCELED);
                        mActivity.finish();
                    }
                }

            });
            
            // The menu is sized to the window's visible display frame, minus the action bar height
            // when the bar shows (0 for non-AbsActivity hosts). For example, a 1080x1800 frame
            // with a showing 150-pixel action bar gives initialize(mInLeft, 1080, 1650).
            Rect rect = new Rect();  
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);  
            int parentWidth = rect.width();  
            int parentHeight = rect.height();
            boolean actionBarIsShowing = mActivity.getActionBar().isShowing();
            if(actionBarIsShowing){
                
                parentHeight-=actionbarheight;
            }
            
            mFloatMenuLayut.initialize(mInLeft, parentWidth, parentHeight);
            
            getControls();

            // Buttons are configured here only if a processor was set before this call; otherwise
            // a later setProcessor does it.
            if (mProcessor != null) {
                for (int i = 0; i < 5; i++) {
                    setupButton(mButtons[i], i);
                }
            }

            // The close button gets only the long-press toast, not a processor slot.
            initBtnLongClickListener(mFloatMenuLayut.getCloseButton());
            
        } else {
            // After the first layout only the visible count changes; titles, icons and listeners
            // stay as they are.
            mButtonCnt = btnCount;
            mFloatMenuLayut.setVisibleItemCount(mButtonCnt);
        }
    }
    
    /**
     * 初始化显示的浮动按钮对象
     */
    private void getControls() {
        for (int index = 0; index < 5; index++) {
            // Slot i takes the child at MENU_ITEMS_INDEX[i], so each of those five child positions
            // must hold a TextImage.
            mButtons[index] = (TextImage) mFloatMenuLayut.getChildAt(FloatMenuLayout.MENU_ITEMS_INDEX[index]);
        }

        mFloatMenuLayut.setVisibleItemCount(mButtonCnt);

        // Read only while still 0, so later calls keep the first value.
        if (mToastShowTime == 0) {
            mToastShowTime = mActivity.getResources().getInteger(
                    R.integer.yl_com_nc_quickaction_tips_disappear_time);
        }
    }
    
    
    /**
     * 配置按钮
     * 
     * @param btn 待配置的按钮
     * @param i 待配置按钮索引
     */
    private void setupButton(TextImage btn, int i) {
        // Null buttons are skipped. A slot past the title array clears the description. A null or
        // empty title is set as is, otherwise it is trimmed, so " Save " becomes "Save". Unlike
        // titles, icons and listeners past their arrays are left unchanged.
        if (null != btn) {
            if (mTitles != null && i < mTitles.length) {
                String title = mTitles[i];
                if (null == title || title.length() == 0) {
                    btn.setContentDescription(title);
                }else{
                    title = title.trim(); 
                    btn.setContentDescription(title);
                    
                }
            } else {
                btn.setContentDescription(null);
            }
            if (mIcons != null && i < mIcons.length) {
                Drawable icon = mIcons[i];
                btn.setIcon(icon, 2);
            }
            
            if (mBtnClickListeners!=null&&i < mBtnClickListeners.length) {
                btn.setOnClickListener(mBtnClickListeners[i]);
            }
            
            // Each setup replaces the earlier long-click listener with an equivalent new one.
            initBtnLongClickListener(btn);
        }
    }
    
    private void initBtnLongClickListener(TextImage btn) {
        if(btn==null){
            return;
        }
        
        btn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                TextImage btn = (TextImage) view;
                CharSequence btntext = btn.getContentDescription();

                // The description takes priority and the text is used only when it is null. With
                // neither, false is returned so the long press is not consumed.
                if (null == btntext) {
                    btntext = btn.getText();
                    if (null == btntext) {
                        return false;
                    }
                }
                view.getLocationOnScreen(mTemp);
                    
                Toast toast = Toast.makeText(mActivity, btntext, mToastShowTime);

                View toastview = toast.getView();
                // A text toast has no view of its own to measure (targetSdk 30 and later).
                if (toastview == null) {
                    toast.show();
                    return true;
                }
                toastview.measure(WIDTH_MEASURE_SPEC, HEIGHT_MEASURE_SPEC);

                // On a left menu the toast's top-left sits right of the button, raised by the
                // toast height; on a right menu it sits to the button's left. For example, a
                // button at (40, 600), 80 wide, with a 200x50 toast gives (120, 550) on the left
                // and (-160, 550) on the right.
                if (isOnLeft()) {
                    toast.setGravity(Gravity.LEFT | Gravity.TOP, mTemp[0] + view.getWidth(), mTemp[1]
                            - toastview.getMeasuredHeight());
                }
                else {
                    toast.setGravity(Gravity.LEFT | Gravity.TOP, mTemp[0] - toastview.getMeasuredWidth(),
                            mTemp[1] - toastview.getMeasuredHeight());
                }
                toast.show();

                // Returning true consumes the long press.
                return true;
            }

        });
    }

    
    
    
    
    /**
     * 传入1表示第一个按钮，2表示第二个，以此类推
     * 
     * @param pos
     *            1-based position
     * @return 对应的按钮，位置无效时返回null
     */
    public TextImage getButton(int pos) {
        // Positions 1 to 5 are valid regardless of mButtonCnt, so slots hidden by the visible
        // count are still returned.
        if (pos <= 0 || pos > 5) {
            return null;
        }
        return mButtons[pos - 1];
    }
    
    /**
     * 传入1表示第一个按钮，2表示第二个，以此类推
     * 
     * @param btnIndex
     *            1-based position
     * @param title
     *            button title text
     */
    public void setButtonTitle(int btnIndex, String title) {
        // Bounds come from mTitles, which setProcessor builds. The title is stored even if the
        // button does not exist yet. setupButton then reapplies the whole slot, including its icon
        // and listener.
        int index = btnIndex - 1;
        if (index >= mTitles.length) {
            return;
        }

        else if (index < 0) {
            return;
        }

        TextImage btn = getButton(btnIndex);
        /**
         * change the contentDescription.
         */
        mTitles[index] = title;
        if (btn != null) {
            setupButton(btn, index);
        }
    }
    
    /**
     * 传入1表示第一个按钮，2表示第二个，以此类推
     * 
     * @param btnIndex
     *            1-based position
     * @param resId
     *            the string's resource ID.
     */
    public void setButtonTitle(int btnIndex, int resId) {
        int index = btnIndex - 1;
        if (index >= mTitles.length) {
            return;
        }else if (index < 0) {
            return;
        }

        mTitles[index] = mActivity.getResources().getString(resId);
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            setupButton(btn, index);
        }
    }
    
    /**
     * 传入1表示第一个按钮，2表示第二个，以此类推
     * @param btnIndex 待设置icon的按钮索引，传入1表示第一个按钮，2表示第二个，以此类推
     * @param icon Drawable
     */
    public void setButtonIcon(int btnIndex, Drawable icon) {
        // Bounds come from mIcons, which setProcessor builds. Indices past the icon array are
        // ignored.
        int index = btnIndex - 1;
        if (index >= mIcons.length) {
            return;
        }else if (index < 0) {
            return;
        }

        mIcons[index] = icon;
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            setupButton(btn, index);
        }
    }
    
    /**
     * 设置按钮图标的显示
     * @param btnIndex 传入1表示第一个按钮，2表示第二个，以此类推
     * @param iconId 对应的图片资源
     */
    public void setButtonIcon(int btnIndex, int iconId) {
        int index = btnIndex - 1;
        if (index >= mIcons.length) {
            return;
        }else if (index < 0) {
            return;
        }

        mIcons[index] = mActivity.getResources().getDrawable(iconId);
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            setupButton(btn, index);
        }
    }
    
    /**
     * 激活或禁用，传入1表示第一个按钮，2表示第二个，以此类推
     * @param btnIndex
     * @param isEnable
     */
    public void setButtonEnable(int btnIndex, boolean isEnable) {
        TextImage btn = getButton(btnIndex);
        if (btn != null) {
            btn.setEnabled(isEnable);
        }
    }
    
    /**
     * 获取使能或禁用，传入1表示第一个按钮，2表示第二个，以此类推
     * @param btnIndex 传入1表示第一个按钮，2表示第二个，以此类推
     * @return 如果btnIndex对应的按钮存在，且是激活的，则返回true，否则为false
     */
    public boolean getButtonEnable(int btnIndex) {
        TextImage btn = getButton(btnIndex);
        if (btn == null) {
            return false;
        }
        return btn.isEnabled();
    }
    
    public void setButtonBackground(int btnIndex, int background) {
        TextImage btn = getButton(btnIndex);

        if (null != btn) {
            /**
             * in case of no background
             */
            if (background > 0) {
                btn.setBackgroundResource(background);
            }
            else {
                btn.setBackground(null);
            }
        }
    }
    
    public void setButtonBackground(int btnIndex, Drawable drawable) {
        TextImage btn = getButton(btnIndex);

        if (null != btn) {
            btn.setBackground(drawable);
        }
    }
    
    /**
     * 初始化浮动菜单中按钮的标题
     */
    private String[] initTitles() {
        // A string array from the processor is returned as is and wins over resource ids.
        // Otherwise a five-slot array is filled from at most the first five ids: three ids fill
        // slots 0 to 2 and leave 3 and 4 null, and an id that is not found leaves its slot null.
        // With no processor or no titles all five slots are null.
        String[] titles =null;
        boolean isTitleBeSet =false;
        int[] btnResIds= null;
        
        if(null!=mProcessor){
            titles = mProcessor.initButtonsTitleByString();
            btnResIds = mProcessor.initButtonsTitleByResid();
            
            isTitleBeSet = (null!=btnResIds||null!=titles);
        }

        // 处理方案直接提供了标题字符串时直接使用
        if (null != titles) {
            return titles;
        }

        titles = new String[5];

        if (!isTitleBeSet) {
            return titles;
        }

        if (null != btnResIds) {
            int length = Math.min(btnResIds.length, 5);
            for (int i = 0; i < length; i++) {
                try {
                    titles[i] = mActivity.getResources().getString(btnResIds[i]);
                } catch (Resources.NotFoundException exception) {
                    titles[i] = null;
                }
            }
        }

        return titles;
    }
    
    
    /**
     * Same priority rule as initTitles, but with no processor it returns null rather than an empty
     * array, so setupButton then leaves icons untouched.
     */
    private Drawable[] initIcons() {
        Drawable[] icons = null;
        int[] iconId = null;
        boolean isIconSet = false;

        if (null == mProcessor) {
            return null;
        }

        icons = mProcessor.initButtonsIconDrawable();
        iconId = mProcessor.initButtonsIconResId();
        isIconSet = icons != null || iconId != null;

        // 处理方案直接提供了图标Drawable时直接使用
        if (null != icons) {
            return icons;
        }

        icons = new Drawable[5];

        if (isIconSet && iconId != null) {
            int length = Math.min(iconId.length, 5);
            for (int i = 0; i < length; i++) {
                try {
                    icons[i] = mActivity.getResources().getDrawable(iconId[i]);
                } catch (Resources.NotFoundException exception) {
                    icons[i] = null;
                }
            }
        }

        return icons;
    }
    
    
    /**
     * Each listener reads mProcessor at click time, so slot i always calls the matching handler of
     * the current processor: slot 0 maps to onFirstButtonClick, through to slot 4 and
     * onFifthButtonClick.
     */
    private View.OnClickListener [] initBtnClickListeners(){
        if (null == mProcessor) {
            return null;
        }
        
        View.OnClickListener [] btnClickListeners = new View.OnClickListener[5];
        
        btnClickListeners[0]=new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                mProcessor.onFirstButtonClick(view);
            }
        };
        
        btnClickListeners[1]=new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                mProcessor.onSecondButtonClick(view);
            }
        };
        
        btnClickListeners[2]=new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                mProcessor.onThirdButtonClick(view);
            }
        };

        btnClickListeners[3]=new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                mProcessor.onFourthButtonClick(view);
            }
        };
        
        btnClickListeners[4]=new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                mProcessor.onFifthButtonClick(view);
            }
        };
        
        
        return btnClickListeners;
    }
}
