/*
 * Manages up to eight TextImageView buttons found by fixed ids, giving each a title, normal and
 * pressed images, and touch behaviour. Until initButtons has run, the button fields are null and
 * the other methods skip them. setButtonsBitmap fills titles and image ids from initTitles and
 * mProcessor, and setButtonSpec can later override one button. Touch listeners are layered:
 * setting a title makes TextImageView install its own balloon listener, and the group then wraps
 * that listener in one that also swaps images. getButton and setButtonSpec count buttons from 1 to
 * 8, while the image and title arrays are indexed from 0 to 7.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.R;

public final class TextImageViewGroup extends BaseButtonGroup {

	private TextImageView btn1 = null;
	private TextImageView btn2 = null;
	private TextImageView btn3 = null;
	private TextImageView btn4 = null;
	private TextImageView btn5 = null;
	private TextImageView btn6 = null;
	private TextImageView btn7 = null;
	private TextImageView btn8 = null;
	
	private TextView textImgViewHintBubble = null;

	/**
	 * Drawable resource ids per button position; left null when mProcessor is null.
	 */
	private int[] bitmaps;
	private int[] selectedBitmaps;
	private String[] titles;

	public TextImageViewGroup(Context context) {
		this(context, null);
	}

	public TextImageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initialize() {
		setClickBackground = true;
		unClickedBackground = R.drawable.common_background_text_image_normal;
		clickedBackground = R.drawable.common_background_text_image_pressed;
	}
	
	public void initButtons() {
		getControls();

	}
	

	private void initBitmaps() {
		if (null != mProcessor) {
			bitmaps = mProcessor.initButtonsBitmapByResid();
			selectedBitmaps = mProcessor.initButtonsSelectedBitmapByResid();
		}
	}

	/**
	 * Every title is applied before any background pass because setBtnBitmap's setHintString
	 * rebuilds each button's touch listener, and setBtnBackground then wraps the rebuilt one;
	 * reversing the passes would drop the image swap.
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
	 * Returns 0, which callers treat as no image, when the array is null or too short, e.g. three
	 * ids and i = 5 gives 0.
	 */
	private int getBtnBitmapRes (int[] resIds, int i) {
		int result = 0;
		if (null != resIds) {
			try {
				result = resIds[i];
			} catch (ArrayIndexOutOfBoundsException ae) {
				result = 0;
			}
		}
		return result;
	}

	private void setBtnBitmap(TextImageView btn, int i) {
		if (null != btn) {
			int btnImgRes = getBtnBitmapRes(bitmaps, i);
			// Only a positive id is applied, so a missing entry keeps the image the layout gave
			// the button.
			if (btnImgRes > 0) {
				btn.setImageResource(btnImgRes);
			}
			String title = null;
			if (null != titles) {
				try {
					title = titles[i];
				} catch (ArrayIndexOutOfBoundsException ae) {
					title = null;
				}
			}
			// A null, missing or empty title leaves the text and hint untouched.
			if (null != title && title.length() != 0) {
				title = title.trim();
				btn.setText(title);
				btn.setHintString(title);
			}
		}
	}

	/**
	 * Captures the button's current balloon listener and replaces it with one that forwards every
	 * event to it, then swaps images. A press shows the selected id, or the normal id when there
	 * is no selected one, and a release restores the normal id.
	 */
	private void setBtnBackground(final TextImageView btn, int i) {
		if (null != btn) {
			final int defaultBtnImgRes = getBtnBitmapRes(bitmaps, i);
			final int selectedBtnImgRes = getBtnBitmapRes(selectedBitmaps, i);
			final OnTouchListener balloonOnTouchListener = btn
					.getBalloonTouchListener();
			btn.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (null != balloonOnTouchListener) {
						balloonOnTouchListener.onTouch(view, motionEvent);
					}
					if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
						if (selectedBtnImgRes > 0) {
							btn.setImageResource(selectedBtnImgRes);
						}else if (defaultBtnImgRes > 0) {
							btn.setImageResource(defaultBtnImgRes);
						}
					} else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
						if (defaultBtnImgRes > 0) {
							btn.setImageResource(defaultBtnImgRes);
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * Buttons come from the base class's TEXT_IMAGE_VIEWS_ID table in order; the hint bubble
	 * TextView may be absent, and the bubble methods null-check it.
	 */
	private void getControls() {

		btn1 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[0]);
		btn2 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[1]);
		btn3 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[2]);
		btn4 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[3]);
		btn5 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[4]);
		btn6 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[5]);
		btn7 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[6]);
		btn8 = (TextImageView) findViewById(TEXT_IMAGE_VIEWS_ID[7]);
		
		textImgViewHintBubble = (TextView) findViewById(R.id.imgText_hint);
	}
	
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
	 * Maps 1..8 to a button field and anything else to null; values above 8 return before the
	 * switch, so the default branch only sees 8.
	 */
	public TextImageView getButton(int index) {
		TextImageView result = null;
		if (index <= 0) {
			return result;
		}
		if (index > 8) {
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
	 * The early returns for hidden, disabled and non-clickable buttons skip the click listener and
	 * touch wrapping below, so those buttons keep whatever touch listener they already had.
	 */
	public void setButtonSpec(final int index, ButtonSpec buttonSpec) {
		final TextImageView btn = getButton(index);
		if (null != btn && null != buttonSpec) {
			if (!buttonSpec.isVisible()) {
				btn.setVisibility(View.GONE);
				return;
			}
			
			String title = buttonSpec.getLabel();
			if (null != title) {
				btn.setText(title);
				btn.setHintString(title);
				// setHintString put back the bare balloon listener: chain it into the image swap
				// that setButtonsBitmap gave the button.
				if (null != bitmaps) {
					setBtnBackground(btn, index - 1);
				}
			}
			
			final Drawable unselectBackground = buttonSpec.getUnselectBackground();
			// The current image stands in as the unselected image when the spec gives none, so the
			// release handler can restore it.
			final Drawable defaultBitmap = btn.getDrawable();
			Drawable tmpUnselectBitmap =  buttonSpec.getUnselectImage();
			if (null == tmpUnselectBitmap) {
				tmpUnselectBitmap = defaultBitmap;
			}
			final Drawable unselectBitmap = tmpUnselectBitmap;
			boolean isResetOnTouchByBg = true;
			if (null == unselectBackground) {
				isResetOnTouchByBg = false;
			}
			if (isResetOnTouchByBg) {
				btn.setBackgroundDrawable(unselectBackground);
			}
			boolean isResetOnTouchByImg = true;
			if (null == unselectBitmap) {
				isResetOnTouchByImg = false;
			}
			if (isResetOnTouchByImg) {
				btn.setImageDrawable(unselectBitmap);
			}
			if (!buttonSpec.isEnabled()) {
				btn.setEnabled(false);
				Drawable disabledBackground = buttonSpec.getDisabledBackground();
				if (null != disabledBackground) {
					btn.setBackgroundDrawable(disabledBackground);
				}
				Drawable disabledBitmap = buttonSpec.getDisabledImage();
				if (null != disabledBitmap) {
					btn.setImageDrawable(disabledBitmap);
				}
				btn.setClickable(false);
				return;
			}
			
			if (!buttonSpec.isClickable()) {
				btn.setClickable(false);
				Drawable disclickableBackground = buttonSpec.getDisclickableBackground();
				if (null != disclickableBackground) {
					btn.setBackgroundDrawable(disclickableBackground);
				}
				Drawable disclickableBitmap = buttonSpec.getDisclickableImage();
				if (null != disclickableBitmap) {
					btn.setImageDrawable(disclickableBitmap);
				}
				return;
			}
			
			// Without a spec listener, the button is handed to the base class's setEventListener
			// as in the no-argument overload.
			OnClickListener mClickListener = buttonSpec.getOnClickListener();
			if (null != mClickListener) {
				btn.setOnClickListener(mClickListener);
			} else {
				setEventListener(index, btn);
			}

			// Backgrounds swap only when the spec has both an unselected and a selected
			// background, and images swap when a selected image exists and an unselected one is
			// known. For example, a spec with only a selected image swaps images and leaves the
			// background alone.
			final Drawable selectBackground = buttonSpec.getSelectBackground();
			if (null == selectBackground) {
				isResetOnTouchByBg = false;
			} 
			final Drawable selectBitmap =  buttonSpec.getSelectImage();
			if (null == selectBitmap) {
				isResetOnTouchByImg = false;
			}
			boolean isResetOnTouch = isResetOnTouchByBg || isResetOnTouchByImg;
			final boolean isResetBackground = isResetOnTouchByBg;
			final boolean isResetImage = isResetOnTouchByImg;
			if (isResetOnTouch) {
				final OnTouchListener balloonTouchListener = btn.getBalloonTouchListener();
				// This listener replaces the one from setBtnBackground, so the resource-id image
				// swap no longer runs for this button; the balloon listener receives events only
				// while hints are on.
				btn.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if (isResetBackground) {
								btn.setBackgroundDrawable(selectBackground);
							}
							if (isResetImage) {
								btn.setImageDrawable(selectBitmap);
							}
						} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
							if (isResetBackground) {
								btn.setBackgroundDrawable(unselectBackground);
							}
							if (isResetImage) {
								btn.setImageDrawable(unselectBitmap);
							}
						}
						if (btn.isNeedHint() && null != balloonTouchListener) {
							balloonTouchListener.onTouch(view, motionEvent);
						}
						return false;
					}
				});
			}
		}
	}
	@Override
	protected void setSelectedBtnSytle(View selectedView, int index) {
		TextImageView textImageView = (TextImageView) selectedView;
		textImageView.setTextColor(R.color.text_image_text_color_pressed);
		// index is used directly as a position in the 0-based selectedBitmaps array; a missing
		// entry leaves the image unchanged while the text color still switches.
		int btnImgRes = getBtnBitmapRes(selectedBitmaps, index);
		if (btnImgRes > 0) {
			textImageView.setImageResource(btnImgRes);
		}

	}

	@Override
	protected void setUnselectedBtnSytle(View unselectedView, int index) {
		int btnImgRes = getBtnBitmapRes(bitmaps, index);
		TextImageView textImageView = (TextImageView) unselectedView;
		textImageView.setTextColor(R.color.text_image_text_color_normal);
		if (btnImgRes > 0) {
			textImageView.setImageResource(btnImgRes);
		}
	}
	
	public void setHintBubbleVisible(boolean isVisible){
		if(isVisible){
			if(null != textImgViewHintBubble){
				textImgViewHintBubble.setVisibility(View.VISIBLE);
			}
		}else{
			if(null != textImgViewHintBubble){
				textImgViewHintBubble.setVisibility(View.GONE);
			}
		}
	}
	
	public void setHintBubbleText(String text){
		if(null != textImgViewHintBubble){
			textImgViewHintBubble.setText(text);
		}
	}
	
	public void releaseHintBubble(TextImageView mBtn){
		if(null != mBtn){
			mBtn.releaseBalloonHint();
		}
	}
	
	public void releaseHintBubble(){
		releaseHintBubble(btn1);
		releaseHintBubble(btn2);
		releaseHintBubble(btn3);
		releaseHintBubble(btn4);
		releaseHintBubble(btn5);
		releaseHintBubble(btn6);
		releaseHintBubble(btn7);
		releaseHintBubble(btn8);
	}
	
	/**
	 * The same index picks the button through the 1-based getButton and is then passed unchanged
	 * to the base class's setSelectedButton.
	 */
	public void setSelectedButton(int defaultSelectIndex) {
		View button = getButton(defaultSelectIndex);
		setSelectedButton(button, defaultSelectIndex);
	}
}
