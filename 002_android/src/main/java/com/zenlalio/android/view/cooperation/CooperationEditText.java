/*
 * An EditText that delegates all link and cooperation-menu behaviour to a BaseCooperationText
 * helper created in init. The three-argument constructor also reads the link type and filter
 * string from the styled attributes. Menu-position and animation settings are fixed: their getters
 * return 0 or false and their setters ignore the value. Popup dismissal is forwarded to the helper
 * through the OnDismissListener callback.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenlalio.android.R;

/**
 * 支持共通的EditText for common use.<br>
 * 
 */
public class CooperationEditText extends EditText implements PopupWindow.OnDismissListener {

	/**
	 * 设置Link的类型值（此标记为不链接）.
	 */
	public static final int MARK_NONE = 0x00;
	/**
	 * 设置Link的类型值（此标记为链接WEB URL）.
	 */
	public static final int MARK_URL = 0x01;

	/**
	 * 设置Link的类型值（此标记为链接电子邮件）.
	 */
	public static final int MARK_MAIL = 0x02;

	/**
	 * 设置Link的类型值（此标记为链接电话号码）.
	 */
	public static final int MARK_TEL = 0x04;

	/**
	 * 设置Link的类型值（此标记为全部地址识别）.
	 */
	public static final int MARK_ALL = 0x7F;

	/**
	 * 区分MARK忽略值（此标记为0x80）.
	 */
	public static final int MARK_TOTAL = 0x80;

	// MARK_ALL为并集
	public BaseCooperationText mCooperation = null;

	/**
	 * No attributes are read on this path, so the link type and filter string keep the helper's
	 * defaults.
	 */
	public CooperationEditText(Context context) {
		super(context);
		this.init(context);
	}

	public CooperationEditText(Context context, AttributeSet attrs) {
		// Defaults to the platform edit-text style, so the view is themed like a plain EditText.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CooperationEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The helper must exist before the attributes are applied, because both values are written
		// into it.
		init(context);

		// 读取属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
		// Reads the first entry of the styleable array, with a default of 127 (MARK_ALL) when it
		// is absent. The link type is a bit mask of the MARK_ values; for example, MARK_URL |
		// MARK_TEL = 0x01 | 0x04 = 5. The second entry becomes the filter string and is null when
		// unset.
		mCooperation.setLinkType(typedArray.getInt(0, 127));
		mCooperation.setFilterString(typedArray.getString(1));

		typedArray.recycle();

	}

	private void init(Context context) {
		// The guard means a helper is created only once, even though every constructor path calls
		// init.
		if (mCooperation == null) {
			mCooperation = new BaseCooperationText(context, this);
		}
	}

	/**
	 * The value is ignored, and getUpAdjustDistance always returns 0.
	 */
	public final void setUpAdjustDistance(int value) {
		;
	}

	public final int getUpAdjustDistance() {

		return 0;
	}

	public final void cancelLinks() {
		mCooperation.cancelLinks();
	}

	public final void closeMenu() {
		mCooperation.closeMenu();
	}

	public final int getCooperationTypeId() {
		return mCooperation.getCooperationTypeId();
	}

	public String getFilterString() {
		return mCooperation.getFilterString();
	}

	public final LinkedDataPretreater getLinkedDataPretreater() {
		return mCooperation.getLinkedDataPretreater();
	}

	public final LinkedTypePretreater getLinkedTypePretreater() {
		return mCooperation.getLinkedTypePretreater();
	}

	public final int getLinkType() {
		return mCooperation.getLinkType();
	}

	public final int getMaxLength() {
		return mCooperation.getMaxLength();
	}

	public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID styleID) {
		return mCooperation.getSpanByPatternID(styleID);
	}

	/**
	 * Always false; setShowAnim ignores its argument.
	 */
	public final boolean isShowAnim() {
		return false;
	}

	/**
	 * Called when the popup closes; the helper decides how to react.
	 */
	public void onDismiss() {
		mCooperation.onDismiss();
	}

	/**
	 * The width is ignored.
	 */
	public void setMenuWidth(int w) {

	}

	public final void resetLinks() {
		mCooperation.resetLinks();
	}

	public final void setCooperationTypeId(int cooperationTypeId) {
		mCooperation.setCooperationTypeId(cooperationTypeId);
	}

	public void setFilterString(String filterstring) {
		mCooperation.setFilterString(filterstring);
	}

	public final void setLinkedDataPretreater(
			LinkedDataPretreater linkedDataPretreater) {
		mCooperation.setLinkedDataPretreater(linkedDataPretreater);
	}

	public final void setLinkedTypePretreater(
			LinkedTypePretreater linkedTypePretreater) {
		mCooperation.setLinkedTypePretreater(linkedTypePretreater);
	}

	public final void setLinkifyTextBold(boolean isLinkifyTextBold) {
		mCooperation.setLinkifyTextBold(isLinkifyTextBold);
	}

	public final void setLinkifyTextColor(int linkifyTextColor) {
		mCooperation.setLinkifyTextColor(linkifyTextColor);
	}

	public final void setLinkifyTextUnderline(boolean isLinkifyTextUnderline) {
		mCooperation.setLinkifyTextUnderline(isLinkifyTextUnderline);
	}

	public final void setLinkType(int linkType) {
		mCooperation.setLinkType(linkType);
	}

	public final void setMaxLength(int maxLength) {
		mCooperation.setMaxLength(maxLength);
	}

	public final void setShowAnim(boolean isShowAnim) {
		;
	}

	/**
	 * These coordinate getters return 0, and the matching setters discard their argument.
	 */
	public int getxCoordinate() {
		return 0;
	}

	public int getxTounchCoordinate() {
		return 0;
	}
	
    public void setxCoordinate(int xCoordinate) {
    }
		
    public void setxTounchCoordinate(int xCoordinate) {
    }
}
