/*
 * A two-line row built on BaseOnTouchView: a left image, a title and a subtitle found by id in the
 * inflated layout, plus an optional right view added at runtime. The image and subtitle setters
 * hide their view when given null or 0, so a row without them collapses. One
 * TwoLineTextViewClickListener receives both the per-part callbacks and a general onLayoutClick.
 * The per-part handlers are wired by initClickListener when a non-null listener is set, and
 * setRightView wires the right view itself if a listener is already present. D-pad center presses
 * that the base class leaves unhandled also count as a layout click.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.R;

public class CooldroidTwoLineTextView extends BaseOnTouchView {
    /**
     * These fields stay null if the layout lacks the matching ids, which is why every accessor
     * checks them first.
     */
    protected ImageView mLeftImage;

    protected TextView mTitleView;

    protected TextView mSubTitleView;

    /**
     * At most one right view is held; setRightView removes the previous one before adding another.
     */
    protected View mRightView;

    public CooldroidTwoLineTextView(Context context) {
        this(context, null);
    }

    public CooldroidTwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // The layout must be in place before the findViewById calls below read from mView.
        setViewResid(33685546);

        mLeftImage = (ImageView) mView.findViewById(R.id.cool_image);
        mTitleView = (TextView) mView.findViewById(R.id.first_line);
        mSubTitleView = (TextView) mView.findViewById(R.id.second_line);

        setToggleBackground(true);
        setFocusChangeListener(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class gets the key first. The listener runs only when the base returns false
        // for D-pad center, and the press is then reported as handled.
        boolean hadHandle = super.onKeyDown(keyCode, event);
        if ((!hadHandle) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && (null != mClickListener)) {
            mClickListener.onLayoutClick(this);
            hadHandle = true;
        }
        return hadHandle;
    }

    /**
     * 设置第一行文字
     * 
     * @param aTitle
     */
    public final void setTitle(CharSequence aTitle) {
        if (null != mTitleView) {
            mTitleView.setText(aTitle);
        }
    }

    /**
     * 设置第一行文字
     * 
     * @param aTitle
     */
    public final void setTitle(int aTitle) {
        if (null != mTitleView) {
            mTitleView.setText(aTitle);
        }
    }

    /**
     * 获取第一行文字
     */
    public final CharSequence getTitle() {
        return (null != mTitleView) ? mTitleView.getText() : null;
    }

    /**
     * 设置第一行文字颜色
     * 
     * @param aTitleColor
     */
    public final void setTitleTextColor(int aTitleColor) {
        if (null != mTitleView) {
            mTitleView.setTextColor(aTitleColor);
        }
    }

    /**
     * 设置第一行文字颜色
     * 
     * @param aTitleColor
     */
    public final void setTitleTextColor(ColorStateList aTitleColor) {
        if (null != mTitleView) {
            mTitleView.setTextColor(aTitleColor);
        }
    }

    /**
     * 设置第二行文字
     * 
     * @param aSubTitle
     */
    public final void setSubTitle(CharSequence aSubTitle) {
        if (null != mSubTitleView) {
            // Only null hides the subtitle; an empty string sets empty text and leaves the view
            // visible.
            mSubTitleView.setText(aSubTitle);
            // 如果没有设置副标题，隐藏这个TextView
            mSubTitleView.setVisibility(null != aSubTitle ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * 设置第二行文字
     * 
     * @param aSubTitle
     */
    public final void setSubTitle(int aSubTitle) {
        if (null != mSubTitleView) {
            // 0 means no subtitle: the earlier text is kept but the view is hidden; any other id
            // sets the text and shows it.
            if (0 != aSubTitle) {
                mSubTitleView.setText(aSubTitle);
            }
            // 如果没有设置副标题，隐藏这个TextView
            mSubTitleView.setVisibility(0 != aSubTitle ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * 设置第二行文字颜色
     * 
     * @param aSubTitleColor
     */
    public final void setSubTitleTextColor(int aSubTitleColor) {
        if (null != mSubTitleView) {
            mSubTitleView.setTextColor(aSubTitleColor);
        }
    }

    /**
     * 设置第二行文字颜色
     * 
     * @param aSubTitleColor
     */
    public final void setSubTitleTextColor(ColorStateList aSubTitleColor) {
        if (null != mSubTitleView) {
            mSubTitleView.setTextColor(aSubTitleColor);
        }
    }

    /**
     * 获取第二行文字
     */
    public final CharSequence getSubTitle() {
        return (null != mSubTitleView) ? mSubTitleView.getText() : null;
    }

    /**
     * 设置左边图片
     * 
     * @param aLeftImage
     */
    public final void setLeftImage(Drawable aLeftImage) {
        if (null != mLeftImage) {
            mLeftImage.setImageDrawable(aLeftImage);
            // 如果没有设置左侧图片，隐藏这个 ImageView
            mLeftImage.setVisibility(null != aLeftImage ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * 设置左边图片
     * 
     * @param aLeftImage
     */
    public final void setLeftImage(int aLeftImage) {
        if (null != mLeftImage) {
            // 0 hides the image view; any other id shows it.
            mLeftImage.setImageResource(aLeftImage);
            // 如果没有设置左侧图片，隐藏这个 ImageView
            mLeftImage.setVisibility(0 != aLeftImage ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * 获取左边图片
     */
    public final Drawable getLeftImage() {
        return (null != mLeftImage) ? mLeftImage.getDrawable() : null;
    }

    /**
     * 设置点击监听器
     * 
     * @param aTwoLineTextViewClickListener
     */
    public final void setClickListener(
            TwoLineTextViewClickListener aTwoLineTextViewClickListener) {
        // Setting null leaves the earlier handlers attached. Each of them checks mClickListener at
        // click time, so they then do nothing.
        mClickListener = aTwoLineTextViewClickListener;
        if (null != mClickListener) {
            // Runs again on each non-null set and replaces the handlers on the parts. The right
            // view is covered here only if it was added before this call.
            initClickListener();
        }
    }

    /**
     * 获取点击监听器
     */
    public final TwoLineTextViewClickListener getClickListener() {
        return mClickListener;
    }

    public void setRightView(View aView) {
        // Nothing happens if the inflated root is not a ViewGroup, since the right view is added
        // as its child.
        if (null != mView && mView instanceof ViewGroup) {
            if (null == aView) {
                if (null != mRightView) {
                    ((ViewGroup) mView).removeView(mRightView);
                    mRightView = null;
                }
            } else {
                // The old view is removed first so only one right view sits in the layout; addView
                // appends the new one after the existing children.
                if (null != mRightView) {
                    ((ViewGroup) mView).removeView(mRightView);
                }
                ((ViewGroup) mView).addView(aView);
                mRightView = aView;
                // Wired here only if a listener already exists; otherwise setClickListener wires
                // it later through initClickListener.
                if (null != mClickListener) {
                    mRightView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (null != mClickListener) {
                                mClickListener.onRightViewClick(v);
                                mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                            }
                        }
                    });
                }
            }
        }
    }

    public View getRightView() {
        return mRightView;
    }

    /**
     * Shared by every click handler and read at click time; protected so subclasses can use it.
     */
    protected TwoLineTextViewClickListener mClickListener;

    /**
     * A concrete class with empty methods, so callers override only the callbacks they need. Each
     * part click calls its own method, then onLayoutClick with the whole row.
     */
    public static class TwoLineTextViewClickListener {
        public void onLeftImageClick(View aView) {
        }

        public void onRightViewClick(View aView) {
        }

        public void onLayoutClick(View aView) {
        }

        public void onTitleClick(View aView) {
        }

        public void onSubTitleClick(View aView) {
        }

    }

    /**
     * Each handler reports the tapped part first and then calls onLayoutClick, so a caller that
     * overrides only onLayoutClick still hears every click.
     */
    private final void initClickListener() {
        if (null != mLeftImage) {
            mLeftImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (null != mClickListener) {
                        mClickListener.onLeftImageClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
        if (null != mTitleView) {
            mTitleView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (null != mClickListener) {
                        mClickListener.onTitleClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
        if (null != mSubTitleView) {
            mSubTitleView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (null != mClickListener) {
                        mClickListener.onSubTitleClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }
        if (null != mRightView) {
            mRightView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (null != mClickListener) {
                        mClickListener.onRightViewClick(v);
                        mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                    }
                }
            });
        }

        // Taps that no part consumes reach onLayoutClick alone.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mClickListener) {
                    mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
                }
            }
        });
    }
}
