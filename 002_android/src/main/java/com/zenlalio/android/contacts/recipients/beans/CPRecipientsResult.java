/*
 * Serializable holder for a recipient selection: the chosen recipient details, a selection type,
 * and the largest number allowed, which default to 0 and 500.
 */
package com.zenlalio.android.contacts.recipients.beans;

import java.io.Serializable;
import java.util.List;

public class CPRecipientsResult implements Serializable {
    private static final long serialVersionUID = 2232082048706295516L;

    /**
     * Holds the list reference passed to setRecipientsList; it stays null until that method is
     * called.
     */
    protected List<CPRecipientsDetail> mRecipientsList;

    protected int nSelectType = 0;// 需要返回的号码的类型

    protected int mnMaxSelCount = 500;// 最多支持的号码选择数
    
    public List<CPRecipientsDetail> getRecipientsList() {
	return mRecipientsList;
    }

    public void setRecipientsList(List<CPRecipientsDetail> cpRecipientsList) {
	this.mRecipientsList = cpRecipientsList;
    }

    public int getSelectType() {
	return nSelectType;
    }

    public void setSelectType(int nSelectType) {
	this.nSelectType = nSelectType;
    }

    public int getMaxSelCount() {
	return mnMaxSelCount;
    }

    public void setMaxSelCount(int mnMaxSelCount) {
	this.mnMaxSelCount = mnMaxSelCount;
    }
}
