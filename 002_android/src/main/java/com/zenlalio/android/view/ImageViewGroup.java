/*
 * Lays out eight image buttons with hint balloons and wires up their drawables, titles, touch
 * feedback and click handlers. Callers first run initButtons, which finds the button fields in the
 * inflated layout. They then run setButtonsBitmap, which reads the titles and resource-id arrays
 * and installs a touch listener that swaps the pressed and normal image while still forwarding
 * each touch to the button's balloon listener. setButtonSpec can later override one button's
 * visibility, label, drawables and enabled or clickable state from a ButtonSpec. The hint bubble
 * methods act on the view found by initButtons.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.R;

public final class ImageViewGroup extends BaseButtonGroup {
	/**
	 * The eight buttons found by getControls through IMAGE_VIEWS_ID; they stay null until
	 * initButtons runs, and setBtnBitmap, setBtnBackground and setButtonSpec skip a null button.
	 */
	private ImageView btn1 = null;

	private ImageView btn2 = null;

	private ImageView btn3 = null;

	private ImageView btn4 = null;

	private ImageView btn5 = null;

	private ImageView btn6 = null;

	private ImageView btn7 = null;

	private ImageView btn8 = null;

	/**
	 * Found by R.id.image_hint; if the layout lacks it, setHintBubbleVisible and setHintBubbleText
	 * do nothing.
	 */
	private TextView imgViewHintBubble = null;

	private String[] titles;

	/**
	 * Normal-state drawable resource ids indexed from 0 by button; a missing entry or a value of 0
	 * or less makes the button fall back to the common icons.
	 */
	private int[] bitmaps;
	
	/**
	 * Pressed-state resource ids with the same indexing; where an entry is absent, pressing shows
	 * the normal id instead.
	 */
	private int[] selectedBitmaps;

	public ImageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ImageViewGroup(Context context) {
		super(context);

	}

	public void initButtons() {
		getControls();
	}
	
	/**
	 * Leaves both arrays unchanged when mProcessor is null; if they were never filled, the buttons
	 * get the common fallback icons.
	 */
	private void initBitmaps(){
		if(null != mProcessor){
			bitmaps = mProcessor.initButtonsBitmapByResid();
			selectedBitmaps = mProcessor.initButtonsSelectedBitmapByResid();
		}
	}

	/**
	 * Titles and id arrays must be loaded before the two loops because both read these fields. The
	 * image-and-title pass runs first so each button's setHintString has already reset its balloon
	 * listener before setBtnBackground chains that listener into the image swap.
	 */
	public void setButtonsBitmap() {
		titles = initTitles();
		initBitmaps();

		setBtnBitmap(btn1, 0);
		setBtnBitmap(btn2, 1);
		setBtnBitmap(btn3, 2);
		setBtnBitmap(btn4, 3);
		setBtnBitmap(btn5, 4);
		setBtnBitmap(btn6, 5);
		setBtnBitmap(btn7, 6);
		setBtnBitmap(btn8, 7);
		
		setBtnBackground(btn1, 0);
		setBtnBackground(btn2, 1);
		setBtnBackground(btn3, 2);
		setBtnBackground(btn4, 3);
		setBtnBackground(btn5, 4);
		setBtnBackground(btn6, 5);
		setBtnBackground(btn7, 6);
		setBtnBackground(btn8, 7);
	}
	
	/**
	 * Turns a missing array or an out-of-range index into 0, which callers treat as no resource;
	 * with three ids and i = 5, the caught exception yields 0.
	 */
	private int getBtnBitmapRes(final int[] resIds, final int i){
		int result = 0;
		if(null != resIds){
			try{
				result = resIds[i];
			}catch(ArrayIndexOutOfBoundsException ae){
				result = 0;
			}
		}
		return result;
	}

	private void setBtnBitmap(final ImageView btn, final int i) {
		if (null != btn) {
			// Example: bitmaps {a, b, c} and i = 5 give 0, so the button shows
			// common_image_icon_normal.
			final int btnImgRes = getBtnBitmapRes(bitmaps, i);
			if (btnImgRes > 0) {
				btn.setImageResource(btnImgRes);
			} else {
				btn.setImageResource(R.drawable.common_image_icon_normal);	
			}
			String title = null;
			if (null != titles) {
				try {
					title = titles[i];
				} catch (ArrayIndexOutOfBoundsException ae) {
					title = null;
				}
			}
			// A non-empty title is trimmed before use, so " Save " becomes "Save" and an all-space
			// title becomes empty; a null or empty title falls back to the base class default for
			// i.
			if (null != title && title.length() != 0) {
				title = title.trim();
				btn.setHintString(title);
			} else {
				String defaultTitle = getDefaultBtnTitle(i);
				btn.setHintString(defaultTitle);
			}
		}
	}

	private void setBtnBackground(final ImageView btn, final int i){
		if(null != btn){
			final int defaultBtnImgRes = getBtnBitmapRes(bitmaps, i);
			final int selectedBtnImgRes = getBtnBitmapRes(selectedBitmaps, i);
			// The balloon listener is read before the new listener replaces it, so the closure can
			// call it first and the hint keeps working.
			final OnTouchListener balloonOnTouchListener = btn.getBalloonTouchListener();
			btn.setOnTouchListener(new OnTouchListener(){

				public boolean onTouch(View view, MotionEvent event) {
					if(null != balloonOnTouchListener){
						balloonOnTouchListener.onTouch(view, event);
					}
					// Press shows the selected id, else the normal id, else the common press icon.
					// Release restores the normal id or the common normal icon, and other actions
					// change nothing.
					if(MotionEvent.ACTION_DOWN == event.getAction()){
						if(selectedBtnImgRes > 0){
							btn.setImageResource(selectedBtnImgRes);
						}else if(defaultBtnImgRes > 0){
							btn.setImageResource(defaultBtnImgRes);
						}else{
							btn.setImageResource(R.drawable.common_image_icon_press);
						}
					}else if(MotionEvent.ACTION_UP == event.getAction()){
						if(defaultBtnImgRes > 0){
							btn.setImageResource(defaultBtnImgRes);
						}else{
							btn.setImageResource(R.drawable.common_image_icon_normal);	
						}
					}
					// Returning false leaves the event unconsumed, so the view's own touch
					// handling and its click listener still run.
					return false;
				}
				
			});
		}
	}
	
	/**
	 * Each cast is to this package's ImageView, so the ids in IMAGE_VIEWS_ID must name such views;
	 * an id not found leaves that field null.
	 */
	private void getControls() {
		btn1 = (ImageView) findViewById(IMAGE_VIEWS_ID[0]);
		btn2 = (ImageView) findViewById(IMAGE_VIEWS_ID[1]);
		btn3 = (ImageView) findViewById(IMAGE_VIEWS_ID[2]);
		btn4 = (ImageView) findViewById(IMAGE_VIEWS_ID[3]);
		btn5 = (ImageView) findViewById(IMAGE_VIEWS_ID[4]);
		btn6 = (ImageView) findViewById(IMAGE_VIEWS_ID[5]);
		btn7 = (ImageView) findViewById(IMAGE_VIEWS_ID[6]);
		btn8 = (ImageView) findViewById(IMAGE_VIEWS_ID[7]);

		imgViewHintBubble = (TextView) findViewById(R.id.image_hint);
	}

	/**
	 * Passes 1-based positions, unlike the 0-based indices used for drawables and titles.
	 */
	public void setEventListener() {
		setEventListener(1, btn1);
		setEventListener(2, btn2);
		setEventListener(3, btn3);
		setEventListener(4, btn4);
		setEventListener(5, btn5);
		setEventListener(6, btn6);
		setEventListener(7, btn7);
		setEventListener(8, btn8);
	}

	/**
	 * Only 1 to MAX_BUTTONS give a button; any index outside that range returns null, which
	 * setButtonSpec then ignores.
	 */
	public ImageView getButton(int index) {
		ImageView result = null;
		if (index <= 0) {
			return result;
		}

		final int MAX_BUTTONS = 5;

		if (index > MAX_BUTTONS) {
			return result;
		}

		switch (index) {
		case 1:
			result = btn1;
			break;
		case 2:
			result = btn2;
			break;
		case 3:
			result = btn3;
			break;
		case 4:
			result = btn4;
			break;
		case 5:
			result = btn5;
			break;
		case 6:
			result = btn6;
			break;
		case 7:
			result = btn7;
			break;
		default:
			result = btn8;
			break;
		}
		return result;
	}

	/**
	 * index is 1-based, and a null button or spec leaves everything unchanged. An invisible spec
	 * hides the button with GONE and returns before any drawable or listener is touched.
	 */
	public void setButtonSpec(final int index, final ButtonSpec buttonSpec) {
		ImageView btn = getButton(index);
		if (null != btn && null != buttonSpec) {
			if (!buttonSpec.isVisible()) {
				btn.setVisibility(View.GONE);
				return;
			}
			btn.setVisibility(View.VISIBLE);
			String title = buttonSpec.getLabel();
			if (null != title) {
				btn.setHintString(title);
				// setHintString put back the bare balloon listener: chain it into the image swap
				// that setButtonsBitmap gave the button.
				if (null != bitmaps) {
					setBtnBackground(btn, index - 1);
				}
			}
			final Drawable unselectBackground = buttonSpec.getUnselectBackground();
			// The unselected image falls back to whatever the button currently shows, such as the
			// resource set by setButtonsBitmap, so a spec with only a selected image still
			// restores that resource on release.
			final Drawable defaultBitmap = btn.getDrawable();
			final Drawable tmpUnselectBitmap = buttonSpec.getUnselectImage();
			final Drawable unselectBitmap = (null != tmpUnselectBitmap) ? tmpUnselectBitmap
					: defaultBitmap;

			boolean isResetOnTouchByBg = true;
			if (null == unselectBackground) {
				isResetOnTouchByBg = false;
			}
			
			if(isResetOnTouchByBg){
				btn.setBackgroundDrawable(unselectBackground);
			}
			
			boolean isResetOnTouchByImg = true;

			if (null == unselectBitmap) {
				isResetOnTouchByImg = false;
			}
			
			if(isResetOnTouchByImg){
				btn.setImageDrawable(unselectBitmap);
			}
			
			// Disabled takes precedence over not-clickable; both states override the unselected
			// drawables just applied and install no new click or touch listener.
			if (!buttonSpec.isEnabled()) {
				btn.setEnabled(false);

				final Drawable disabledBackground = buttonSpec.getDisabledBackground();
				if (null != disabledBackground) {
					btn.setBackgroundDrawable(disabledBackground);
				}

				final Drawable disabledBitmap = buttonSpec.getDisabledImage();
				if (null != disabledBitmap) {
					btn.setImageDrawable(disabledBitmap);
				}
				btn.setClickable(false);
			} else if(!buttonSpec.isClickable()){
				btn.setClickable(false);
				final Drawable disclickableBackground = buttonSpec.getDisclickableBackground();
				if(null != disclickableBackground){
					btn.setBackgroundDrawable(disclickableBackground);
				}
				final Drawable disclickableBitmap = buttonSpec.getDisclickableImage();
				if(null != disclickableBitmap){
					btn.setImageDrawable(disclickableBitmap);
				}
			} else {
				// Without a listener in the spec, the base class handler for this 1-based index is
				// used.
				OnClickListener mClickListener = buttonSpec.getOnClickListener();
				if (null != mClickListener) {
					btn.setOnClickListener(mClickListener);
				} else{
				    ImageViewGroup.this.setEventListener(index, btn);
				}

				// Swapping on touch needs both the unselected and the selected drawable
				final Drawable selectBackground = buttonSpec.getSelectBackground();
				if (null == selectBackground) {
					isResetOnTouchByBg = false;
				}

				final Drawable selectBitmap = buttonSpec.getSelectImage();
				if (null == selectBitmap) {
					isResetOnTouchByImg = false;
				}

				final boolean isResetOnTouch = isResetOnTouchByBg || isResetOnTouchByImg;
				final boolean isResetBackground = isResetOnTouchByBg;
				final boolean isResetImage = isResetOnTouchByImg;
				
				// This listener replaces any installed by setBtnBackground, and it forwards to the
				// balloon only when the button reports isNeedHint.
				if (isResetOnTouch) {
					OnTouchListener temp = btn.getBalloonTouchListener();
					final OnTouchListener balloonTouchListener = temp;
					btn.setOnTouchListener(new OnTouchListener(){

						public boolean onTouch(View view, MotionEvent motionEvent) {
							if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
								if(isResetBackground){
									btn.setBackgroundDrawable(selectBackground);
								}
								if(isResetImage){
									btn.setImageDrawable(selectBitmap);	
								}
							}else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
								if(isResetBackground){
									btn.setBackgroundDrawable(unselectBackground);	
								}
								if(isResetImage){
									btn.setImageDrawable(unselectBitmap);
								}
							}
							if(btn.isNeedHint() && null != balloonTouchListener){
								balloonTouchListener.onTouch(view, motionEvent);
							}
							// As in setBtnBackground, returning false lets the click listener set
							// above still fire.
							return false;
						}
					});
				}
			}

		}

	}

	public void setHintBubbleVisible(boolean isVisible) {
		if (isVisible) {
			if (null != imgViewHintBubble) {
				imgViewHintBubble.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != imgViewHintBubble) {
				imgViewHintBubble.setVisibility(View.GONE);
			}
		}
	}

	public void setHintBubbleText(String text) {
		if (null != imgViewHintBubble) {
			imgViewHintBubble.setText(text);
		}
	}

	public void releaseHintBubble(ImageView btn) {
		if (null != btn) {
			btn.releaseBalloonHint();
		}
	}

	/**
	 * Releases the balloon of each of the eight buttons, skipping any that are null.
	 */
	public void releaseHintBubble() {
		this.releaseHintBubble(btn1);
		this.releaseHintBubble(btn2);
		this.releaseHintBubble(btn3);
		this.releaseHintBubble(btn4);
		this.releaseHintBubble(btn5);
		this.releaseHintBubble(btn6);
		this.releaseHintBubble(btn7);
		this.releaseHintBubble(btn8);
	}

}
