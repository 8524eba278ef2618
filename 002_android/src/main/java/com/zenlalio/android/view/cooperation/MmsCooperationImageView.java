/*
 * A WebView that shows an image loaded from a path and, on a tap, opens a CooperationPopupMenu for
 * it. The setters for linkified data, filter string, content and extras keep a local copy and
 * write the same value into one CooperationBean, which init creates with cooperation type 4. That
 * bean therefore carries the latest values when it is handed to the menu. Both the click listener
 * and a single-finger release in onTouchEvent pass the bean and this view to the menu, then call
 * show with the title or a fallback text.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenlalio.android.cooperation.CooperationBean;

public class MmsCooperationImageView extends WebView {
    /**
     * Created once in init, and the setters below write into it, so it must exist before any
     * setter runs; the constructor chain ensures this.
     */
    CooperationBean cooperationBean;
    private int mCooperationType = 4;
    private Parcelable mContent;
    private Bundle mExtras;
    private String mFilterString;
    private String mLinkifiedData;
    private CooperationPopupMenu popupMenu;
    private String mTitle;

    public MmsCooperationImageView(Context context) {
        this(context, null);
    }

    public MmsCooperationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MmsCooperationImageView(Context context, AttributeSet attrs,
        int defStyle) {
        // Every constructor chains down to this one, so init runs once per view.
        super(context, attrs, defStyle);
        init();
    }

    public final void setTitle(String title) {
        this.mTitle = title;
    }

    public void setMainMenuWidth(int mainMenuWidth) {
    }

    private void init() {
        this.popupMenu = new CooperationPopupMenu(this.mContext);
        this.cooperationBean = new CooperationBean();
        this.cooperationBean.setCooperationType(this.mCooperationType);

        // Click path: hands over the bean, sets the view and shows the menu, falling back to a
        // string resource when no title is set.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MmsCooperationImageView.this.popupMenu.setCooperationBean(MmsCooperationImageView.this.cooperationBean);
                MmsCooperationImageView.this.popupMenu
                    .setView(MmsCooperationImageView.this);

                String localText = MmsCooperationImageView.this.mTitle;
                if (localText == null) {
                    localText = MmsCooperationImageView.this.mContext
                        .getResources().getString(34209849);
                }
                MmsCooperationImageView.this.popupMenu.show(localText);
            }
        });
    }

    public final String getLinkifiedData() {
        return this.mLinkifiedData;
    }

    public final int getCooperationType() {
        return this.mCooperationType;
    }

    public final String getFilterString() {
        return this.mFilterString;
    }

    public final Parcelable getContent() {
        return this.mContent;
    }

    public final Bundle getExtras() {
        return this.mExtras;
    }

    public final void setLinkifiedData(String linkifiedData) {
        this.mLinkifiedData = linkifiedData;
        this.cooperationBean.setLinkifiedData(linkifiedData);
    }

    public final void setFilterString(String filterString) {
        this.mFilterString = filterString;
        this.cooperationBean.setFilterString(filterString);
    }

    public final void setContent(Parcelable content) {
        this.mContent = content;
        this.cooperationBean.setContent(content);
    }

    public final void setExtras(Bundle extras) {
        this.mExtras = extras;
        this.cooperationBean.setExtras(extras);
    }

    public boolean onTouchEvent(MotionEvent evt) {
        int action = evt.getAction();
        int pointerCount = evt.getPointerCount();

        // Only a single-finger ACTION_UP (action 1) opens the menu. Any other event, such as a
        // press, a move or a multi-touch gesture, goes to WebView's own handling.
        if ((1 != pointerCount) || (1 != action)) {
            return super.onTouchEvent(evt);
        }
        this.popupMenu.setCooperationBean(this.cooperationBean);
        this.popupMenu.setView(this);

        String text = this.mTitle;
        if (text == null) {
            // Unlike the click path, a missing title falls back to a single space, not to a string
            // resource.
            text = " ";
        }

        this.popupMenu.show(text);
        // The release is consumed, so it does not also fire the click that shows a second menu.
        return true;
    }

    public void setImagePath(String path) {
        // The path goes straight to loadUrl, so it must be in a form loadUrl accepts.
        loadUrl(path);
    }
}
