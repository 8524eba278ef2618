/*
 * Holds the settings of one cooperation item as mutable fields, each read and written through a
 * plain getter and setter pair with no validation. It groups the feature, item and type
 * identifiers, three display-name variants, the action with its type, an exclusion rule, a status
 * and a comment. It also carries the mimetype, category and data-schema parts, and three fixed
 * extra name/value pairs. CooperationManagerImpl passes instances unchanged to CooperationDao when
 * registering or updating items, and returns them from lookups by feature id or type id.
 */
package com.zenlalio.android.cooperation;

import com.zenlalio.android.base.BaseBean;

/**
 * 每个联动的数据类
 *
 */
public class CooperationItemBean extends BaseBean {
    /**
     * 联动特征id
     */
    private String mFeatureId;
    /**
     * 联动id
     */
    private int mId;
    /**
     * 联动类型id
     */
    private int mTypeId;
    /**
     * 联动显示名称-简体中文
     */
    private String mDisplayName;
    /**
     * 联动显示名称-繁体中文
     */
    private String mDisplayNameTaiWan;
    /**
     * 联动显示名称-英文
     */
    private String mDisplayNameEn;
    /**
     * 联动Action
     */
    private String mAction;
    /**
     * 联动Action类型，默认为1
     */
    private int mActionType = 1;
    /**
     * 排除规则
     */
    private String mExcludeString;
    /**
     * 联动状态，默认为1
     */
    private int mStatus = 1;
    /**
     * 联动注释
     */
    private String mComment;

    /**
     * 联动Mimetype，和Category、DataSchema组合成Data
     */
    private String mMimeType;

    /**
     * 联动Category，和Mimetype、DataSchema组合成Data
     */
    private String mCategory;

    /**
     * 联动DataSchema，和Category、Mimetype组合成Data
     */
    private String mDataSchema;

    /**
     * 联动指定启动目标应用Extra，ExtraName1
     */
    private String mFixedExtraName1;
    /**
     * 联动指定启动目标应用Extra，ExtraValue1
     */
    private String mFixedExtraValue1;
    /**
     * 联动指定启动目标应用Extra，ExtraName2
     */
    private String mFixedExtraName2;
    /**
     * 联动指定启动目标应用Extra，ExtraValue2
     */
    private String mFixedExtraValue2;
    /**
     * 联动指定启动目标应用Extra，ExtraName3
     */
    private String mFixedExtraName3;
    /**
     * 联动指定启动目标应用Extra，ExtraValue3
     */
    private String mFixedExtraValue3;

    public final String getFeatureId() {
        return mFeatureId;
    }

    public final void setFeatureId(String featureId) {
        mFeatureId = featureId;
    }

    /**
     * An int field, so it reads 0 until setId is called; 0 cannot be told apart from a real id of
     * zero.
     */
    public final int getId() {
        return mId;
    }

    public final void setId(int id) {
        mId = id;
    }

    /**
     * Reads 0 on a new bean until setTypeId is called.
     */
    public final int getTypeId() {
        return mTypeId;
    }

    public final void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public final String getDisplayName() {
        return mDisplayName;
    }

    public final void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public final String getDisplayNameTaiWan() {
        return mDisplayNameTaiWan;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field; without it the value would be written back into the parameter
     * and the field would stay unchanged.
     */
    public final void setDisplayNameTaiWan(String mDisplayNameTaiWan) {
        this.mDisplayNameTaiWan = mDisplayNameTaiWan;
    }

    public final String getDisplayNameEn() {
        return mDisplayNameEn;
    }

    /**
     * Same shadowing as setDisplayNameTaiWan: the this. prefix is required for the field to be
     * updated.
     */
    public final void setDisplayNameEn(String mDisplayNameEn) {
        this.mDisplayNameEn = mDisplayNameEn;
    }

    public final String getAction() {
        return mAction;
    }

    public final void setAction(String action) {
        mAction = action;
    }

    /**
     * Reads 1 on a new bean, because of the field initializer, until setStatus overwrites it.
     */
    public final int getStatus() {
        return mStatus;
    }

    public final void setStatus(int status) {
        mStatus = status;
    }

    public final String getComment() {
        return mComment;
    }

    public final void setComment(String comment) {
        mComment = comment;
    }

    /**
     * Like the status, this starts at 1 rather than 0, so a bean that never had setActionType
     * called still reports type 1.
     */
    public final int getActionType() {
        return mActionType;
    }

    public final void setActionType(int actionType) {
        mActionType = actionType;
    }

    /**
     * Unlike the other accessors, this pair is not final, so a subclass can override how the
     * exclusion rule is read or stored.
     */
    public String getExcludeString() {
        return mExcludeString;
    }

    public void setExcludeString(String excludeString) {
        mExcludeString = excludeString;
    }

    /**
     * The mimetype, category and data schema are kept as three separate fields; nothing in this
     * class joins them together.
     */
    public final String getMimeType() {
        return mMimeType;
    }

    public final void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public final String getCategory() {
        return mCategory;
    }

    public final String getDataSchema() {
        return mDataSchema;
    }

    public final void setCategory(String category) {
        mCategory = category;
    }

    public final void setDataSchema(String dataSchema) {
        mDataSchema = dataSchema;
    }

    /**
     * The three extras are stored as independent name and value fields with no pairing check, so a
     * name can be set while its value stays null.
     */
    public final String getFixedExtraName1() {
        return mFixedExtraName1;
    }

    public final String getFixedExtraValue1() {
        return mFixedExtraValue1;
    }

    /**
     * Setters store whatever is passed, including null or empty strings, and replace any earlier
     * value.
     */
    public final void setFixedExtraName1(String fixedExtraName1) {
        mFixedExtraName1 = fixedExtraName1;
    }

    public final void setFixedExtraValue1(String fixedExtraValue1) {
        mFixedExtraValue1 = fixedExtraValue1;
    }

    public final String getFixedExtraName2() {
        return mFixedExtraName2;
    }

    public final String getFixedExtraValue2() {
        return mFixedExtraValue2;
    }

    public final void setFixedExtraName2(String fixedExtraName2) {
        mFixedExtraName2 = fixedExtraName2;
    }

    public final void setFixedExtraValue2(String fixedExtraValue2) {
        mFixedExtraValue2 = fixedExtraValue2;
    }

    public final String getFixedExtraName3() {
        return mFixedExtraName3;
    }

    public final String getFixedExtraValue3() {
        return mFixedExtraValue3;
    }

    public final void setFixedExtraName3(String fixedExtraName3) {
        mFixedExtraName3 = fixedExtraName3;
    }

    public final void setFixedExtraValue3(String fixedExtraValue3) {
        mFixedExtraValue3 = fixedExtraValue3;
    }

}
