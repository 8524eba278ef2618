/*
 * Pins the cooperation type to 4. The base constructor runs first without setting a type; this
 * class's init then calls the override, which always passes 4.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支持共通的ImageView for common use.<br>
 * <p>
 * 在ImageView长按时，自动弹出共通弹窗.<br>
 * 共通类型固定为4（图片）.<br>
 */
public class CooperationImageView extends BaseCooperationImageView {
	
	
	public CooperationImageView(Context context) {
		super(context);
		this.init();
	}

	public CooperationImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CooperationImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}
	
	private void init() {
		this.setCooperationType(4);
	}
	
	@Override
	public final void setCooperationType(int cooperationType) {
		// The argument is discarded; for example, setCooperationType(6) still stores 4 in the
		// field and the bean.
		super.setCooperationType(4);
	}
}
