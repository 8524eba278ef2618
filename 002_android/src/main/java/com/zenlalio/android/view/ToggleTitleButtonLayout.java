/*
 * Manages up to three title buttons that already exist in the layout as child views with fixed
 * ids. After inflation, and again on every change of the button count, initial() builds a fresh
 * ToggleButtonSpec holding the Button references, a background drawable per position and text
 * resource ids. It then shows the first N buttons with backgrounds that depend on their position
 * and hides the rest. Texts and a click processor are later bound to the shown buttons through the
 * spec, whose accessors check every index against the array bounds. Clicks are routed by position
 * to the first, second or third callback of a ToggleTitleButtonProcessor.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlalio.android.R;

public class ToggleTitleButtonLayout extends LinearLayout {

    /**
     * Count used until setButtonCount is called; with it, onFinishInflate shows button 0 and hides
     * the other two.
     */
    private static final int DEFAULT_BUTTON_COUNT = 1;

    /**
     * The layout offers exactly three button ids, so initial() returns without building anything
     * for larger counts.
     */
    private static final int DEFAULT_MAX_BUTTON_COUNT = 3;

    private static final int BUTTON_INDEX_0 = 0;

    private static final int BUTTON_INDEX_1 = 1;

    private static final int BUTTON_INDEX_2 = 2;

    private int buttonCount = DEFAULT_BUTTON_COUNT;

    /**
     * Replaced by a new instance on each initial(), so texts stored before a count change are
     * dropped and getButtonTexts returns null until they are set again.
     */
    private ToggleButtonSpec togBtnSpec;

    public ToggleTitleButtonLayout(Context context) {
        super(context);

    }

    public ToggleTitleButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initial() {
        if (buttonCount > DEFAULT_MAX_BUTTON_COUNT) {
            return;
        }

        togBtnSpec = new ToggleButtonSpec();

        initialButton();
    }

    /**
     * The arrays are sized to the count, so spec lookups past it read back as null. The second
     * loop hides positions from the count up to three; for example, count 2 hides only button 2.
     */
    private void initialButton() {
        togBtnSpec.setButtons(new Button[buttonCount]);
        togBtnSpec.setBgDrawables(new Drawable[buttonCount]);

        for (int index = 0; index < buttonCount; index++) {
            buildButton(index);
            buildBgDrawable(index);
            bindBgDrawable(index);
        }

        for (int index = buttonCount; index < DEFAULT_MAX_BUTTON_COUNT; index++) {
            hideButton(index);
        }
    }

    /**
     * Maps the position to its fixed id; the null check covers a layout without that child.
     */
    private void hideButton(int index) {
        int[] ids = {R.id.toggle_title_button_0, R.id.toggle_title_button_1, R.id.toggle_title_button_2};
        View b = findViewById(ids[index]);
        if (null != b) {
            b.setVisibility(View.GONE);
        }
    }

    /**
     * Every case stores the found view in the spec and makes it visible, which undoes an earlier
     * hideButton when the count grows.
     */
    private void buildButton(int index) {
        Button b = null;

        switch (index) {
            case BUTTON_INDEX_0:
                b = (Button)findViewById(R.id.toggle_title_button_0);
                togBtnSpec.setButton(index, b);
                b.setVisibility(View.VISIBLE);
                break;

            case BUTTON_INDEX_1:
                b = (Button)findViewById(R.id.toggle_title_button_1);
                togBtnSpec.setButton(index, b);
                b.setVisibility(View.VISIBLE);
                break;

            case BUTTON_INDEX_2:
                b = (Button)findViewById(R.id.toggle_title_button_2);
                togBtnSpec.setButton(index, b);
                b.setVisibility(View.VISIBLE);
                break;

            default:
        }
    }

    // only support 1-3 buttons(max 3)
    private void buildBgDrawable(int index) {
        // Picks the shape by position. Count 1 gets the single style; otherwise index 0 takes the
        // left style, the last index (count - index == 1) the right style, and any middle index
        // the center style. Count 3 gives left, center, right; count 2 gives left then right.
        if (buttonCount == DEFAULT_BUTTON_COUNT) {
            togBtnSpec.setDrawable(index, getDrawableBySID(R.drawable.common_toggle_title_button_single_style));
        } else if (index == BUTTON_INDEX_0) {
            togBtnSpec.setDrawable(index, getDrawableBySID(R.drawable.common_toggle_title_button_double_left_style));
        } else if (buttonCount - index == DEFAULT_BUTTON_COUNT) {
            togBtnSpec.setDrawable(index, getDrawableBySID(R.drawable.common_toggle_title_button_double_right_style));
        } else {
            togBtnSpec.setDrawable(index, getDrawableBySID(R.drawable.common_toggle_title_button_center_style));
        }
    }

    /**
     * mContext is the context field inherited from View.
     */
    private Drawable getDrawableBySID(int sid) {
        return mContext.getResources().getDrawable(sid);
    }

    private void bindBgDrawable(int index) {
        Button b = togBtnSpec.getButton(index);
        if (null != b) {
            b.setBackgroundDrawable(togBtnSpec.getBgDrawable(index));
        }
    }

    /**
     * getText returns -1 when no text array is set or the index is past its end, so such buttons
     * keep their current label.
     */
    private void bindButtonText(int index) {
        Button b = togBtnSpec.getButton(index);
        int text = togBtnSpec.getText(index);
        if ((null != b) && (text != -1)) {
            b.setText(text);
        }
    }

    private void bindButtonTextController() {
        for(int index = 0; index < buttonCount; index++) {
            bindButtonText(index);
        }
    }

    public int getButtonCount() {
        return buttonCount;
    }
    /**
     * Zero and negative counts are ignored. Any positive count rebuilds the buttons at once, but
     * counts above three make initial() return early.
     */
    public void setButtonCount(int buttonCount) {
        if (buttonCount > 0) {
            this.buttonCount = buttonCount;
            initial();
        }
    }

    public Button getButton(int index) {
        return togBtnSpec.getButton(index);
    }

    /**
     * The array is stored by reference and applied only to the first buttonCount positions. A
     * shorter array leaves the remaining labels unchanged; extra entries in a longer one are
     * ignored.
     */
    public void setButtonTexts(int[] texts) {
        togBtnSpec.setTexts(texts);

        bindButtonTextController();
    }

    public int[] getButtonTexts() {
        return togBtnSpec.getTexts();
    }

    /**
     * Only buttons within the current count get a listener, so this must follow setButtonCount;
     * buttons shown later by a larger count stay without one.
     */
    public void setToggleTitleButtonProcessor(final ToggleTitleButtonProcessor processor) {
        for (int index = 0; index < buttonCount; index++) {
            setButtonOnClick(index, processor);

        }

    }

    @Override
    protected void onFinishInflate() {
        // Runs here because buildButton and hideButton look up the inflated children with
        // findViewById.
        initial();

        super.onFinishInflate();
    }

    private void setButtonOnClick(int index, final ToggleTitleButtonProcessor processor) {
        Button b = togBtnSpec.getButton(index);

        if ((b != null) && (processor != null)) {
            switch (index) {
                case BUTTON_INDEX_0:
                    b.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            processor.onFirstButtonClick(v);
                        }

                    });
                    break;

                case BUTTON_INDEX_1:
                    b.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            processor.onSecondButtonClick(v);
                        }

                    });
                    break;

                case BUTTON_INDEX_2:
                    b.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            processor.onThirdButtonClick(v);

                        }

                    });
                    break;
            }
        }
    }

    /**
     * Keeps per-position state in arrays indexed by button position. The button and drawable
     * arrays are sized to buttonCount, while texts is whatever array the caller passed.
     */
    private class ToggleButtonSpec {

        private Button[] mButtons;

        private Drawable[] bgDrawables;

        private int[] texts;

        /**
         * Each getter returns null (or -1 for texts) when its array is unset or the index is out
         * of range, and each setter ignores such an index.
         */
        public Drawable getBgDrawable(int index) {
            Drawable d = null;
            if (bgDrawables != null) {
                if ((index >= 0) && (bgDrawables.length > index)) {
                    d = bgDrawables[index];

                }
            }

            return d;
        }

        public void setDrawable(int index, Drawable d) {
            if (bgDrawables != null) {
                if ((index >= 0) && (bgDrawables.length > index)) {
                    bgDrawables[index] = d;
                }
            }
        }

        public void setBgDrawables(Drawable[] bgDrawables) {
            this.bgDrawables = bgDrawables;
        }

        public Button getButton(int index) {
            Button b = null;
            if (mButtons != null) {
                if ((index >= 0) && (mButtons.length > index)) {
                    b = mButtons[index];

                }

            }
            return b;
        }

        public void setButton(int index, Button b) {
            if (mButtons != null) {
                if ((index >= 0) && (mButtons.length > index)) {
                    mButtons[index] = b;
                }
            }
        }

        public void setButtons(Button[] mButtons) {
            this.mButtons = mButtons;
        }

        public int getText(int index) {
            int text = -1;

            if (texts != null) {
                if ((index >= 0) && (texts.length > index)) {
                    text = texts[index];

                }
            }

            return text;
        }

        public int[] getTexts() {
            return texts;
        }

        public void setTexts(int[] texts) {
            this.texts = texts;
        }
    }

    /**
     * The callback is chosen by button position: index 0 calls onFirstButtonClick, 1 the second
     * and 2 the third.
     */
    public static abstract class ToggleTitleButtonProcessor {

        public abstract void onFirstButtonClick(View view);

        public abstract void onSecondButtonClick(View view);

        public abstract void onThirdButtonClick(View view);

    }
}
