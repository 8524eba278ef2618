/*
 * Wraps a row layout holding up to five child views, looked up by id: a left image, a left text, a
 * center content text, a right text and a right image. It offers setters for their content, color,
 * size and visibility. Content setters first make their target visible while auto-visibility is
 * on, so filling a slot also shows it. Default padding and text sizes are read from integer
 * resources at construction. They are applied only by setDefaultRound, which the list views in
 * this package call when their isRound() is true.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;

public class GenListRowView extends LinearLayout {
    private ImageView mLeftImageView;

    private TextView mLeftAttrView;

    private TextView mContentView;

    private TextView mRightAttrView;

    private ImageView mRightImageView;

    /**
     * While true, each content setter makes its target view visible. Only setDefaultRound changes
     * this flag, and it sets it back to true before returning.
     */
    private boolean autoVisible = true;

    public GenListRowView(Context context) {
        super(context);
        mContext = context;
        initStyle(mContext);
        initialize();
    }

    public GenListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation has finished, so for inflated rows the id lookups
        // run here rather than in the two-argument constructor.
        initialize();
        super.onFinishInflate();
    }

    /**
     * Default style values. The padding is applied in pixels through setPadding, and the text
     * sizes go to TextView.setTextSize(float), which reads them as scaled sp units.
     */
    private int defaultPadding;
    private int defaultLeftTextSize;
    private int defaultContentTextSize;
    private int defaultRightTextSize;

    /**
     * Reads the four integer style defaults from fixed resource ids through ResourceUtils, filling
     * the fields that setDefaultRound later applies.
     */
    private void initStyle(Context context) {
        defaultPadding = ResourceUtils.getInt(34275342, mContext);
        defaultLeftTextSize = ResourceUtils.getInt(34275343, mContext);
        defaultContentTextSize = ResourceUtils.getInt(34275344, mContext);
        defaultRightTextSize = ResourceUtils.getInt(34275345, mContext);
    }

    /**
     * An id missing from the inflated layout leaves its field null, and the setters and getters
     * for that slot then throw NullPointerException or return null.
     */
    private void initialize() {
        mLeftImageView = (ImageView) findViewById(R.id.generalLvItemLeftImg);
        mRightImageView = (ImageView) findViewById(R.id.generalLvItemRightImg);
        mLeftAttrView = (TextView) findViewById(R.id.generalLvItemLeftAttr);
        mRightAttrView = (TextView) findViewById(R.id.generalLvItemRightAttr);
        mContentView = (TextView) findViewById(R.id.generalLvItemContent);
    }

    /**
     * Takes a raw visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE and
     * applies it whatever the auto-visibility flag says.
     */
    public final void setLeftImageView(int visible) {
        mLeftImageView.setVisibility(visible);
    }

    public final void setRightImageView(int visible) {
        mRightImageView.setVisibility(visible);
    }

    public final void setLeftAttrView(int visible) {
        mLeftAttrView.setVisibility(visible);
    }

    public final void setRightAttrView(int visible) {
        mRightAttrView.setVisibility(visible);
    }

    public final void setContentView(int visible) {
        mContentView.setVisibility(visible);
    }

    public final ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public final ImageView getRightImageView() {
        return mRightImageView;
    }

    public final TextView getLeftAttrView() {
        return mLeftAttrView;
    }

    public final TextView getRightAttrView() {
        return mRightAttrView;
    }

    public final TextView getContentView() {
        return mContentView;
    }

    /**
     * The view is shown before the image is set, so with auto-visibility on, a previously hidden
     * slot reappears carrying its new image.
     */
    public final void setLeftImage(int resid) {
        visible(mLeftImageView);
        mLeftImageView.setImageResource(resid);
    }

    public final void setLeftImage(Drawable drawable) {
        visible(mLeftImageView);
        mLeftImageView.setImageDrawable(drawable);
    }

    public final void setLeftImage(Bitmap bm) {
        visible(mLeftImageView);
        mLeftImageView.setImageBitmap(bm);
    }

    public final void setLeftImageVisible(boolean visibility) {
        LayoutUtils.setViewVisible(mLeftImageView, visibility);
    }
    
    public final void setRightImage(int resid) {
        visible(mRightImageView);
        mRightImageView.setImageResource(resid);
    }
    
    public final void setRightImage(Drawable drawable) {
        visible(mRightImageView);
        mRightImageView.setImageDrawable(drawable);
    }
    
    public final void setRightImage(Bitmap bm) {
        visible(mRightImageView);
        mRightImageView.setImageBitmap(bm);
    }
    
    /**
     * Sets a fixed drawable resource id on the right image, showing the view the same way as the
     * other right-image setters.
     */
    public final void setRightImage(){
       this.setRightImage(34078855);
    }
    
    public final void setRightImageVisible(boolean visibility) {
        LayoutUtils.setViewVisible(mRightImageView, visibility);
    }

    public final void setLeftAttrText(CharSequence text) {
        visible(mLeftAttrView);
        mLeftAttrView.setText(text);
    }
    
    public final void setLeftAttrText(int resid) {
        visible(mLeftAttrView);
        mLeftAttrView.setText(resid);
    }
    
    /**
     * resid must name a color or color state list resource, because it is resolved with
     * getColorStateList. For a packed literal color such as 0xFF0000FF, use
     * setLeftAttrTextColorByArgb instead.
     */
    public final void setLeftAttrTextColor(int resid) {
        mLeftAttrView.setTextColor(mContext.getResources().getColorStateList(resid));
    }
    
    public final void setLeftAttrTextColorByArgb(int color) {
        mLeftAttrView.setTextColor(color);
    }

    /**
     * The size goes to TextView.setTextSize(float), so 14f means 14 scaled pixels (sp), not raw
     * pixels.
     */
    public final void setLeftAttrTextSize(float size) {
        mLeftAttrView.setTextSize(size);
    }

    public final void setLeftAttrViewVisible(boolean visibility) {
        LayoutUtils.setViewVisible(mLeftAttrView, visibility);
    }
    
    public final void setRightAttrText(CharSequence text) {
        visible(mRightAttrView);
        mRightAttrView.setText(text);
    }
    
    public final void setRightAttrText(int resid) {
        visible(mRightAttrView);
        mRightAttrView.setText(resid);
    }
    
    public final void setRightAttrTextColor(int resid) {
        mRightAttrView.setTextColor(mContext.getResources().getColorStateList(resid));
    }
    
    public final void setRightAttrTextColorByArgb(int color) {
        mRightAttrView.setTextColor(color);
    }
    
    public final void setRightAttrTextSize(float size) {
        mRightAttrView.setTextSize(size);
    }
    
    public final void setRightAttrViewVisible(boolean visibility) {
        LayoutUtils.setViewVisible(mRightAttrView, visibility);
    }

    public final void setContentText(CharSequence text) {
        visible(mContentView);
        mContentView.setText(text);
    }

    public final void setContentText(int resid) {
        visible(mContentView);
        mContentView.setText(resid);
    }
    
    public final void setContentTextColor(int resid) {
        mContentView.setTextColor(mContext.getResources().getColorStateList(resid));
    }
    
    public final void setContentTextColorByArgb(int color) {
        mContentView.setTextColor(color);
    }

    public final void setContentTextSize(float size) {
        mContentView.setTextSize(size);
    }
    
    public final void setContentViewVisible(boolean visibility) {
        LayoutUtils.setViewVisible(mContentView, visibility);
    }

    /**
     * Every content setter calls this. It does nothing while auto-visibility is off, so the view
     * keeps whatever visibility it already had.
     */
    private void visible(View view) {
        if (getAutoVisibleView())
            view.setVisibility(View.VISIBLE);
    }

    private void setAutoVisibleView(boolean autoVisible) {
        this.autoVisible = autoVisible;
    }

    private boolean getAutoVisibleView() {
        return autoVisible;
    }

    /**
     * Applies the round style. The left text gets the default left padding, with its other three
     * padding sides set to 0, and the three text views get their default sizes. Auto-visibility is
     * switched off around the styling and then set to true, not back to its earlier value.
     */
    void setDefaultRound() {
        setAutoVisibleView(false);
        getLeftAttrView().setPadding(defaultPadding, 0, 0, 0);
        setLeftAttrTextSize(defaultLeftTextSize);
        setContentTextSize(defaultContentTextSize);
        setRightAttrTextSize(defaultRightTextSize);
        setAutoVisibleView(true);
    }
}
