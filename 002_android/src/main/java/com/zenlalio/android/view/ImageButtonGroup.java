/*
 * Drives up to five image buttons found by id inside this group, giving each an icon, a hint
 * string and a touch listener that swaps icons on press and release, and lets callers reconfigure
 * one button from a ButtonSpec. initButtons must run first so the button fields are filled.
 * setButtonsBitmap then reads titles, icon ids and pressed-icon ids by zero-based position, while
 * getButton and setButtonSpec take one-based indexes. Each touch listener wraps the button's
 * balloon listener as it was when the listener was installed, so a later hint change needs the
 * listener installed again. A separate TextView hint bubble can be shown, hidden and given text.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.R;

public final class ImageButtonGroup extends BaseButtonGroup {

	/**
	 * Labels indexed from zero by button position; filled by initTitles in setButtonsBitmap and
	 * read by setBtnBitmap.
	 */
	private String[] titles;
	
	/**
	 * Drawable resource ids for the released and pressed icons, indexed from zero; they stay null
	 * while mProcessor is null, and each button then falls back to the generic icons.
	 */
	private int[] bitmaps;
	private int[] selectedBitmaps;
	/**
	 * Buttons one to five are filled by getControls; btn6 to btn8 are never assigned, so they stay
	 * null wherever they are passed.
	 */
	private ImageButton btn1 = null;
	private ImageButton btn2 = null;
	private ImageButton btn3 = null;
	private ImageButton btn4 = null;
	private ImageButton btn5 = null;
	private ImageButton btn6 = null;
	private ImageButton btn7 = null;
	private ImageButton btn8 = null;
	/**
	 * Found by id in getControls; it stays null before that, and the hint-bubble setters then do
	 * nothing.
	 */
	private TextView imgBtnHintBubble = null;

	public ImageButtonGroup(Context context) {
		super(context);
	}
	
	public ImageButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void initButtons(){
		// Only looks up the child views; icons, hints and listeners come later from
		// setButtonsBitmap and setEventListener.
		getControls();
	}
	
	private void initBitmaps() {
		// Without a processor both arrays keep their previous values, which are null unless an
		// earlier call set them.
		if ( null != mProcessor ) {
			bitmaps = mProcessor.initButtonsBitmapByResid();
			
			selectedBitmaps=mProcessor.initButtonsSelectedBitmapByResid();
		}
	}

	@Override
	public void setButtonsBitmap() {
		// Titles and icon ids are reloaded on every call, so each call reflects the processor's
		// current arrays.
		titles=initTitles();
		initBitmaps();
		setBtnBitmap( btn1, 0 );
		setBtnBitmap( btn2, 1 );
		setBtnBitmap( btn3, 2 );
		setBtnBitmap( btn4, 3 );
		setBtnBitmap( btn5, 4 );
		// The touch listeners are installed only after every hint has been set, since each one
		// captures the button's balloon listener as it stands at install time.
		setBtnBackground(btn1, 0);
		setBtnBackground(btn2, 1);
		setBtnBackground(btn3, 2);
		setBtnBackground(btn4, 3);
		setBtnBackground(btn5, 4);
	}
	
	/**
	 * Returns the id at position i, or 0 when the array is null or too short; callers treat any id
	 * not above 0 as missing. Example: with three ids, i = 4 throws
	 * ArrayIndexOutOfBoundsException, which is caught and gives 0.
	 */
	private int getBtnBitmapRes(int[] resIds, int i){
		int ret = 0;
		
		if ( null != resIds ) {
			try {
				ret = resIds[i];
				
			} catch (ArrayIndexOutOfBoundsException ae) {
				ret = 0;
			}
		}
		
		return ret;
	}
	
	private void setBtnBitmap(ImageButton btn, int i) {
		if ( null != btn ) {
			int btnImgRes = getBtnBitmapRes(bitmaps, i);
			
			// An id of 0 or below means none was given, so the generic normal icon is shown
			// instead.
			if ( btnImgRes > 0 ) {
				btn.setImageResource(btnImgRes);
			
			} else {
				btn.setImageResource(R.drawable.common_image_icon_normal);
			}
		
			String title = null;
			
			if ( null != titles ) {
				try {
					title = titles[i];
					
				} catch (ArrayIndexOutOfBoundsException ae) {
					title = null;
				}
			}

			// A null, missing or empty title falls back to the base class default for this
			// position; a given title has its outer spaces trimmed.
			if ( null == title || title.length() == 0 ) {
				String defaultTitle = getDefaultBtnTitle(i);
				
				btn.setHintString(defaultTitle);
			
			} else {
				title = title.trim();
				
				btn.setHintString(title);
			}
		}
	}
	
	private void setBtnBackground(final ImageButton btn, int i) {
		if ( null != btn ) {
			final int defaultBtnImgRes = getBtnBitmapRes(bitmaps, i);
			final int selectedBtnImgRes = getBtnBitmapRes(selectedBitmaps, i);
			
			// Read before the touch listener is replaced, so the balloon hint keeps working inside
			// the new listener.
			final OnTouchListener balloonOnTouchListener = btn.getBalloonTouchListener();
			btn.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if ( null != balloonOnTouchListener ) {
						balloonOnTouchListener.onTouch(v, event);
					}
					
					// On press the pressed icon wins, then the released icon, then the generic
					// pressed icon; on release the released icon or the generic normal icon comes
					// back. Example: a released id with pressed id 0 shows no change on press.
					if (MotionEvent.ACTION_DOWN == event.getAction()) {
						if (selectedBtnImgRes > 0) {
							btn.setImageResource(selectedBtnImgRes);
							
						} else {
							if (defaultBtnImgRes > 0) {
								btn.setImageResource(defaultBtnImgRes);
							
							} else {
								btn.setImageResource(R.drawable.common_image_icon_press);
								
							}
						}
					} else if (MotionEvent.ACTION_UP == event.getAction()) {
						if (defaultBtnImgRes > 0) {
							btn.setImageResource(defaultBtnImgRes);
						
						} else {
							btn.setImageResource(R.drawable.common_image_icon_normal);
						}
					}
					
					// Returning false leaves the event unconsumed, so the view's own touch and
					// click handling still runs.
					return false;
				}
			});
		}
	}
	
	private void getControls() {
		// IMAGE_BUTTONS_ID supplies the ids for positions 0 to 4; an id not found leaves the field
		// null, which the setters here check.
		btn1 = (ImageButton) findViewById(IMAGE_BUTTONS_ID[0]);
		btn2 = (ImageButton) findViewById(IMAGE_BUTTONS_ID[1]);
		btn3 = (ImageButton) findViewById(IMAGE_BUTTONS_ID[2]);
		btn4 = (ImageButton) findViewById(IMAGE_BUTTONS_ID[3]);
		btn5 = (ImageButton) findViewById(IMAGE_BUTTONS_ID[4]);
		
		imgBtnHintBubble = (TextView) findViewById(R.id.imageBtn_hint);
	}

	@Override
	public void setEventListener() {
		// Indexes passed to the base class are one-based, matching getButton.
		setEventListener(1, btn1);
		
		setEventListener(2, btn2);
		
		setEventListener(3, btn3);
		
		setEventListener(4, btn4);
		
		setEventListener(5, btn5);
		
		setEventListener(6, btn6);
		
		setEventListener(7, btn7);
		
		setEventListener(8, btn8);
	}
	
	public ImageButton getButton( int index ){
		ImageButton result = null;
		
		// Only indexes 1 to 5 resolve to a button; anything else returns null.
		if (index <= 0) {
			return result;
		}
		
		if (index > 5) {
			return result;
		}
		
		switch(index) {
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
	
	//提供给第三方调用，根据需要添加按钮
	public void setButtonSpec(final int index, ButtonSpec buttonSpec) {
		// index is one-based; an index outside 1 to 5 or a null spec makes the whole call do
		// nothing.
		final ImageButton btn = getButton(index);
		
		if(null != btn && null != buttonSpec) {
			// A hidden button is only set to GONE; none of the spec's other settings are applied.
			if(!buttonSpec.isVisible()) {
				btn.setVisibility(View.GONE);
				return;
			}
			
			String title = buttonSpec.getLabel();
			if(null != title) {
				btn.setHintString(title);
				// setHintString put back the bare balloon listener: chain it into the image swap
				// that setButtonsBitmap gave the button.
				if(null != bitmaps) {
					// index - 1 converts the one-based index to the zero-based positions used by
					// setButtonsBitmap.
					setBtnBackground(btn, index - 1);
				}
			}
			
			final Drawable unselectBackground = buttonSpec.getUnselectBackground();
			// Without an unselected image the button's current drawable is kept as the one to show
			// on release.
			Drawable defaultBitmap = btn.getDrawable();
			Drawable tmpUnselectBitmap = buttonSpec.getUnselectImage();
			if(null == tmpUnselectBitmap) {
				tmpUnselectBitmap = defaultBitmap;
			}
			final Drawable unselectBitmap = tmpUnselectBitmap;
			boolean isResetOnTouchByBg = null != unselectBackground;
			boolean isResetOnTouchByImg = null != unselectBitmap;
			if(isResetOnTouchByBg) {
				btn.setBackgroundDrawable(unselectBackground);
			}
			if(isResetOnTouchByImg) {
				btn.setImageDrawable(unselectBitmap);
			}
			
			// A disabled button takes the disabled drawables, becomes unclickable and gets no
			// click or touch listener from the spec.
			if(!buttonSpec.isEnabled()) {
				btn.setEnabled(false);
				
				Drawable disabledBackground = buttonSpec.getDisabledBackground();
				if(null != disabledBackground) {
					btn.setBackgroundDrawable(disabledBackground);
				}
				
				Drawable disabledBitmap = buttonSpec.getDisabledImage();
				if(null != disabledBitmap) {
					btn.setImageDrawable(disabledBitmap);
				}
				
				btn.setClickable(false);
				
				
				return ;
			}
			
			// Checked only for enabled buttons; a non-clickable one returns before any listener is
			// attached.
			if(!buttonSpec.isClickable()) {
				btn.setClickable(false);
				
				Drawable disclickableBackground = buttonSpec.getDisclickableBackground();
				if(null != disclickableBackground) {
					btn.setBackgroundDrawable(disclickableBackground);
				}
				Drawable disclickableBitmap = buttonSpec.getDisclickableImage();
				if(null != disclickableBitmap) {
					btn.setImageDrawable(disclickableBitmap);
				}
				return ;
			}
			
			
			OnClickListener mClickListener = buttonSpec.getOnClickListener();
			if(null != mClickListener) {
				btn.setOnClickListener(mClickListener);
			} else {
				setEventListener(index, btn);
			}
			
			
			// Swapping on touch needs both the unselected and the selected drawable
			final Drawable selectBackground = buttonSpec.getSelectBackground();
			if(null == selectBackground) {
				isResetOnTouchByBg = false;
			}
			final Drawable selectBitmap = buttonSpec.getSelectImage();
			if(null == selectBitmap) {
				isResetOnTouchByImg = false;
			}
			
			// Example: a spec with a selected image but no unselected image still swaps images,
			// because unselectBitmap fell back to the current drawable, while a selected
			// background without an unselected one swaps no background.
			boolean isResetOnTouch = isResetOnTouchByBg || isResetOnTouchByImg;
			final boolean isResetBackground = isResetOnTouchByBg;
			final boolean isResetImage = isResetOnTouchByImg;
			if(isResetOnTouch) {
				final OnTouchListener balloonTouchListener = btn.getBalloonTouchListener();
				// This listener replaces the one from setBtnBackground and forwards to the balloon
				// listener only while the button needs a hint.
				btn.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if(isResetBackground) {
								btn.setBackgroundDrawable(selectBackground);
							}
							if(isResetImage) {
								btn.setImageDrawable(selectBitmap);
							}

						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							if(isResetBackground) {
								btn.setBackgroundDrawable(unselectBackground);
							}
							if(isResetImage) {
								btn.setImageDrawable(unselectBitmap);
							}
						}
						if(btn.isNeedHint() && null != balloonTouchListener ){
							balloonTouchListener.onTouch(v, event);
						}
						return false;
					}
				});
				
			}
		}
	}
	
	public void setHintBubbleVisible(boolean isVisible) {
		// Both branches tolerate a null bubble, which is the case before initButtons.
		if (isVisible) {
			if (null != imgBtnHintBubble) {
				imgBtnHintBubble.setVisibility(VISIBLE);
			}
		
		} else {
			if (null != imgBtnHintBubble) {
				imgBtnHintBubble.setVisibility(GONE);
			}
		}
	}
	
	public void setHintBubbleText(String text){
		if(null != imgBtnHintBubble){
			imgBtnHintBubble.setText(text);
		}
	}
	
	/**
	 * Null buttons are skipped, so the no-argument form can pass all eight fields.
	 */
	public void releaseHintBubble(ImageButton btn){
		if(null != btn){
			btn.releaseBalloonHint();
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
}
