/*
 * Row of three shortcut entries inflated from a fixed layout into this view, each entry a
 * container holding a text and an image. Views are looked up once during construction, so callers
 * can use the setters for each entry's label, image and click listener right after creating the
 * view.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;

public class ShortCutItemLayout extends LinearLayout {

    /**
     * Views of the first entry; the second and third groups below follow the same pattern.
     */
    ImageView mFirstImage;
    TextView mFirstText;
    LinearLayout mFirstShortCutItem;

    ImageView mSecondImage;
    TextView mSecondText;
    LinearLayout mSecondShortCutItem;

    ImageView mThirdImage;
    TextView mThirdText;
    LinearLayout mThirdShortCutItem;

    private static final String TAG = "ShortCutItemLayout";

    public ShortCutItemLayout(Context context) {
        this(context, null);
    }

    public ShortCutItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with a null attribute set and zero default style, so
     * init runs once whichever constructor is used.
     */
    public ShortCutItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates with this view as root, so the entries become its children; each text and image is
     * looked up inside its own entry container rather than across the whole view.
     */
    private void init(Context context) {
        inflate(context, R.layout.shortcut_layout, this);
        mFirstShortCutItem = (LinearLayout) findViewById(R.id.shortcut_add_item);
        mFirstText = (TextView) mFirstShortCutItem.findViewById(R.id.shortcut_add_item_text);
        mFirstImage = (ImageView) mFirstShortCutItem.findViewById(R.id.shortcut_add_item_image);

        mSecondShortCutItem = (LinearLayout) findViewById(R.id.shortcut_scan_item);
        mSecondText = (TextView) mSecondShortCutItem.findViewById(R.id.shortcut_scan_item_text);
        mSecondImage = (ImageView) mSecondShortCutItem.findViewById(R.id.shortcut_scan_item_image);

        mThirdShortCutItem = (LinearLayout) findViewById(R.id.shortcut_record_item);
        mThirdText = (TextView) mThirdShortCutItem.findViewById(R.id.shortcut_record_item_text);
        mThirdImage = (ImageView) mThirdShortCutItem.findViewById(R.id.shortcut_record_item_image);
    }

    public final void setFirstItemText(CharSequence text) {
        mFirstText.setText(text);
    }

    public final void setFirstItemTmage(int resid) {
        mFirstImage.setImageResource(resid);
    }

    public final void setSecondItemText(CharSequence text) {
        mSecondText.setText(text);
    }

    public final void setSecondItemTmage(int resid) {
        mSecondImage.setImageResource(resid);
    }

    public final void setThirdItemText(CharSequence text) {
        mThirdText.setText(text);
    }

    public final void setThirdItemTmage(int resid) {
        mThirdImage.setImageResource(resid);
    }

    /**
     * The listener goes on the entry container, not on its text or image view.
     */
    public final void setFirstItemOnClickListener(OnClickListener listener) {
        mFirstShortCutItem.setOnClickListener(listener);
    }

    public final void setSecondItemOnClickListener(OnClickListener listener) {
        mSecondShortCutItem.setOnClickListener(listener);
    }

    public final void setThirdItemOnClickListener(OnClickListener listener) {
        mThirdShortCutItem.setOnClickListener(listener);
    }
}
