/*
 * Exposes the CooperationManager operations through one shared instance, and every method forwards
 * its arguments, in the same order, to the same-named static method on CooperationDao. Non-void
 * methods return the DAO's result as it is, with no checks, caching or conversion added here. The
 * class keeps no state besides the instance reference, so callers share nothing through it beyond
 * the DAO itself. Each call takes its own Context, which this layer passes through without
 * storing.
 */
package com.zenlalio.android.cooperation;

import android.content.Context;

import java.util.List;

public class CooperationManagerImpl implements CooperationManager {
    /**
     * Private, so getCooperationManager is the only way other classes obtain an instance.
     */
    private CooperationManagerImpl() {
    }

    /**
     * Created during class initialization, which the JVM runs once and makes visible to all
     * threads, so the instance exists before any caller can ask for it and no locking is needed.
     */
    private static CooperationManagerImpl cooperationManager = new CooperationManagerImpl();

    /**
     * Never returns null and always returns the same object. The return type is the concrete
     * class, but callers can hold it as CooperationManager.
     */
    public static CooperationManagerImpl getCooperationManager() {
        return cooperationManager;
    }

    @Override
    public int addItemExcludeString(Context ctx, String mFeatureId, String excludeString) {
        return CooperationDao.addItemExcludeString(ctx, mFeatureId, excludeString);
    }

    @Override
    public int disableItem(Context ctx, String featureId) {
        return CooperationDao.disableItem(ctx, featureId);
    }

    @Override
    public int enableItem(Context ctx, String featureId) {
        return CooperationDao.enableItem(ctx, featureId);
    }

    @Override
    public CooperationItemBean getItemByFeatureId(Context ctx, String featureId) {
        // The bean reference from the DAO is returned directly, not copied, so changes a caller
        // makes to it are made on that same object.
        return CooperationDao.getItemByFeatureId(ctx, featureId);
    }

    @Override
    public List<CooperationItemBean> getItemByTypeId(Context ctx, int typeId) {
        // The list from the DAO is returned as is; any empty or null result comes straight from
        // CooperationDao.
        return CooperationDao.getItemByTypeId(ctx, typeId);
    }

    @Override
    public String getRegex(Context ctx, int typeId) {
        return CooperationDao.getRegex(ctx, typeId);
    }

    @Override
    public int hideItem(Context ctx, String featureId) {
        return CooperationDao.hideItem(ctx, featureId);
    }

    @Override
    public int hideType(Context ctx, int typeId) {
        return CooperationDao.hideType(ctx, typeId);
    }

    @Override
    public boolean isItemExists(Context ctx, String featureId) {
        return CooperationDao.isItemExists(ctx, featureId);
    }

    @Override
    public boolean isTypeExists(Context ctx, int typeId) {
        return CooperationDao.isTypeExists(ctx, typeId);
    }

    @Override
    public void registerItem(Context ctx, int typeId, String displayNameZh, String displayNameTaiWan,
            String displayNameEn, String featureId, String action, int actionType, String mimetype, String category,
            String dataSchema, String excludeString, int status, String comment, String extraName1, String extraValue1,
            String extraName2, String extraValue2, String extraName3, String extraValue3) {
        // All twenty values are forwarded positionally, and most of them are Strings. Swapping two
        // adjacent string arguments here or in a caller would still compile but would store values
        // in the wrong fields, for example an extra name saved as its value.
        CooperationDao.registerItem(ctx, typeId, displayNameZh, displayNameTaiWan, displayNameEn, featureId, action,
                actionType, mimetype, category, dataSchema, excludeString, status, comment, extraName1, extraValue1,
                extraName2, extraValue2, extraName3, extraValue3);
    }

    @Override
    public void registerItem(Context ctx, int typeId, String displayNameZh, String displayNameTaiWan,
            String displayNameEn, String featureId, String action) {
        // Only the type, the three names, the feature id and the action are passed. This layer
        // supplies no action type, data parts, exclusion rule, status, comment or extras for this
        // overload.
        CooperationDao.registerItem(ctx, typeId, displayNameZh, displayNameTaiWan, displayNameEn, featureId, action);
    }

    @Override
    public void registerItem(Context ctx, CooperationItemBean item) {
        CooperationDao.registerItem(ctx, item);
    }

    @Override
    public void registerItem(Context ctx, List<CooperationItemBean> items) {
        // The whole list is handed over in one call rather than looped here, so how an empty list
        // or a null entry is handled depends entirely on CooperationDao.
        CooperationDao.registerItem(ctx, items);
    }

    @Override
    public void registerType(Context ctx, int typeId, String typeName, String typeRegex, int typeStatus,
            String typeComment) {
        CooperationDao.registerType(ctx, typeId, typeName, typeRegex, typeStatus, typeComment);
    }

    @Override
    public void registerType(Context ctx, CooperationTypeBean item) {
        CooperationDao.registerType(ctx, item);
    }

    @Override
    public int removeItemExcludeString(Context ctx, String mFeatureId, String excludeString) {
        return CooperationDao.removeItemExcludeString(ctx, mFeatureId, excludeString);
    }

    @Override
    public int setItemAction(Context ctx, String featureId, String action) {
        return CooperationDao.setItemAction(ctx, featureId, action);
    }

    @Override
    public int setItemDisplayName(Context ctx, String featureId, String displayName) {
        return CooperationDao.setItemDisplayName(ctx, featureId, displayName);
    }

    @Override
    public int showType(Context ctx, int typeId) {
        return CooperationDao.showType(ctx, typeId);
    }

    @Override
    public int unregisterItem(Context ctx, String featureId) {
        return CooperationDao.unregisterItem(ctx, featureId);
    }

    @Override
    public int unregisterType(Context ctx, int typeId) {
        return CooperationDao.unregisterType(ctx, typeId);
    }

    @Override
    public int updateItem(Context ctx, String mFeatureId, String DisplayName, String action, int actionType,
            String excludeString, int status, String comment) {
        // The two int arguments, actionType and status, sit between strings, so the positional
        // order must match the DAO signature exactly.
        return CooperationDao.updateItem(ctx, mFeatureId, DisplayName, action, actionType, excludeString, status,
                comment);
    }

    @Override
    public int updateItem(Context ctx, CooperationItemBean item) {
        return CooperationDao.updateItem(ctx, item);
    }

    @Override
    public int updateItemExcludeString(Context ctx, String featureId, String excludeString) {
        return CooperationDao.updateItemExcludeString(ctx, featureId, excludeString);
    }

    @Override
    public int updateType(Context ctx, int typeId, String typeName, String typeRegex, int typeStatus,
            String typeComment) {
        return CooperationDao.updateType(ctx, typeId, typeName, typeRegex, typeStatus, typeComment);
    }

    @Override
    public int updateType(Context ctx, CooperationTypeBean item) {
        return CooperationDao.updateType(ctx, item);
    }

    @Override
    public int setItemDisplayNameForEnglish(Context ctx, String featureId, String englishDisplayName) {
        return CooperationDao.setItemDisplayNameForEnglish(ctx, featureId, englishDisplayName);
    }

    @Override
    public int setItemDisplayNameForTW(Context ctx, String featureId, String twDisplayName) {
        return CooperationDao.setItemDisplayNameForTW(ctx, featureId, twDisplayName);
    }
}
