/*
 * Builds a vertical strip with one TextView per character of mLetters and turns touches on it into
 * letter events. Down and move events are hit-tested against the rows. The matching letter is
 * shown in a popup and passed to AlphabetListener.onChange, and up or cancel calls onUp and
 * restores the normal look. The popup lives in its own window, which createPopupLayout adds
 * through WindowManager during setup. It stays there until removePopupLayout is called, and it is
 * positioned in screen coordinates next to the touched row.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of letter index view.
 *
 */
public class LetterIndexerView extends LinearLayout {

    private static final String TAG = "LetterIndexerView";

    private List<String> mLetterList = new ArrayList<String>();

    private TextView mCurrentView;

    private RelativeLayout mPopupLayout;

    private TextView mPopupTextView;

    private int mNormalColor;

    private int mHighlightColor;

    private Drawable mNormalBackground;

    private Drawable mHighlightBackground;

    /**
     * Each character becomes one row, in order, so the default string gives 27 rows.
     */
    private String mLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * Reused buffer for the on-screen position of the touched row.
     */
    private int[] mLocation = new int[2];

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mWindowParams;

    public LetterIndexerView(Context context) {
        this(context, null);
    }

    public LetterIndexerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        setup();
    }

    /**
     * A null argument is ignored; an empty string leaves the strip with no rows.
     */
    public void setCustomLetters(String letters) {
        if (letters != null) {
            mLetters = letters;
            getLetters();
            redrawAlphabetView();
        }
    }

    private void getLetters() {
        mLetterList.clear();
        for (char letter : mLetters.toCharArray()) {
            mLetterList.add(String.valueOf(letter));
        }
    }

    /**
     * Rows get MATCH_PARENT height with weight 1, so the strip's height is split equally among
     * them; the tag holds the letter that listeners later receive.
     */
    private void redrawAlphabetView() {
        removeAllViews();
        if (mLetterList != null) {
            for (String letter : mLetterList) {
                TextView tv = new TextView(mContext);
                tv.setSingleLine();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(mNormalColor);
                tv.setText(letter);
                tv.setTag(letter);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.weight = 1.0f;
                tv.setLayoutParams(lp);

                addView(tv);
            }
        }
    }

    /**
     * Colors and drawables are loaded before redrawAlphabetView because it reads mNormalColor for
     * every row.
     */
    private void setup() {
        mNormalColor = getResources().getColor(R.color.letter_indexer_text_color);
        mHighlightColor = getResources().getColor(R.color.letter_indexer_text_color_press);
        mNormalBackground = getResources().getDrawable(R.drawable.listview_index_bg);
        mHighlightBackground = getResources().getDrawable(R.drawable.listview_index_bg_press);
        setBackground(mNormalBackground);

        getLetters();

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Up and cancel end the gesture: the popup is hidden, moved to 0,0 and the normal
                // colors return; any other action, including down and move, counts as a change.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setPopupLayoutInvisible();
                    updatePopupLayoutPosition(0, 0);
                    notifyAlphabetListenerOnUp();
                } else {
                    notifyAlphabetListenerOnChange(event);
                }
                // Returning true consumes the down event, so the following moves and the final up
                // reach this listener.
                return true;
            }

        });
        
        redrawAlphabetView();

        createPopupLayout();
    }

    private void notifyAlphabetListenerOnChange(final MotionEvent event) {
        toggleHighlight(new Predicate<TextView>() {

            @Override
            public boolean eval(TextView textView) {
                // getHitRect gives the row's bounds in this strip's coordinates, the same frame as
                // event.getX and getY, so no conversion is needed.
                Rect rect = new Rect();
                textView.getHitRect(rect);
                return rect.contains((int) event.getX(), (int) event.getY());
            }
            
        }, new Closure<TextView>() {

            @Override
            public void execute(TextView textView) {
                // This runs for every event over a letter, so a finger resting on one row sends
                // the same letter repeatedly.
                if(null != mListener) {
                    String letter = (String) textView.getTag();
                    mListener.onChange(letter);
                }
            }

        });
    }

    /**
     * Every row gets the highlight color, not just the hit one; only a row accepted by the
     * predicate updates the popup and reaches the closure. When no row matches, the popup keeps
     * whatever text, place and visibility it already had.
     */
    private void toggleHighlight(Predicate<TextView> predicate, Closure<TextView> closure) {
        setBackground(mHighlightBackground);
        for (int i = 0; i < getChildCount(); ++i) {
            // The cast assumes every child is a TextView, which holds while redrawAlphabetView is
            // the only code adding rows.
            TextView v = (TextView) getChildAt(i);
            v.setTextColor(mHighlightColor);

            if (predicate.eval(v)) {
                setPopupLayoutVisible();
                v.getLocationOnScreen(mLocation);
                updatePopupLayoutText((String) v.getTag());
                updatePopupLayoutPosition(mLocation[0], mLocation[1]);
                mCurrentView = v;
                
                if(null != closure) {
                    closure.execute(v);
                }
            }
        }
    }
    
    private void notifyAlphabetListenerOnUp() {
        setBackground(getResources().getDrawable(R.drawable.listview_index_bg));
        for (int i = 0; i < getChildCount(); ++i) {
            TextView v = (TextView) getChildAt(i);
            v.setTextColor(mNormalColor);
        }
        if (null != mListener) {
            mListener.onUp();
        }
    }

    private AlphabetListener mListener;

    public interface AlphabetListener {
        void onChange(String alphabet);
        
        void onUp();
    }

    public void setAlphabetListener(AlphabetListener listener) {
        mListener = listener;
    }

    protected void createPopupLayout() {
        if(mPopupLayout == null) {
            mPopupLayout = new RelativeLayout(mContext);
            mPopupLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mPopupLayout.setBackgroundResource(R.drawable.index_book_bg);
            mPopupLayout.setPadding(2, 2, 2, 2);
    
            mPopupTextView = new TextView(mContext);
            mPopupTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
            mPopupTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mPopupTextView.setTextColor(getResources().getColor(R.color.letter_popup_text_color));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mPopupTextView.setLayoutParams(lp);
    
            mPopupLayout.addView(mPopupTextView);
    
            mPopupLayout.setVisibility(View.INVISIBLE);
    
            // The window is not focusable and not touchable, so it never takes input away from the
            // strip; FLAG_LAYOUT_IN_SCREEN with top-left gravity makes x and y screen offsets,
            // matching getLocationOnScreen.
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mWindowParams = new WindowManager.LayoutParams();
            mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
            mWindowParams.x = 0;
            mWindowParams.y = 0;
            mWindowParams.height = LayoutParams.WRAP_CONTENT;
            mWindowParams.width = LayoutParams.WRAP_CONTENT;
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            mWindowParams.format = PixelFormat.TRANSPARENT;
            mWindowParams.windowAnimations = 0;
            // The popup is added once, while invisible, and later only has its visibility and
            // position changed.
            mWindowManager.addView(mPopupLayout, mWindowParams);
        }
    }
    
    /**
     * After this, position and visibility updates return early because they check for a null
     * popup.
     */
    public void removePopupLayout() {
        if(mPopupLayout != null) {
            mWindowManager.removeView(mPopupLayout);
            mPopupLayout = null;
        }
    }
    
    public void updatePopupLayoutPosition(int x, int y) {
        if (mPopupLayout == null) {
            return;
        }
        int width = mPopupLayout.getWidth();
        int height = mPopupLayout.getHeight();
        
        // Example: a row at screen (1000, 500), a 200x200 popup and a 16 px margin give x = 1000 -
        // 200 - 16 = 784 and y = 500 - 100 = 400, centering the popup on the row's top edge.
        mWindowParams.x = x - width - getResources().getDimensionPixelOffset(R.dimen.letter_popup_layout_right_margin);
        mWindowParams.y = y - height / 2;
        mWindowManager.updateViewLayout(mPopupLayout, mWindowParams);
    }
    
    private void updatePopupLayoutText(String str) {
        mPopupTextView.setText(str);
    }

    private void setPopupLayoutVisible() {
        if (mPopupLayout == null) {
            return;
        }
        mPopupLayout.setVisibility(View.VISIBLE);
    }

    private void setPopupLayoutInvisible() {
        if (mPopupLayout == null) {
            return;
        }
        mPopupLayout.setVisibility(View.INVISIBLE);
    }
    
    interface Predicate<T> {
        boolean eval(T arg);
    }
    
    interface Closure<T> {
        void execute(T arg);
    }
}
