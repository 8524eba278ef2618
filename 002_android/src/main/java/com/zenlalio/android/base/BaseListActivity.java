/*
 * Gives a plain list screen a title bar and a bottom button bar, and most of its public methods
 * just forward to the inherited title and button layout controllers. onCreate makes the activity
 * the title controller's menu processor and sets the rounded window background. onKeyUp gives the
 * hardware back key the same action as the title back button and makes the menu key open the main
 * menu, unless their flags are cleared or a long press was flagged. setKeyMap, which subclasses
 * call with their body view, links keyboard focus between the title buttons, the body and the
 * bottom-right button so the screen can be used without touch.
 */
package com.zenlalio.android.base;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.zenlalio.android.R;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.controller.ButtonLayoutController;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.view.ButtonSpec;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.SlidableViewFlipper;

public class BaseListActivity extends AbsListActivity implements TitleLayoutController.IMenuProccessor {

    // boolean of menu longPress
    boolean mMenuLongPress = false;

    /**
     * Stored as well as passed to the title controller so onKeyUp can invoke it for the hardware
     * back key; when null, back sets RESULT_CANCELED and finishes.
     */
    private View.OnClickListener mBackOnClickListener = null;
    /** 是否响应返回键。 */
    private boolean mBackEqulas = true;

    /**
     * Gates the menu branch of onKeyUp; when false, menu-key releases are passed to the
     * superclass's onKeyUp.
     */
    private boolean mMenuEqulas = true;

    /**
     * Registering this activity with the title controller is what lets the controller call back
     * into the three menu hooks below.
     */
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        mTitleLayoutController.setMenuProccessor (this);

