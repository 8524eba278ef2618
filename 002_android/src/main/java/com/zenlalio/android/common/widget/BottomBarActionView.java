/*
 * Compound bottom-bar button that inflates its own layout and exposes an icon, a bracket
 * background and a title. Click listeners and the enabled state are passed on to the inner views,
 * so the clickable area is the inner action frame rather than this outer layout.
 */
package com.zenlalio.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BottomBarActionView extends FrameLayout {

    private ImageView mIconView;
    private ImageView mBracketView;
    private FrameLayout mActionView;
    private TextView mTitleView;

    public BottomBarActionView(Context context) {
        this(context, null);
    }

    public BottomBarActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(33685589, this);

        mIconView = (ImageView) findViewById(33816803);
        mBracketView = (ImageView) findViewById(33816802);
        mActionView = (FrameLayout) findViewById(33816801);
        mTitleView = (TextView) findViewById(33816804);
    }

    public void setIcon(Drawable icon) {
    	mIconView.setImageDrawable(icon);
    }

    /**
     * The bracket drawable becomes the view's background rather than its image content.
     */
    public void setBracket(Drawable bracket) {
    	mBracketView.setBackground(bracket);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * Registers the listener on the inner action frame, not on this FrameLayout, so
     * super.setOnClickListener is never reached.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mActionView.setOnClickListener(l);
    }

    public View getIconView() {
        return mIconView;
    }

    @Override
    @RemotableViewMethod
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        mActionView.setEnabled(b);
        mIconView.setEnabled(b);
        mBracketView.setEnabled(b);
        mTitleView.setEnabled(b);

        // Besides enabling each child, the whole button fades to 30% opacity when disabled and
        // returns to full opacity when enabled.
        if (b) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }
}
