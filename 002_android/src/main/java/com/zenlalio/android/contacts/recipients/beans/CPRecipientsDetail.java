package com.zenlalio.android.contacts.recipients.beans;

import java.io.Serializable;

/**
 * One recipient chosen in the contact picker: the contact and the number or address chosen for
 * it. It travels inside CPRecipientsResult, a Serializable extra, so it is Serializable too.
 */
public class CPRecipientsDetail implements Serializable {
    private static final long serialVersionUID = -3546374651530370447L;

    protected long mId;// contact id

    protected boolean mDefaultContent;// the contact's default number or address

    protected int mContentType;// kind of number or address

    protected int mRecordType;// kind of record

    protected boolean mHidden;// hidden in the list

    protected String mName;// contact name

    protected String mContent;// the number or address

    public long getId() {
	return mId;
    }

    public void setId(long id) {
	this.mId = id;
    }

    public boolean isDefaultContent() {
	return mDefaultContent;
    }

    public void setDefaultContent(boolean defaultContent) {
	this.mDefaultContent = defaultContent;
    }

    public int getContentType() {
	return mContentType;
    }

    public void setContentType(int contentType) {
	this.mContentType = contentType;
    }

    public int getRecordType() {
	return mRecordType;
    }

    public void setRecordType(int recordType) {
	this.mRecordType = recordType;
    }

    public boolean isHidden() {
	return mHidden;
    }

    public void setHidden(boolean hidden) {
	this.mHidden = hidden;
    }

    public String getName() {
	return mName;
    }

    public void setName(String name) {
	this.mName = name;
    }

    public String getContent() {
	return mContent;
    }

    public void setContent(String content) {
	this.mContent = content;
    }
}
