/*
 * Holds one app listing's metadata as public fields and turns it into a flat JSON string. Identity
 * for equals and hashCode rests on the package name alone, so two items with the same pkgName but
 * different versions or URLs count as one entry in a HashSet or as one HashMap key.
 */
package com.zenlalio.android.paysdk.base.appinfo.item;

import org.json.JSONObject;

/**
 * App item
 */
public class AppItem extends BaseItem {
	/**
	 * id
	 */
	public int id;

	/**
	 * icon url
	 */
	public String iconUrl;

	/**
	 * 下载地址 ，类型String
	 */
	public String apkUrl;

	/**
	 * application label
	 */
	public String title;

	/**
	 * 评分 , 类型float
	 */
	public float rating;

	/**
	 * apk package name
	 */
	public String pkgName;

	/**
	 * apk file size
	 */
	public long size;

	/**
	 * 版本信息 ，类型 String
	 */
	public String version;

	public String lastUpdate;

	/**
	 * 版本号 ，类型 int
	 */
	public int versionCode;
	
	/**
	 * download count
	 */
	public int downloadCount;

	/**
	 * 截屏地址
	 */
	public String[] snapshotUrls;

	/**
	 * 公司名称，类型 String
	 */
	public String company;

	/**
	 * application detailed description
	 */
	public String description;
	
	/**
	 * 市场标语，类型String
	 */
	public String rcmdReason;

	/**
	 * 服务ID
	 */
	public int serviceId;
	
	/**
	 * 文件md5值
	 */
	public String fileMd5;
	
	/** 资源差分包下载地址 */
	public String resDiffUrl;
	/** 资源差分包MD5 */
	public String resDiffMd5;
	/** 资源差分包大小 */
	public String resDiffSize;
	
    // 更新条件
    public String updateCondition = "1";
    
    /** 手机类型 */
	public String phoneTypes = "";
	
	/**签名信息*/
	public String signature;
	/**考虑的版本号*/
	public String considerVersion;
	/**系统版本信息*/
	public String sysVersions;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With prime 31 and seed 1 the result is 31 + pkgName.hashCode(), or exactly 31 when
		// pkgName is null, which agrees with equals treating two null package names as equal.
		result = prime * result + ((pkgName == null) ? 0 : pkgName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing runtime classes means an instance of any subclass never equals a plain
		// AppItem, even when the pkgName matches.
		if (getClass() != obj.getClass())
			return false;
		AppItem other = (AppItem) obj;
		if (pkgName != null) {
			return pkgName.equals(other.pkgName);
		}
		else {
			return other.pkgName == null;
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("_id", id);
			json.put("pkgName", pkgName);
			json.put("title", title);
			json.put("size", size);
			json.put("version", version);
			json.put("versionCode", versionCode);
			json.put("iconUrl", iconUrl);
			json.put("apkUrl", apkUrl);
			json.put("rcmdReason", rcmdReason);
			json.put("description", description);
			json.put("sId", serviceId);
			json.put("company", company);
			json.put("lastUpdate", lastUpdate);
			json.put("downloadCount", downloadCount);
			json.put("rating", rating);
			json.put("fileMd5", fileMd5);
			json.put("resDiffUrl", resDiffUrl);
			json.put("resDiffMd5", resDiffMd5);
			json.put("resDiffSize", resDiffSize);
			json.put("updateCondition", updateCondition);
			json.put("phoneTypes", phoneTypes);
			json.put("signature", signature);
			json.put("considerVersion", considerVersion);
			json.put("sysVersions", sysVersions);
			// Snapshot URLs are flattened rather than written as an array: a count key plus
			// numbered keys starting at 1, so two URLs give snapshotUrlCount 2, snapshotUrl1 and
			// snapshotUrl2. A null array writes none of these keys.
			if (snapshotUrls != null) {
				json.put("snapshotUrlCount", snapshotUrls.length);
				for (int i = 0; i < snapshotUrls.length; i++) {
					json.put("snapshotUrl"+ (i + 1), snapshotUrls[i]);
				}
			}
			
		} catch (Exception e) {
			// Keys written before a failure are kept, so the caller still gets a partial JSON
			// string instead of an exception; for example, a NaN rating makes put throw at the
			// rating key, and every key after it is missing.
			e.printStackTrace();
		}

		return json.toString();
	}
}
