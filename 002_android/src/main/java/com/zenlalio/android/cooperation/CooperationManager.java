package com.zenlalio.android.cooperation;

import android.content.Context;

import java.util.List;

/**
 * Items are addressed by their string feature id and types by their int type id; an item's typeId
 * links it to its type.
 */
public interface CooperationManager {
    /**
     * 卡一打电话联动特征id
     */
    public static final String FEATURE_DIAL_CARD1 = "DIAL_NET_C";

    /**
     * 卡二打电话联动特征id
     */
    public static final String FEATURE_DIAL_CARD2 = "DIAL_NET_G";

    /**
     * 卡一IP拨号联动特征id
     */
    public static final String FEATURE_IP_DIAL_CARD1 = "DIAL_NET_IP_C";

    /**
     * 卡二IP拨号联动特征id
     */
    public static final String FEATURE_IP_DIAL_CARD2 = "DIAL_NET_IP_G";

    /**
     * 加密电话联动特征id
     */
    public static final String FEATURE_ENCRYPT_DIAL = "DIAL_NET_ENCRYPT_C";

    /**
     * 判断指定的联动类型是否存在
     * 
     * @param typeId 联动类型id
     * @return boolean true表示指定的联动类型已存在；false表示指定的联动类型不存在
     */
    public boolean isTypeExists(Context ctx, int typeId);

    /**
     * 判断指定的联动项是否已存在
     * 
     * @param featureId 联动特征id
     * @return boolean true表示指定的联动项已存在；false表示指定的联动项不存在
     */
    public boolean isItemExists(Context ctx, String featureId);

    /**
     * 获取指定联动类型的正则表达式
     * 
     * @param typeId 联动类型id
     * @return String 指定联动类型的正则表达式
     */
    public String getRegex(Context ctx, int typeId);

    /**
     * 注册联动类型
     * 
     * @param typeId 要注册的联动类型id
     * @param typeName 要注册的联动类型名称
     * @param typeRegex 要注册的联动类型正则表达式
     * @param typeStatus 要注册的联动类型状态
     * @param typeComment 要注册的联动类型注释
     */
    public void registerType(Context ctx, int typeId, String typeName, String typeRegex, int typeStatus,
            String typeComment);

    /**
     * 注册联动类型
     * 
     * @param item 联动类型实体类对象
     */
    public void registerType(Context ctx, CooperationTypeBean item);

    /**
     * 更新联动类型的信息
     * <p>
     * 根据指定的联动类型id，更新联动类型的相关信息
     * </p>
     * 
     * @param typeId 要更新的联动类型id
     * @param typeName 更新后的联动类型名称
     * @param typeRegex 更新后的联动类型正则表达式
     * @param typeStatus 更新后的联动类型状态
     * @param typeComment 更新后的联动类型注释
     * @return int 成功更新的联动类型个数
     */
    public int updateType(Context ctx, int typeId, String typeName, String typeRegex, int typeStatus,
            String typeComment);

    /**
     * 更新联动类型的信息
     * 
     * @param item 联动类型实体类对象
     * @return int 成功更新的联动类型个数
     */
    public int updateType(Context ctx, CooperationTypeBean item);

    /**
     * 隐藏指定联动类型
     * 
     * @param typeId 要隐藏的联动类型id
     * @return int 成功隐藏的联动类型个数
     */
    public int hideType(Context ctx, int typeId);

    /**
     * 显示指定联动类型
     * 
     * @param typeId 要显示的联动类型id
     * @return int 成功显示的联动类型个数
     */
    public int showType(Context ctx, int typeId);

    /**
     * 反注册联动类型
     * 
     * @param typeId 要反注册的联动类型id
     * @return int 成功反注册的联动类型个数
     */
    public int unregisterType(Context ctx, int typeId);

    /**
     * 注册单个联动项
     * 
     * @param typeId 要注册的联动项所属的联动类型id
     * @param displayNameZh 要注册的联动项名称简体中文
     * @param displayNameTaiWan 要注册的联动项名称繁体中文
     * @param displayNameEn 要注册的联动项名称英文
     * @param featureId 要注册的联动项特征id
     * @param action 要注册的联动项要启动的Action
     * @param actionType 要注册的联动项启动Action方式的类型
     * @param mimetype 要注册的联动项Mimetype，和Category、DataSchema组合成Data
     * @param category 要注册的联动项Category，和Mimetype、DataSchema组合成Data
     * @param dataSchema 要注册的联动项DataSchema，和Category、Mimetype组合成Data
     * @param excludeString 要注册的联动项的排除规则
     * @param status 要注册的联动项的状态
     * @param comment 要注册的联动项的注释
     * @param extraName1 要注册的联动项，将要启动的目标应用指定的Extra中的ExtraName1(键名1)
     * @param extraValue1 要注册的联动项，将要启动的目标应用指定的Extra中的ExtraValue1(键值1)
     * @param extraName2 要注册的联动项，将要启动的目标应用指定的Extra中的ExtraName2(键名2)
     * @param extraValue2 要注册的联动项，将要启动的目标应用指定的Extra中的ExtraValue2(键值2)
     * @param extraName3 要注册的联动项，将要启动的目标应用指定的Extra中的ExtraName3(键名3)
     * @param extraValue3 要注册的联动项，将要启动的目标应用指定的Extra中的ExtraValue3(键值3)
     */
    public void registerItem(Context ctx, int typeId, String displayNameZh, String displayNameTaiWan,
            String displayNameEn, String featureId, String action, int actionType, String mimetype, String category,
            String dataSchema, String excludeString, int status, String comment, String extraName1, String extraValue1,
            String extraName2, String extraValue2, String extraName3, String extraValue3);

