/*
 * Caches the item lists returned by CooperationDao in a static map keyed by type id, so each type
 * is loaded once per process. Type 6 bypasses the map and is read from the database on every call.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;

import com.zenlalio.android.cooperation.CooperationDao;
import com.zenlalio.android.cooperation.CooperationItemBean;

import java.util.HashMap;
import java.util.List;

public final class CooperationDataCache {

	/**
	 * Static and shared by all callers; entries stay until clear is called.
	 */
	private static HashMap<Integer, List<CooperationItemBean>> pool = null;

	static {
		pool = new HashMap<Integer, List<CooperationItemBean>>();
	};

	public static List<CooperationItemBean> getItemByTypeId(Context context,
			int typeId) {
		List<CooperationItemBean> result = null;

		if (isDirectReadFromDb(typeId)) {
			result = CooperationDao.getItemByTypeId(context, typeId);
		} else if (pool.containsKey(typeId)) {

			result = pool.get(typeId);

			// A key stored with a null list, from an earlier DAO result, triggers a reload, and
			// the new result replaces it.
			if (null == result) {
				result = CooperationDao.getItemByTypeId(context, typeId);
				pool.put(typeId, result);
			}
		} else {
			result = CooperationDao.getItemByTypeId(context, typeId);
			pool.put(typeId, result);
		}

		return result;
	}

	public static void clear() {
		pool.clear();
	}

	public static void clear(int typeid) {
		pool.clear();
	}

	/*
	 * 类型6不缓存，直接从数据库读取
	 */
	private static boolean isDirectReadFromDb(int typeid) {
		boolean result = false;
		if (typeid == 6) {
			result = true;
		}

		return result;
	}
}
