/*
 * A PopupWindow that slides and fades its list view in when shown and out when dismissed. Callers
 * open it with showMainMenu; any dismiss() call goes through hideMenu, where the hide animation's
 * end listener performs the real PopupWindow dismiss, and directDismiss closes it at once.
 * loadAnimation builds the two AnimatorSets lazily and caches them under isAnimLoaded; the cache
 * is dropped when the slide direction or the popup height changes. A key listener on the content
 * view closes the menu on the menu key and handles the volume keys while the popup has focus.
 */
package com.zenlalio.android.view.cooperation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlalio.android.utils.LogUtil;

public class AnimatedPopupWindow extends PopupWindow {

	protected Context mContext;
	public static final String TAG = "AnimatedPopupWindow";
	private static final String ANIMATE_TYPE_TRANSY = "translationY";
	private static final String ANIMATE_TYPE_ALPHA = "alpha";
	/**
	 * Set to 300 ms by init; it is applied to the sets only when loadAnimation rebuilds them.
	 */
	long AnimationDuration = 0;
	private AnimatorSet mShowAnimate, mHideAnimate;
	private ListView mMainMenuView;
	/**
	 * Cache flag for mShowAnimate and mHideAnimate. It is cleared by init, by a change of
	 * direction and by a change of height in showMainMenu, so the next animation rebuilds the sets
	 * with the current offsets.
	 */
	private boolean isAnimLoaded = false;
	private boolean mFromTopToBottom = true;
	/**
	 * When false, show and hide skip animation and loadAnimation returns early, so both
	 * AnimatorSets stay null.
	 */
	private boolean mShowAnim = false;
	private boolean mWindowsMenu = false;

	/**
	 * Uptime of the last released, uncancelled volume key, read by the key listener for non-volume
	 * keys.
	 */
	private long mVolumeKeyUpTime = 0L;

	public void setWindowsMenu(boolean isWindowsMenu) {
		this.mWindowsMenu = isWindowsMenu;
	}

	public boolean isWindowsMenu() {
		return this.mWindowsMenu;
	}

	public AnimatedPopupWindow(Context context) {
		this(context, null);

	}

	public AnimatedPopupWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimatedPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * The animators target this list and both listeners call setEnabled on it, so it must be set
	 * before an animated show or hide.
	 */
	public final void setMainMenuView(ListView view) {
		this.mMainMenuView = view;
	}

	public final ListView getMainMenuView() {
		return this.mMainMenuView;
	}

	public final boolean isShowAnim() {
		return this.mShowAnim;
	}

	public final void setShowAnim(boolean showAnim) {
		this.mShowAnim = showAnim;
	}

	public final boolean isFromTopToBottom() {
		return this.mFromTopToBottom;
	}

	public final void setFromTopToBottom(boolean isFromTopToBottom) {
		// Invalidates the cache only on a real change, so repeated calls with the same value do
		// not force a rebuild.
		if (this.mFromTopToBottom != isFromTopToBottom) {
			this.mFromTopToBottom = isFromTopToBottom;
			isAnimLoaded = false;
		}
	}

