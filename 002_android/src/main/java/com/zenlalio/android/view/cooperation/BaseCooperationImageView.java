/*
 * An ImageView that opens a CooperationPopupMenu on long press, passing a CooperationBean filled
 * from its setters. Each setter updates both its own field and the bean, so the getters and the
 * popup see the same values. A title set with setTitle takes precedence over a string resource.
 * Taps are consumed by an empty click listener.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenlalio.android.cooperation.CooperationBean;

public class BaseCooperationImageView extends ImageView {

	private CooperationPopupMenu popupMenu;// 使用共通弹窗
	/**
	 * The same bean instance is handed to the popup on every long press, so later setter calls
	 * affect the next popup without rebuilding anything.
	 */
	CooperationBean cooperationBean;// 用于存储共通业务参数的对象
	private String mLinkifiedData;
	/**
	 * Stays -1 until setCooperationType is called; until then the bean is never given a type.
	 */
	private int mCooperationType = -1;
	private String mFilterString;
	private Parcelable mContent;
	private Bundle mExtras;

	// 弹窗的标题
	private String mTitle;

	/**
	 * Forwards to the popup, which exists as soon as construction has finished.
	 */
	public void setMainMenuWidth(int mainMenuWidth) {
		this.popupMenu.setMainMenuWidth(mainMenuWidth);

	}
	
	/**
	 * The flag is ignored; a long press always opens the popup.
	 */
	public final void setAutoPopup(boolean isAutoPopup) {
		;// do nothing
	}

	/**
	 * 设定菜单的标题，显示在弹窗
	 * 
	 * @param title
	 */
	public final void setTitle(String title) {
		this.mTitle = title;
	}

	public BaseCooperationImageView(Context context) {
		super(context);
		this.init();
	}

	public BaseCooperationImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseCooperationImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {
		// One popup per view, created once and reused for every long press.
		popupMenu = new CooperationPopupMenu(this.mContext);
		cooperationBean = new CooperationBean();
		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Bean and anchor view are set on each long press, just before show.
				popupMenu.setCooperationBean(cooperationBean);
				popupMenu.setView(BaseCooperationImageView.this);
				String title = mTitle;
				// Only a null title uses the resource string; an empty title set through setTitle
				// is shown as it is.
				if (title == null) {
					title = mContext.getResources().getString(34209849);
				}
				popupMenu.show(title);

				return true;
			}

		});

		/**
		 * 将该Imageview点击事件设置为消费事件
		 */
		this.setOnClickListener(new OnClickListener() {

			// An empty handler still makes the view clickable, so taps stop here instead of
			// reaching a parent.
			@Override
			public void onClick(View v) {
				;
			}
		});
	}

	/**
	 * 获取linkedData
	 * 
	 * @return
	 */
	public final String getLinkifiedData() {
		return this.mLinkifiedData;
	}

	/**
	 * 返回匹配的类型id
	 * 
	 * @return
	 */
	public final int getCooperationType() {
		return this.mCooperationType;
	}

	/**
	 * 获取可以过滤的字符串
	 * 
	 * @return
	 */
	public final String getFilterString() {
		return mFilterString;
	}

	public final Parcelable getContent() {
		return mContent;
	}

	public final Bundle getExtras() {
		return mExtras;
	}

	/**
	 * 配置匹配的LinkData数据
	 */
	public final void setLinkifiedData(String mLinkifiedData) {
		// The bean is updated together with the field so the popup uses the new value on the next
		// long press.
		this.mLinkifiedData = mLinkifiedData;
		this.cooperationBean.setLinkifiedData(this.mLinkifiedData);
	}

	/**
	 * 配置匹配的类型id
	 */
	public void setCooperationType(int cooperationType) {
		this.mCooperationType = cooperationType;
		this.cooperationBean.setCooperationType(this.mCooperationType);
	}

	/**
	 * 配置匹配时过滤的String
	 */
	public final void setFilterString(String filterString) {
		this.mFilterString = filterString;
		this.cooperationBean.setFilterString(this.mFilterString);
	}

	public final void setContent(Parcelable mContent) {
		this.mContent = mContent;
		this.cooperationBean.setContent(this.mContent);
	}

	public final void setExtras(Bundle mExtras) {
		this.mExtras = mExtras;
		this.cooperationBean.setExtras(this.mExtras);
	}

}
