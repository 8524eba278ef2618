/*
 * Holds one cooperation type as mutable fields: its id, name, regular expression, status and
 * comment, each behind a plain getter and setter. CooperationManagerImpl forwards instances
 * unchanged to CooperationDao for registering and updating types.
 */
package com.zenlalio.android.cooperation;

import com.zenlalio.android.base.BaseBean;

/**
 * 联动类型实体类
 * 
 */
public class CooperationTypeBean extends BaseBean {
    /**
     * 联动类型id
     */
    private int mTypeId;
    /**
     * 联动类型名
     */
    private String mTypeName;
    /**
     * 联动类型正则表达式
     */
    private String mTypeRegex;
    /**
     * 联动类型状态，默认为1
     */
    private int mTypeStatus = 1;
    /**
     * 联动类型注释
     */
    private String mTypeComment;

    public final int getTypeId() {
        return mTypeId;
    }

    public final void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public final String getTypeName() {
        return mTypeName;
    }

    public final void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public final String getTypeRegex() {
        return mTypeRegex;
    }

    public final void setTypeRegex(String typeRegex) {
        mTypeRegex = typeRegex;
    }

    /**
     * Reads 1 on a new bean, from the field initializer, until setTypeStatus changes it; the type
     * id instead starts at 0.
     */
    public final int getTypeStatus() {
        return mTypeStatus;
    }

    public final void setTypeStatus(int typeStatus) {
        mTypeStatus = typeStatus;
    }

    public final String getTypeComment() {
        return mTypeComment;
    }

    public final void setTypeComment(String typeComment) {
        mTypeComment = typeComment;
    }

}