	/**
	 * Builds a show set and a hide set that each animate translationY and alpha together. With a
	 * height of 400 and top-to-bottom, show moves the list from -400 to 0 while alpha goes 0 to 1,
	 * and hide reverses this. The other direction uses +400, so the list enters from below.
	 */
	private void loadAnimation() {

		if (!mShowAnim)
			return;

		if (!isAnimLoaded) {

			// Old sets are cancelled before being replaced so they stop driving the list view.
			if (mShowAnimate != null) {
				mShowAnimate.cancel();
				mShowAnimate = null;
			}

			if (mHideAnimate != null) {
				mHideAnimate.cancel();
				mHideAnimate = null;
			}
			mShowAnimate = new AnimatorSet();

			mHideAnimate = new AnimatorSet();

			if (this.mFromTopToBottom) {
				ObjectAnimator showAnimY = null;
				ObjectAnimator showAnimAlpha = null;

				// getHeight() returns the height just set in showMainMenu, which runs before
				// animateMainMenu, so the offset matches the new size.
				showAnimY = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_TRANSY,
						new float[] { -this.getHeight(), 0f });

				showAnimAlpha = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_ALPHA, new float[] {
								0f, 1f });
				mShowAnimate.play(showAnimY).with(showAnimAlpha);

				ObjectAnimator hideAnimY = null;
				ObjectAnimator hideAnimAlpha = null;

				hideAnimY = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_TRANSY, new float[] {
								0f, -this.getHeight() });
				hideAnimAlpha = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_ALPHA, new float[] {
								1f, 0f });
				mHideAnimate.play(hideAnimY).with(hideAnimAlpha);
			} else {
				ObjectAnimator showAnimY = null;
				ObjectAnimator showAnimAlpha = null;
				showAnimY = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_TRANSY, new float[] {
								this.getHeight(), 0f });
				showAnimAlpha = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_ALPHA, new float[] {
								0f, 1f });
				mShowAnimate.play(showAnimY).with(showAnimAlpha);

				ObjectAnimator hideAnimY = null;
				ObjectAnimator hideAnimAlpha = null;
				hideAnimY = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_TRANSY, new float[] {
								0f, this.getHeight() });
				hideAnimAlpha = ObjectAnimator.ofFloat(mMainMenuView,
						AnimatedPopupWindow.ANIMATE_TYPE_ALPHA, new float[] {
								1f, 0f });
				mHideAnimate.play(hideAnimY).with(hideAnimAlpha);
			}

			mShowAnimate.setDuration(AnimationDuration);
			mHideAnimate.setDuration(AnimationDuration);

			// The hide set's end callback is where the popup actually closes; dismiss() itself
			// only starts this animation.
			mHideAnimate.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator arg0) {
					LogUtil.d(AnimatedPopupWindow.TAG,
							"Hide Animation Canceled");

				}

				@Override
				public void onAnimationEnd(Animator arg0) {

					// Skips the close when the hosting Activity is already finishing.
					if (mContext instanceof Activity
							&& ((Activity) mContext).isFinishing()) {
						LogUtil.d(AnimatedPopupWindow.TAG,
								"onAnimationEnd(), Activity was finished, not do dismiss again!");
						return;
					}

					// Animator.cancel also delivers onAnimationEnd, and directDismiss or
					// showMainMenu may already have closed the window, so the dismiss happens only
					// if it is still showing.
					if (isShowing()) {
						superDismiss();
					} else {
						LogUtil.d(AnimatedPopupWindow.TAG,
								"Hide Animation End, " + "PopupWindow had dismissed!");
					}

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationStart(Animator arg0) {
					// The list is disabled while hiding so items cannot be picked mid-animation.
					// It is re-enabled only by the show set or by a non-animated show.
					mMainMenuView.setEnabled(false);
					LogUtil.d(AnimatedPopupWindow.TAG, "Hide Animation start!");
				}

			});

			// Keeps the list disabled for the whole slide-in and enables it on end or cancel.
			mShowAnimate.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator arg0) {
					LogUtil.d(AnimatedPopupWindow.TAG,
							"Show Animation Canceled");
					mMainMenuView.setEnabled(true);
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					LogUtil.d(AnimatedPopupWindow.TAG, "Show Animation End!");
					mMainMenuView.setEnabled(true);

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationStart(Animator arg0) {
					LogUtil.d(AnimatedPopupWindow.TAG, "Show Animation start!");
					mMainMenuView.setEnabled(false);
				}
			});

			isAnimLoaded = true;
		}
	}

	/**
	 * Focusable is needed so the content view receives the key events handled in setOnKeyListener.
	 * Clipping is turned off so the popup may be placed partly beyond the screen edge.
	 */
	private void init() {
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setClippingEnabled(false);
		this.setOutsideTouchable(false);
		this.setTouchable(true);
		this.setFocusable(true);
		AnimationDuration = 300;
		isAnimLoaded = false;
	}

	/**
	 * Returns false only when contentView is null, in which case nothing is shown. Any window
	 * already showing is closed first without animation, and a running hide set is cancelled so it
	 * cannot act on the new showing.
	 */
	public boolean showMainMenu(View parent, View contentView, int xCoordinate,
			int yCoordinates, int w, int h) {
		boolean result = false;
		if (isShowing()) {
			superDismiss();
		}
		if (mHideAnimate != null) {
			mHideAnimate.cancel();
		}
		if (null != contentView) {

			this.setContentView(contentView);
			// The height is read before setHeight so a size change can be detected. For example, a
			// change from 400 to 600 drops the cache so the slide offset becomes 600.
			int oldheight = this.getHeight();

			if (h != oldheight) {
				isAnimLoaded = false;
			}
			this.setWidth(w);
			this.setHeight(h);
			// The show set starts before showAtLocation and begins from the hidden position.
			// Without animation nothing else enables the view, so it is enabled here.
			if (mShowAnim) {
				animateMainMenu(false);
			} else {
				contentView.setEnabled(true);

			}
			this.showAtLocation(parent, Gravity.NO_GRAVITY, xCoordinate,
					yCoordinates);

			// The key listener is attached again on every show because the content view may be
			// new.
			setOnKeyListener(parent);
			result = true;

		}
		return result;
	}

	/**
	 * No listener is attached when parent is null. getContentView() is non-null here because
	 * showMainMenu only calls this after setting it.
	 */
	private void setOnKeyListener(View parent) {
		View contentView = getContentView();
		if (null == parent) {
			return;
		}

		contentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// In windows-menu mode, releasing the menu key starts the animated dismiss. The
				// key is consumed even if the popup is not showing.
				if (mWindowsMenu) {
					if ((event.getAction() == KeyEvent.ACTION_UP)
							&& (keyCode == KeyEvent.KEYCODE_MENU)) {
						if (isShowing()) {
							dismiss();
						}
						return true;
					}
				}
				// Volume keys are always consumed. Press adjusts the suggested stream with
				// on-screen UI and vibration, while an uncancelled release sends ADJUST_SAME
				// without sound or vibration and records the time.
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
						|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					AudioManager audioManager = (AudioManager) mContext
							.getSystemService(Context.AUDIO_SERVICE);
					if (audioManager != null) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							audioManager
									.adjustSuggestedStreamVolume(
											keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE
													: AudioManager.ADJUST_LOWER,
											AudioManager.USE_DEFAULT_STREAM_TYPE,
											AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
						} else if (event.getAction() == KeyEvent.ACTION_UP
								&& !event.isCanceled()) {

							audioManager
									.adjustSuggestedStreamVolume(
											AudioManager.ADJUST_SAME,
											AudioManager.USE_DEFAULT_STREAM_TYPE,
											AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
							mVolumeKeyUpTime = SystemClock.uptimeMillis();
						}
					}

					return true;
				} else {

					// For any other key, ADJUST_SAME is sent again only when the recorded release
					// time is later than the current uptime.
					if (mVolumeKeyUpTime > SystemClock.uptimeMillis()) {
						AudioManager audioManager = (AudioManager) mContext
								.getSystemService(Context.AUDIO_SERVICE);
						if (audioManager != null) {

							audioManager
									.adjustSuggestedStreamVolume(
											AudioManager.ADJUST_SAME,
											AudioManager.USE_DEFAULT_STREAM_TYPE,
											AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						}

					}

				}

				// Keys not handled above fall through to normal handling.
				return false;
			}
		});
	}

	private void hideMenu() {
		if (mShowAnim) {
			animateMainMenu(true);
		} else {
			super.dismiss();
		}

	}

	/**
	 * loadAnimation must run first because it creates the sets. Callers reach here only when
	 * mShowAnim is true, otherwise the sets would be null. The isStarted check stops a set that is
	 * already running from restarting.
	 */
	private void animateMainMenu(boolean bIsExitAnimation) {
		loadAnimation();
		if (bIsExitAnimation) {
			if (!mHideAnimate.isStarted()) {
				mHideAnimate.start();
			}

		} else {
			if (!mShowAnimate.isStarted()) {
				mShowAnimate.start();
			}

		}
	}

	@Override
	public void dismiss() {
		hideMenu();
		LogUtil.d(TAG, "to hide menu finished");
	}

	/**
	 * Closes immediately and then cancels both sets. The hide listener's end callback then finds
	 * the popup no longer showing and only logs.
	 */
	public final void directDismiss() {
		super.dismiss();

		if (mShowAnimate != null) {
			mShowAnimate.cancel();
		}
		if (mHideAnimate != null) {
			mHideAnimate.cancel();
		}
		
		LogUtil.d(TAG, "directDismiss()");
	}

	/**
	 * Gives the anonymous listeners a way to reach PopupWindow.dismiss without going through the
	 * animated override.
	 */
	private void superDismiss() {

		super.dismiss();
	}
}