    /**
     * 注册单个联动项
     * 
     * @param typeId 要注册的联动项所属的联动类型id
     * @param displayNameZh 要注册的联动项名称简体中文
     * @param displayNameTaiWan 要注册的联动项名称繁体中文
     * @param displayNameEn 要注册的联动项名称英文
     * @param featureId 要注册的联动项特征id
     * @param action 要注册的联动项要启动的Action
     */
    public void registerItem(Context ctx, int typeId, String displayNameZh, String displayNameTaiWan,
            String displayNameEn, String featureId, String action);

    /**
     * 注册单个联动项
     * 
     * @param item 单个联动项实体类对象
     */
    public void registerItem(Context ctx, CooperationItemBean item);

    /**
     * 注册多个联动项
     * 
     * @param items 要注册的多个联动项实体类对象集合
     */
    public void registerItem(Context ctx, List<CooperationItemBean> items);

    /**
     * 根据指定的联动项id，更新联动项的相关信息
     * 
     * @param mFeatureId 要更新的联动项id
     * @param DisplayName 更新后的联动项名称
     * @param action 更新后的联动项Action
     * @param actionType 更新后的联动项Action类型
     * @param excludeString 更新后的联动项排除规则
     * @param status 更新后的联动项状态
     * @param comment 更新后的联动项注释
     * @return int 成功更新的联动项个数
     */
    public int updateItem(Context ctx, String mFeatureId, String DisplayName, String action, int actionType,
            String excludeString, int status, String comment);

    /**
     * 根据联动项实体更新联动项的相关信息
     * 
     * @param item 联动项实体类对象
     * @return int 成功更新的联动项个数
     */
    public int updateItem(Context ctx, CooperationItemBean item);

    /**
     * 添加一个新的联动项排除规则
     * 
     * @param mFeatureId 联动项id
     * @param excludeString 要添加的联动项排除规则
     * @return int 成功添加的联动项排除规则个数
     */
    public int addItemExcludeString(Context ctx, String mFeatureId, String excludeString);

    /**
     * 更新指定联动项的排除规则
     * 
     * @param featureId 要更新的联动项特征id
     * @param excludeString 新的排除规则
     */
    public int updateItemExcludeString(Context ctx, String featureId, String excludeString);

    /**
     * 移除指定联动项的原有排除规则
     * 
     * @param mFeatureId 要更新的联动项id
     * @param excludeString 要移除的联动项原有排除规则
     * @return int 成功移除的联动项排除规则个数
     */
    public int removeItemExcludeString(Context ctx, String mFeatureId, String excludeString);

    /**
     * 隐藏指定的联动项
     * 
     * @param featureId 要隐藏的联动项特征id
     * @return int 成功隐藏的联动项个数
     */
    public int hideItem(Context ctx, String featureId);

    /**
     * 启用指定的联动项
     * 
     * @param featureId 要启用的联动项特征id
     * @return int 成功启用的联动项个数
     */
    public int enableItem(Context ctx, String featureId);

    /**
     * 禁用指定的联动项
     * 
     * @param featureId 要禁用的联动项特征id
     * @return int 成功禁用的联动项个数
     */
    public int disableItem(Context ctx, String featureId);

    /**
     * 反注册联动项
     * 
     * @param featureId 要反注册的联动项featureId
     * @return int 成功反注册的联动项个数
     */
    public int unregisterItem(Context ctx, String featureId);

    /**
     * 设置联动项的名称
     * 
     * @param featureId 要更新联动项名称的联动项id
     * @param displayName 新的联动项名称
     * @return int 成功更新联动项名称的个数
     */
    public int setItemDisplayName(Context ctx, String featureId, String displayName);

    /**
     * 设置联动项的英文名称
     * 
     * @param featureId 要更新联动项名称的联动项id
     * @param englishDisplayName 新的联动项英文名称
     * @return int 成功更新联动项英文名称的个数
     */
    public int setItemDisplayNameForEnglish(Context ctx, String featureId, String englishDisplayName);

    /**
     * 设置联动项的台湾繁体中文名称
     * 
     * @param featureId 要更新联动项名称的联动项id
     * @param twDisplayName 新的联动项台湾繁体中文名称
     * @return int 成功更新联动项台湾繁体中文名称的个数
     */
    public int setItemDisplayNameForTW(Context ctx, String featureId, String twDisplayName);

    /**
     * 设置联动项的Action
     * 
     * @param featureId 要更新联动项Action的联动项id
     * @param action 新的联动项Action
     * @return int 成功更新联动项Action的个数
     */
    public int setItemAction(Context ctx, String featureId, String action);

    /**
     * 根据指定的联动类型id获得该联动类型下的联动项列表
     * 
     * @param typeId 联动类型id
     * @return List
     */
    public List<CooperationItemBean> getItemByTypeId(Context ctx, int typeId);

    /**
     * 根据指定的联动特征id获得联动项
     * 
     * @param featureId 联动项特征id
     * @return CooperationItemBean
     */
    public CooperationItemBean getItemByFeatureId(Context ctx, String featureId);

}
