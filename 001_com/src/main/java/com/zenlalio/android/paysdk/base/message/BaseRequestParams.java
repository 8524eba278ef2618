package com.zenlalio.android.paysdk.base.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request: the header fields under the keys that BaseMessage.parseFrom reads. Subclasses add
 * their own fields to the object that toJson returns.
 */
public class BaseRequestParams extends BaseMessage {

	/** Assigns the fields directly, so that no setter a subclass overrides can shift them. */
	public void setHeader(int commandId, int msgId, int nodeType, int retCode, String nodeId, String version) {
		this.commandId = commandId;
		this.msgId = msgId;
		this.nodeType = nodeType;
		this.retCode = retCode;
		this.nodeId = nodeId;
		this.version = version;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("CommandID", commandId);
		json.put("MsgID", msgId);
		json.put("NodeType", nodeType);
		json.put("NodeID", nodeId);
		json.put("Version", version);
		json.put("RetCode", retCode);
		return json;
	}
}
