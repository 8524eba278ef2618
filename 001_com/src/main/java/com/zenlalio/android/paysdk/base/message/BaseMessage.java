package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header fields shared by every message. Subclasses that carry a Body override parseFrom. retCode
 * starts at -1, so a response without "RetCode" can be told apart from a real code of 0.
 */
public class BaseMessage {
	/** 命令ID */
	protected int commandId;
	/** 消息ID */
	protected int msgId;
	/** 节点类型 */
	protected int nodeType;
	/** 返回结果码 */
	protected int retCode = -1;
	/** 节点ID */
	protected String nodeId;
	/** 请求体和响应体版本号 */
	protected String version;
	
	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	/**
	 * @return the msgId
	 */
	public int getMsgId() {
		return msgId;
	}

	/**
	 * @param msgId
	 *            the msgId to set
	 */
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	/**
	 * @return the nodeType
	 */
	public int getNodeType() {
		return nodeType;
	}

	/**
	 * @param nodeType
	 *            the nodeType to set
	 */
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * @return the retCode
	 */
	public int getRetCode() {
		return retCode;
	}

	/**
	 * @param retCode
	 *            the retCode to set
	 */
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	/**
	 * @return the nodeId
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * @param nodeId
	 *            the nodeId to set
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Every key is optional. A missing key leaves the current value as it was, so reusing an
	 * instance can mix values from two responses. A key present with the wrong type throws to the
	 * caller, and fields read before it stay set.
	 */
	public BaseMessage parseFrom(JSONObject response) throws JSONException {
		if (response.has("CommandID")) {
			setCommandId(response.getInt("CommandID"));
		}
		if (response.has("MsgID")) {
			setMsgId(response.getInt("MsgID"));
		}
		if (response.has("NodeType")) {
			setNodeType(response.getInt("NodeType"));
		}
		if (response.has("NodeID")) {
			setNodeId(response.getString("NodeID"));
		}
		if (response.has("Version")) {
			setVersion(response.getString("Version"));
		}
		if (response.has("RetCode")) {
			setRetCode(response.getInt("RetCode"));
		}
		return this;
	}

	@Override
	public String toString() {
		return "BaseResponseParams{" +
				"commandId=" + commandId +
				", msgId=" + msgId +
				", nodeType=" + nodeType +
				", retCode=" + retCode +
				", nodeId='" + nodeId + '\'' +
				", version='" + version + '\'' +
				'}';
	}

}
