package com.zenlalio.android.extend;

import android.app.Activity;

import com.zenlalio.android.utils.ActivityUtils;
import com.zenlalio.android.utils.IntentUtils;

import java.util.Map;

/**
 *
 * 扩展自标准的{@link android.app.Activity}的结构，添加了一些自用的方法
 *
 */
public abstract class ActivityEx extends Activity{
	
	/**
	 * 通过意图跳转到指定的{@code Activity}
	 * @param infos 跳转Activity的信息
	 */
	protected final void startActivity(IntentUtils.IntentInfos infos) {
		// The activity itself is passed as the starting context. How the target is resolved from
		// infos is decided entirely by ActivityUtils.
		ActivityUtils.startActivity(this, infos);
	}
	
	/**
	 * 通过目标{@code Activity}类跳转
	 * @param activity 目标Activity类
	 * @param flags Intent标识
	 */
	protected final void startActivity(Class<? extends Activity> activity, int flags){
		ActivityUtils.startActivity(this, activity, flags, null);
	}
	
	/**
	 * 通过类别和额外的携带数据跳转{@code Activity}
	 * @param activity 目标Activity类
	 * @param flags Intent标识
	 * @param extras 额外数据
	 */
	
	protected final void startActivity(Class<? extends Activity> activity, int flags, Map<String, Object> extras){
		ActivityUtils.startActivity(this, activity, flags, extras);
	}
	
	/**
	 * 通过类别跳转{@code Activity}
	 * @param activity 目标Activity类
	 */
	protected final void startActivity(Class<? extends Activity> activity){
		// Passes -1 as flags and null as extras. These are the same defaults the two-argument
		// startActivityForResult overload uses, so both entry points build the request alike.
		ActivityUtils.startActivity(this, activity, -1, null);
	}
	
	/**
	 * 通过意图跳转到指定的{@code Activity}并获取指定的返回值
	 * @param requestCode 请求代码
	 * @param infos 跳转Activity的信息
	 */
	protected final void startActivityForResult(int requestCode, IntentUtils.IntentInfos infos){
		ActivityUtils.startActivityForResult(this, requestCode, infos);
	}
	
	/**
	 * 通过给定的目标{@code Activity}类跳转并获取指定的返回值
	 * @param requestCode 用户指定的请求代码，用户区分不同的Activity返回值
	 * @param activity 目标Activity类
	 */
	protected final void startActivityForResult(int requestCode, Class<? extends Activity> activity){
		// Uses the same -1 flags and null extras as startActivity(Class). The result comes back
		// through onActivityResult with this requestCode.
		ActivityUtils.startActivityForResult(this, requestCode, activity, -1, null);
	}
	
	/**
	 * 通过给定的目标{@code Activity}类，并携带附加数据跳转并获取指定的返回值
	 * @param requestCode 用户指定的请求代码，用户区分不同的Activity返回值
	 * @param activity 目标Activity类
	 * @param flags Intent标识
	 * @param extras 额外数据
	 */
	protected final void startActivityForResult(int requestCode, Class<? extends Activity> activity, int flags, Map<String, Object> extras){
		ActivityUtils.startActivityForResult(this, requestCode, activity, flags, extras);
	}
	
	/**
	 * 通过给定的目标{@code Activity}类，并携带附加数据跳转并获取指定的返回值
	 * @param requestCode 用户指定的请求代码，用户区分不同的Activity返回值
	 * @param activity 目标Activity类
	 * @param flags Intent标识
	 */
	protected final void startActivityForResult(int requestCode, Class<? extends Activity> activity, int flags){
		ActivityUtils.startActivityForResult(this, requestCode, activity, flags, null);
	}
}