        // Every screen starts with the rounded background; subclasses switch to the flat color by
        // calling setWindowBackground(false) after super.onCreate.
        setWindowBackground (true);
    }

    /** @see TitleLayoutController#setBackButtonVisible(boolean) */
    public final void setBackButtonVisible (boolean isVisible)
    {
        mTitleLayoutController.setBackButtonVisible (isVisible);
    }

    /** @see TitleLayoutController#setMenuButtonVisible(boolean) */
    public final void setMenuButtonVisible (boolean isVisible)
    {
        mTitleLayoutController.setMenuButtonVisible (isVisible);
    }

    /** @see TitleLayoutController#setMenuButtonGone() */
    public final void setMenuButtonGone ()
    {
        mTitleLayoutController.setMenuButtonGone ();
    }

    /** @see TitleLayoutController#setBackButtonGone() */
    public final void setBackButtonGone ()
    {
        mTitleLayoutController.setBackButtonGone ();
    }

    /**
     * @function 设置（返回按钮）单击事件处理
     * @param onClickListener
     */
    public final void setBackOnClickListener (View.OnClickListener onClickListener)
    {
        // 记录点击事件
        mBackOnClickListener = onClickListener;
        // 同时让back button也处理，防止只有触屏操作时才触发事件
        mTitleLayoutController.setBackOnClickListener (onClickListener);
    }

    /** @see TitleLayoutController#setMenuOnClickListener(View.OnClickListener) */
    public final void setMenuOnClickListener (View.OnClickListener onClickListener)
    {
        mTitleLayoutController.setMenuOnClickListener (onClickListener);
    }

    /** @see TitleLayoutController#setMenuBackground(Drawable) */
    public final void setMenuBackground (Drawable drawable)
    {
        mTitleLayoutController.setMenuBackground (drawable);
    }

    /** @see TitleLayoutController#setMenuBackground(int) */
    public final void setMenuBackground (int resId)
    {
        mTitleLayoutController.setMenuBackground (resId);
    }

    /** @see TitleLayoutController#setMenuBackgroundByArgb(int) */
    public final void setMenuBackgroundByArgb (int argb)
    {
        mTitleLayoutController.setMenuBackgroundByArgb (argb);
    }

    /** @see TitleLayoutController#setBackBackground(Drawable) */
    public final void setBackBackground (Drawable drawable)
    {
        mTitleLayoutController.setBackBackground (drawable);
    }

    /** @see TitleLayoutController#setBackBackground(int) */
    public final void setBackBackground (int resId)
    {
        mTitleLayoutController.setBackBackground (resId);
    }

    /** @see TitleLayoutController#setBackBackgroundByArgb(int) */
    public final void setBackBackgroundByArgb (int argb)
    {
        mTitleLayoutController.setBackBackgroundByArgb (argb);

    }

    /** @see TitleLayoutController#setMenuEnabled(boolean) */
    public final void setMenuEnabled (boolean enabled)
    {
        mTitleLayoutController.setMenuEnabled (enabled);
    }

    /** @see TitleLayoutController#setBackEnabled(boolean) */
    public final void setBackEnabled (boolean enabled)
    {
        mTitleLayoutController.setBackEnabled (enabled);
    }

    /** @see TitleLayoutController#setTitleContentLayoutVisible(boolean) */
    public final void setTitleContentLayoutVisible (boolean isVisible)
    {
        mTitleLayoutController.setTitleContentLayoutVisible (isVisible);
    }

    /** @see TitleLayoutController#setTitleContentLayout(int) */
    public final View setTitleContentLayout (int resId)
    {
        return mTitleLayoutController.setTitleContentLayout (resId);
    }

    /** @see TitleLayoutController#setTitleContentLayout(View) */
    public final View setTitleContentLayout (View view)
    {
        return mTitleLayoutController.setTitleContentLayout (view);
    }

    /** @see TitleLayoutController#setTitle(int) */
    public final void setTitle (int resid)
    {
        mTitleLayoutController.setTitle (resid);
    }

    /** @see TitleLayoutController#setTitle(String) */
    public final void setTitle (String title)
    {
        mTitleLayoutController.setTitle (title);
    }

    /** @see ButtonLayoutController#needMoreButtonTypes(boolean) */
    public final void needMoreButtonTypes (boolean isNeeds)
    {
        mButtonLayoutController.needMoreButtonTypes (isNeeds);
    }

    /** @see ButtonLayoutController#setButtonCount(int) */
    public final void setButtonCount (int count)
    {
        mButtonLayoutController.setButtonCount (count);
    }

    /** @see ButtonLayoutController#setButtonGroupProcessor(ButtonGroupProcessor) */
    public final void setButtonGroupProcessor (ButtonGroupProcessor processor)
    {
        mButtonLayoutController.setButtonGroupProcessor (processor);
    }

    /** @see ButtonLayoutController#getBottomButtonGroup() */
    public final View getBottomButtonGroup ()
    {
        return mButtonLayoutController.getBottomButtonGroup ();
    }

    /** @see ButtonLayoutController#getButton(int) */
    public final View getButton (int index)
    {
        return mButtonLayoutController.getButton (index);
    }

    /** @see ButtonLayoutController#setBottomButtonType(BaseActivity.BottomButtonType) */
    public final void setBottomButtonType (BaseActivity.BottomButtonType bottomButtonTypes)
    {
        mButtonLayoutController.setBottomButtonType (bottomButtonTypes);
    }

    /** @see ButtonLayoutController#getBottomButtonType() */
    public final BaseActivity.BottomButtonType getBottomButtonType ()
    {
        return mButtonLayoutController.getBottomButtonType ();
    }

    /** @see ButtonLayoutController#setButtonSpec(int, ButtonSpec) */
    public final void setButtonSpec (int index, ButtonSpec buttonSpec)
    {
        mButtonLayoutController.setButtonSpec (index, buttonSpec);
    }

    /** @see ButtonLayoutController#setButtonRightText(int) */
    public final void setButtonRightText (int resId)
    {
        mButtonLayoutController.setButtonRightText (resId);
    }

    /** @see ButtonLayoutController#setButtonRightText(String) */
    public final void setButtonRightText (String resText)
    {
        mButtonLayoutController.setButtonRightText (resText);
    }

    /** @see ButtonLayoutController#setButtonRightLayout(int) */
    public final View setButtonRightLayout (int resId)
    {
        return mButtonLayoutController.setButtonRightLayout (resId);
    }

    /** @see ButtonLayoutController#setButtonRightLayout(View) */
    public final View setButtonRightLayout (View view)
    {
        return mButtonLayoutController.setButtonRightLayout (view);
    }

    /** @see ButtonLayoutController#setOnSlideChangeListener(SlidableViewFlipper.OnSlideChangeListener) */
    public final void setOnSlideChangeListener (SlidableViewFlipper.OnSlideChangeListener onSlideChangeListener)
    {
        mButtonLayoutController.setOnSlideChangeListener (onSlideChangeListener);
    }

    /**
     * Empty so a subclass that does not override it gets an empty main menu.
     */
    @Override
    public void onCreateMenu (Menu menu)
    {
    }

    @Override
    public void onPrepareMenu (Menu menu)
    {
    }

    /**
     * false tells the caller the item was not handled; overrides that consume an item return true.
     */
    @Override
    public boolean onMenuItemSelected (MenuItem group, MenuItem menuItem)
    {
        return false;
    }

    /** @see TitleLayoutController#setStyle(int) */
    public final void setTitleStyle (int style)
    {
        mTitleLayoutController.setStyle (style);
    }

    /**
     * true installs the rounded drawable as the window background; false paints the decor view
     * with a solid color looked up from resources.
     */
    public final void setWindowBackground (boolean isRoundList)
    {
        if (isRoundList)
        {
            getWindow ().setBackgroundDrawableResource (R.drawable.common_background_window_round);
        } else
        {
            getWindow ().getDecorView ().setBackgroundColor (getResources ().getColor (R.color.windows_background_no_round));
        }
    }

    /** @see #mBackEqulas */
    public final boolean isBackEqulas ()
    {
        return mBackEqulas;
    }

    /** @see #mBackEqulas */
    public final void setBackEqulas (boolean backEqulas)
    {
        mBackEqulas = backEqulas;
    }

    /** @see #mMenuEqulas */
    public final boolean isMenuEqulas ()
    {
        return mMenuEqulas;
    }

    /** @see #mMenuEqulas */
    public final void setMenuEqulas (boolean menuEqulas)
    {
        mMenuEqulas = menuEqulas;
    }

    /**
     * Acts on key release; a handled back or menu key returns true and never reaches the
     * superclass, while all other keys and any disabled branch go to super.onKeyUp.
     */
    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event)
    {
        // Example: after setBackEqulas(false), a back release fails this test and is left to
        // super.onKeyUp.
        if (mBackEqulas && keyCode == KeyEvent.KEYCODE_BACK)
        {

            if (null != mBackOnClickListener)
            {
                // Hands the listener the title bar's back button, so it sees the same view whether
                // the user touched the button or pressed the key.
                mBackOnClickListener.onClick (mTitleLayoutController.getBackButton ());
            } else
            {
                // Without a listener, back closes the screen and reports RESULT_CANCELED.
                setResult (RESULT_CANCELED);
                finish ();
            }
            // Executed after both back paths, so the alpha menu is reset whichever path ran.
            MenuHelper.setAlphaMenu (false);
            return true;

        } else if (mMenuEqulas && keyCode == KeyEvent.KEYCODE_MENU)
        {

            // The popup opens only when no long press was flagged for this release.
            if (!mMenuLongPress)
            {
                mTitleLayoutController.popupMainMenu ();
            }
            // Reset on every menu release, so one true value of mMenuLongPress blocks at most one
            // popup.
            mMenuLongPress = false;

            return true;
        }

        return super.onKeyUp (keyCode, event);
    }

    /**
     * Hint bubble calls forward to the bottom button controller; the int overload takes a count
     * instead of text.
     */
    public void setHintBubbleVisible (boolean isVisible)
    {
        mButtonLayoutController.setHintBubbleVisible (isVisible);
    }

    public void setHintBubbleText (String text)
    {
        mButtonLayoutController.setHintBubbleText (text);
    }

    public void setHintBubbleText (int count)
    {
        mButtonLayoutController.setHintBubbleText (count);
    }

    /**
     * Any configuration change, rotation included, closes the main menu so it is not left open
     * across the change.
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged (newConfig);

        mTitleLayoutController.closeMainMenu ();
    }

    /**
     * Main and sub menu widths are stored by the title controller; these accessors only forward to
     * it.
     */
    public void setMainMenuWidth (int mainMenuWidth)
    {
        mTitleLayoutController.setMainMenuWidth (mainMenuWidth);
    }

    public int getMainMenuWidth ()
    {
        return mTitleLayoutController.getMainMenuWidth ();
    }

    public void setSubMenuWidth (int subMenuWidth)
    {
        mTitleLayoutController.setSubMenuWidth (subMenuWidth);
    }

    public int getSubMenuWidth ()
    {
        return mTitleLayoutController.getSubMenuWidth ();
    }

    /**
     * After the superclass handles the user leaving, the hint bubble is released.
     */
    @Override
    protected void onUserLeaveHint ()
    {
        super.onUserLeaveHint ();

        mButtonLayoutController.releaseHintBubble ();
    }

    /**
     * <p>
     * 获取主界面顶部左按钮对象
     * </p>
     * @return ImageButton
     */
    public final ImageButton getBackButton ()
    {
        return mTitleLayoutController.getBackButton ();
    }

    /**
     * <p>
     * 获取主界面顶部右按钮对象
     * </p>
     * @return ImageButton
     */
    public final ImageButton getMenuButton ()
    {
        return mTitleLayoutController.getMenuButton ();
    }

    /**
     * Relies on view ids: a view without an id returns View.NO_ID, so the link it sets names no
     * target.
     */
    protected void setKeyMap (View bodyView)
    {
        // A null body leaves every focus link untouched.
        if (null == bodyView)
        {
            return;
        }

        View view = null;
        // 设置标题栏左、右按钮可通过键盘输入控制
        if (null != mTitleLayoutController)
        {
            // The menu button is linked first: down from it reaches the body and left from the
            // body reaches it, so focus can move both ways.
            view = mTitleLayoutController.getMenuButton ();
            if (null != view)
            {
                view.setNextFocusDownId (bodyView.getId ());
                bodyView.setNextFocusLeftId (view.getId ());
            } else
            {
                // The back button is linked only when the title controller returns no menu button,
                // and only downward into the body.
                view = mTitleLayoutController.getBackButton ();
                if (null != view)
                {
                    view.setNextFocusDownId (bodyView.getId ());
                }
            }
        }

        // 设置底部右按钮可通过键盘输入控制
        view = null;
        if (null != mButtonLayoutController)
        {
            // getButton(1) is linked in both directions: up from it reaches the body and right
            // from the body reaches it; a null result leaves the bottom bar unlinked.
            view = mButtonLayoutController.getButton (1);
            if (null != view)
            {
                view.setNextFocusUpId (bodyView.getId ());
                bodyView.setNextFocusRightId (view.getId ());
            }
        }
    }
}
