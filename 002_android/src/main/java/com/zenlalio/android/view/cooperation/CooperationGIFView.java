/*
 * A GIFView with the same long-press popup as the cooperation image view. The cooperation type is
 * fixed at 4 because the bean receives it in init and there is no setter for it. Each other setter
 * updates its field and the shared bean, and the popup title falls back to a string resource when
 * unset. The popup width cannot be changed from here.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.cooperation.CooperationBean;
import com.zenlalio.android.view.GIFView;

/**
 * 支持共通的GIFView for common use.<br>
 * <p>
 * 在GIFView长按时，自动弹出共通弹窗.<br>
 */
public class CooperationGIFView extends GIFView {

	private CooperationPopupMenu popupMenu;// 使用共通弹窗
	CooperationBean cooperationBean;// 用于存储共通业务参数的对象
	private String mLinkifiedData;
	// GIFView上共通为默认图片
	private int mCooperationType = 4;
	private String mFilterString;
	private Parcelable mContent;
	private Bundle mExtras;

	// 弹窗的标题
	private String mTitle;

	/**
	 * The width is ignored, unlike the image view, which forwards it to the popup.
	 */
	public void setMainMenuWidth(int w) {
		// do nothing
	}

	public final void setAutoPopup(boolean autoPopup) {
		; // do nothing
	}

	/**
	 * 设定菜单的标题，显示在弹窗
	 * 
	 * @param title
	 */
	public final void setTitle(String title) {
		this.mTitle = title;
	}

	public CooperationGIFView(Context context) {
		this(context, null);
	}

	/**
	 * The single-argument constructor passes null attributes here, so both paths run init once.
	 */
	public CooperationGIFView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.init();
	}

	private void init() {
		popupMenu = new CooperationPopupMenu(mContext);
		cooperationBean = new CooperationBean();
		// The type is written before any long press, so the bean carries 4 even if no setter is
		// ever called.
		cooperationBean.setCooperationType(this.mCooperationType);
		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				popupMenu.setCooperationBean(cooperationBean);
				popupMenu.setView(CooperationGIFView.this);
				String title = mTitle;
				// Only a null title uses the resource string.
				if (title == null) {
					title = mContext.getResources().getString(34209849);
				}
				popupMenu.show(title);

				return true;
			}

		});

		/**
		 * 将该GIFview点击事件设置为消费事件
		 */
		this.setOnClickListener(new OnClickListener() {

			// An empty handler still marks the view clickable, so taps are consumed here.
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
		this.mLinkifiedData = mLinkifiedData;
		this.cooperationBean.setLinkifiedData(this.mLinkifiedData);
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
