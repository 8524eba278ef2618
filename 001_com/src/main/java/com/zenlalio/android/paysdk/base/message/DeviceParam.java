package com.zenlalio.android.paysdk.base.message;

/**
 * One {ParamName, ParamValue} entry of the session request's ParamList.
 */
public class DeviceParam {
	private String paramName;
	private String paramValue;

	public String getParamName() {
		return paramName;
	}

	public void setKey(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
