package com.zenlalio.android.extend;

import android.app.Activity;
import android.app.ExpandableListActivity;

import com.zenlalio.android.utils.ActivityUtils;
import com.zenlalio.android.utils.IntentUtils;

import java.util.Map;

/**
 *
 * 扩展自标准的{@link android.app.ExpandableListActivity}的结构，添加了与{@link ActivityEx}相同的自用方法
 *
 */
public abstract class ExpandableListActivityEx extends ExpandableListActivity {
	
	/**
	 * 通过意图跳转到指定的{@code Activity}
	 * @param infos 跳转Activity的信息
	 */
	protected final void startActivity(IntentUtils.IntentInfos infos) {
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
