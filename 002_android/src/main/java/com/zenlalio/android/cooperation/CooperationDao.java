/*
 * Reads and writes cooperation types and cooperation items through a content provider, addressing
 * rows by URIs built from a path prefix plus a type id or a feature id. Registration methods first
 * check whether the row exists, then either update it or insert a new one, normalizing values on
 * the way: placeholder names, clamped status and action type, and trimmed exclude strings. Item
 * writes and type updates or deletes first clear the CooperationDataCache entry for the affected
 * type id, looking that id up from the feature id when only the item is known. Exclude strings
 * live in one column as entries joined by BIAS, which addItemExcludeString and
 * removeItemExcludeString merge or filter. Reads map cursor columns by position into
 * CooperationItemBean objects and close each cursor they open.
 */
package com.zenlalio.android.cooperation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlalio.android.view.cooperation.CooperationDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 协同工具类<br>
 * This class contains all functions you needed to read and write data of the
 * Cooperation table.
 * 
 */
public final class CooperationDao {

    /**
     * Path prefix for type URIs, followed by the type id ("types/5") or by a sub-path such as
     * "regex/" or "items/" and then the id.
     */
    private static String       TYPES  = "types/";

    /**
     * Separator placed between entries when the exclude-string column is rebuilt.
     */
    private static String       BIAS   = "/";

    /**
     * Path prefix for item URIs, which are keyed by feature id, e.g. "items/" plus the feature id.
     */
    private static String       ITEMS  = "items/";

    /**
     * Placeholder stored as type_name whenever the given name is empty, so that column always gets
     * a value.
     */
    private static String       UNKOWN = "UNKOWN";

    /**
     * Placeholder stored in each display-name column of a newly inserted item whose matching
     * argument is empty.
     */
    private static final String UNKOWN_MENU_ITEM = "Unkown Menu Item";

    /**
     * All members are static, so the constructor is private and the class is never instantiated.
     */
    private CooperationDao() {
    }

    /**
     * Every URI in this class goes through this delegate, so all paths are resolved the same way
     * by CooperationUtils.
     */
    private static Uri getContentUri(String path) {

        return CooperationUtils.getContentUri(path);
    }

    /**
     * 根据指定的type id获取Regex。<br>
     * Get the regular expression for the given type id.
     * 
     * @param context
     *            The context of current application.
     * @param typeId
     *            The type id of given type.
     * @return The regular expression of given type.
     */
    public static String getRegex(Context context,int typeId) {
        // Queries types/regex/<typeId>, e.g. "types/regex/7" for id 7, and reads only the first
        // row's string at position 2 of COOPERATION_TYPE_QUERY_COLUMNS. The result stays null when
        // the provider returns no cursor or no rows.
        String result = null;
        // URI
        Uri uri = getContentUri(TYPES + "regex/" + typeId);
        // Query
        Cursor cur = context.getContentResolver().query(uri,
                Cooperations.TypeConstants.COOPERATION_TYPE_QUERY_COLUMNS,
                null, null, null);

        if (null != cur) {
            if (cur.moveToFirst()) {
                result = cur.getString(2);
            }
            // The cursor is closed whether or not a row was found.
            cur.close();
            cur = null;
        }

        return result;
    }

    /**
     * Reports whether the provider has a row for types/<typeId>. A null cursor counts as absent,
     * the same as an empty one. registerType, registerItem and setTypeStatus use the answer to
     * choose between inserting, updating or doing nothing.
     */
    public static boolean isTypeExists(Context context,int typeId) {
        boolean result = false;
        // URI
        Uri uri = getContentUri(TYPES + typeId);
        // Query
        Cursor cur = context.getContentResolver().query(uri,
                Cooperations.TypeConstants.COOPERATION_TYPE_QUERY_COLUMNS,
                null, null, null);

        if (null != cur) {
            // Only a cursor with rows counts as present.
            if(cur.getCount() > 0){
                result = true;
            }
            cur.close();
            cur = null;
        }

        return result;
    }

    /**
     * 注册类型。<br>
     * Register the type data.
     * 
     * @param context
     *            The context of current application.
     * @param typeId
     *            The id of the type.
     * @param typeName
     *            The name of the type.
     * @param typeRegex
     *            The regular expression string of the type.
     * @param typeStatus
     *            The status of the type.
     * @param typeComment
     *            The comment of the type.
     */
    public static void registerType(Context context,int typeId,String typeName,
            String typeRegex,int typeStatus,String typeComment) {
        // An id that already exists is routed to updateType, so registering the same id twice
        // updates the row instead of inserting a duplicate. That path also clears the cached data
        // for the type.
        if(isTypeExists(context, typeId)){
            updateType(context, typeId, typeName, typeRegex, typeStatus,
                    typeComment);
        }else{
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            
            // type_id is written only on insert; the update path addresses the row through its URI
            // and never writes this column.
            values.put("type_id", typeId);
            if(!TextUtils.isEmpty(typeName)){
                values.put("type_name", typeName);
            }else{
                values.put("type_name", UNKOWN);
            }
            // Regex and comment are put only when non-empty; otherwise those columns are left out
            // of the insert entirely.
            if(!TextUtils.isEmpty(typeRegex)){
                values.put("type_regex", typeRegex);
            }
            // Status is reduced to 0 or 1: any positive value, e.g. 5, becomes 1, and 0 or any
            // negative value becomes 0.
            if(typeStatus > 0){
                values.put("type_status", 1);
            }else{
                values.put("type_status", 0);
            }
            if(!TextUtils.isEmpty(typeComment)){
                values.put("type_comment", typeComment);
            }
            
            // Inserts through the table-level CONTENT_URI rather than the per-id URI used for
            // queries and updates.
            resolver.insert(Cooperations.TypeConstants.CONTENT_URI, values);
        }
    }

    /**
     * Unpacks the bean into the field-by-field overload, so the same exists-then-update-or-insert
     * logic applies.
     */
    public static void registerType(Context context,CooperationTypeBean typeBean) {
        registerType(context, typeBean.getTypeId(), typeBean.getTypeName(), typeBean.getTypeRegex(),
                typeBean.getTypeStatus(), typeBean.getTypeComment());
    }

    /**
     * 更新指定类型。 <br>
     * Update the type given.
     * 
     * @param context
     *            The context of current application.
     * @param typeId
     *            The id of the type.
     * @param typeName
     *            The name of the type.
     * @param typeRegex
     *            The regular expression string of the type.
     * @param typeStatus
     *            The status of the type.
     * @param typeComment
     *            The comment of the type.
     */
    public static int updateType(Context context,int typeId,String typeName,
            String typeRegex,int typeStatus,String typeComment) {
        int result = 0;

        // URI
        Uri uri = getContentUri(TYPES + typeId);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        // Only the keys put into values are written. An empty regex or comment therefore leaves
        // the stored column unchanged, while name and status are always overwritten: the name
        // falls back to UNKOWN and the status is reduced to 0 or 1.
        if(!TextUtils.isEmpty(typeName)){
            values.put("type_name", typeName);
        }else{
            values.put("type_name", UNKOWN);
        }
        if(!TextUtils.isEmpty(typeRegex)){
            values.put("type_regex", typeRegex);
        }
        if(typeStatus > 0){
            values.put("type_status", 1);
        }else{
            values.put("type_status", 0);
        }
        if(!TextUtils.isEmpty(typeComment)){
            values.put("type_comment", typeComment);
        }
        // The cache entry for this type is dropped before the provider update. The update count is
        // returned, and it is 0 when no row matches the URI.
        CooperationDataCache.clear(typeId);
        result = resolver.update(uri, values, null, null);

        return result;
    }

    public static int updateType(Context context,CooperationTypeBean typeBean) {
        int result = 0;

        result = updateType(context, typeBean.getTypeId(), typeBean.getTypeName(),
                typeBean.getTypeRegex(), typeBean.getTypeStatus(), typeBean.getTypeComment());

        return result;
    }

    /**
     * Same check as isTypeExists, but for items/<featureId>. featureId is concatenated as is, so a
     * null id builds the path "items/null".
     */
    public static boolean isItemExists(Context context,String featureId) {
        boolean result = false;
        // URI
        Uri uri = getContentUri(ITEMS + featureId);
        // Query
        Cursor cur = context.getContentResolver().query(uri,
                Cooperations.ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS,
                null, null, null);

        if (null != cur) {
            if(cur.getCount() > 0){
                result = true;
            }
            cur.close();
            cur = null;
        }

        return result;
    }

    public static void registerItem(Context context,int typeId,String displayNameZh,String displayNameTaiWan,String displayNameEn,String featureId,
            String action,int actionType,String mimeType,String category,String dataSchema,String excludeString,int status,String comment,
            String fixedExtraName1,String fixedExtraValue1,String fixedExtraName2,String fixedExtraValue2,String fixedExtraName3,String fixedExtraValue3) {
        // Nothing happens unless featureId and action are both non-empty and typeId is already
        // registered, so registerType must run first. Nothing signals when the call is skipped.
        if(!TextUtils.isEmpty(featureId) && !TextUtils.isEmpty(action)){
            if(isTypeExists(context, typeId)){
                int tmpActionType = 1;
                // For a feature that already exists, only the zh display name, action, action
                // type, exclude string, status and comment go to updateItem. The other display
                // names, type id, MIME type, category, schema and fixed extras are not written on
                // this path.
                if(isItemExists(context, featureId)){
                    updateItem(context, featureId, displayNameZh, action, actionType,
                            excludeString, status, comment);
                }else{
                    ContentValues values = new ContentValues();
                    ContentResolver resolver = context.getContentResolver();
                    
                    values.put("type_id", typeId);
                    // Each of the three display-name columns gets UNKOWN_MENU_ITEM when its
                    // argument is empty, so an inserted item always has all three names.
                    if(!TextUtils.isEmpty(displayNameZh)){
                        values.put("display_name_zh", displayNameZh);
                    }else{
                        values.put("display_name_zh", UNKOWN_MENU_ITEM);
                    }
                    if(!TextUtils.isEmpty(displayNameTaiWan)){
                        values.put("display_name_taiwan", displayNameTaiWan);
                    }else{
                        values.put("display_name_taiwan", UNKOWN_MENU_ITEM);
                    }
                    if(!TextUtils.isEmpty(displayNameEn)){
                        values.put("display_name_en", displayNameEn);
                    }else{
                        values.put("display_name_en", UNKOWN_MENU_ITEM);
                    }
                    values.put("action", action);
                    // Clamp the action type into the range 1..3
                    tmpActionType = actionType;
                    // Worked values: 0 or -4 become 1, 2 stays 2, and 3 or 9 become 3.
                    if(tmpActionType <= 1){
                        tmpActionType = 1;
                    }else{
                        if(actionType > 2){
                            tmpActionType = 3;
                        }
                    }
                    values.put("action_type", tmpActionType);
                    if(!TextUtils.isEmpty(mimeType)){
                        values.put("mime_type", mimeType);
                    }
                    if(!TextUtils.isEmpty(category)){
                        values.put("intent_category", category);
                    }
                    if(!TextUtils.isEmpty(dataSchema)){
                        values.put("data_schema", dataSchema);
                    }
                    if(!TextUtils.isEmpty(excludeString)){
                        // Surrounding whitespace is trimmed before storing;
                        // updateItemExcludeString, by contrast, stores its argument untrimmed.
                        values.put("exclude_string", excludeString.trim());
                    }
                    values.put("feature_id", featureId);
                    // Status is clamped to 0, 1 or 2, the same values that hideItem, enableItem
                    // and disableItem write. For example, 5 becomes 2 and -1 becomes 0.
                    if(status > 1){
                        values.put("status", 2);
                    }else if(status < 1){
                        values.put("status", 0);
                    }else{
                        values.put("status", 1);
                    }
                    if(!TextUtils.isEmpty(comment)){
                        values.put("comment", comment);
                    }
                    // Each fixed extra name and value is stored independently, so a name can be
                    // saved without its value or a value without its name.
                    if(!TextUtils.isEmpty(fixedExtraName1)){
                        values.put("fixed_extra_name_1", fixedExtraName1);
                    }
                    if(!TextUtils.isEmpty(fixedExtraValue1)){
                        values.put("fixed_extra_value_1", fixedExtraValue1);
                    }
                    if(!TextUtils.isEmpty(fixedExtraName2)){
                        values.put("fixed_extra_name_2", fixedExtraName2);
                    }
                    if(!TextUtils.isEmpty(fixedExtraValue2)){
                        values.put("fixed_extra_value_2", fixedExtraValue2);
                    }
                    if(!TextUtils.isEmpty(fixedExtraName3)){
                        values.put("fixed_extra_name_3", fixedExtraName3);
                    }
                    if(!TextUtils.isEmpty(fixedExtraValue3)){
                        values.put("fixed_extra_value_3", fixedExtraValue3);
                    }
                    // The cache for typeId is cleared before the insert, so the next read of this
                    // type does not come from the cache entry that existed before.
                    CooperationDataCache.clear(typeId);
                    resolver.insert(Cooperations.ItemConstants.CONTENT_URI, values);
                }
            }
        }
    }

    /**
     * Short form that registers with action type 1 and status 1, and with no MIME type, category,
     * schema, exclude string, comment or fixed extras.
     */
    public static void registerItem(Context context,int typeId,String displayNameZh,String displayNameTaiWan,String displayNameEn,String featureId,String action) {
        registerItem(context, typeId, displayNameZh, displayNameTaiWan, displayNameEn, featureId,
                action, 1, null, null, null,
                null, 1, null, null, null, null, null,
                null, null);
    }

    /**
     * The bean's getDisplayName value is stored as the zh display name.
     */
    public static void registerItem(Context context,CooperationItemBean itemBean) {
        registerItem(context, itemBean.getTypeId(), itemBean.getDisplayName(), itemBean.getDisplayNameTaiWan(),
                itemBean.getDisplayNameEn(), itemBean.getFeatureId(), itemBean.getAction(),
                itemBean.getActionType(), itemBean.getMimeType(), itemBean.getCategory(),
                itemBean.getDataSchema(), itemBean.getExcludeString(), itemBean.getStatus(),
                itemBean.getComment(), itemBean.getFixedExtraName1(),
                itemBean.getFixedExtraValue1(), itemBean.getFixedExtraName2(),
                itemBean.getFixedExtraValue2(), itemBean.getFixedExtraName3(),
                itemBean.getFixedExtraValue3());
    }

    /**
     * Registers each bean in list order and skips null entries; a null or empty list does nothing.
     * Every entry goes through the full existence checks, so a bean whose type is not registered
     * is skipped without stopping the others.
     */
    public static void registerItem(Context context,List<CooperationItemBean> itemBeans) {
        CooperationItemBean itemBean = null;

        if (null != itemBeans) {
            int detailCnt = itemBeans.size();
            if (detailCnt > 0) {
                for (int i = 0; i < detailCnt; i++) {
                    itemBean = itemBeans.get(i);
                    if (null != itemBean) {
                        registerItem(context, itemBean);
                    }
                }
            }
        }
    }

    /**
     * Converts every cursor row into a bean by fixed column positions, so the order of
     * COOPERATION_ITEM_QUERY_COLUMNS must match these indices (position 5 is read as the feature
     * id, 9 as the status). Returns null, not an empty list, for a null or empty cursor. The
     * cursor is not closed here; callers close it. Declared synchronized, so conversions are
     * serialized on the class.
     */
    private static synchronized List<CooperationItemBean> getItemByTypeCursor(Cursor cur) {
        List<CooperationItemBean> result = null;
        if (null != cur) {
            if (cur.moveToFirst()) {
                // Sized to the row count, which is known once moveToFirst has succeeded.
                result = new ArrayList<CooperationItemBean>(cur.getCount());
                do {
                    CooperationItemBean cooperationItemBean = new CooperationItemBean();
                    cooperationItemBean.setId(cur.getInt(0));
                    cooperationItemBean.setTypeId(cur.getInt(1));
                    cooperationItemBean.setStatus(cur.getInt(9));
                    cooperationItemBean.setAction(cur.getString(6));
                    cooperationItemBean.setActionType(cur.getInt(7));
                    cooperationItemBean.setDisplayName(cur.getString(2));
                    cooperationItemBean.setDisplayNameTaiWan(cur.getString(3));
                    cooperationItemBean.setDisplayNameEn(cur.getString(4));
                    cooperationItemBean.setFeatureId(cur.getString(5));
                    cooperationItemBean.setComment(cur.getString(10));
                    cooperationItemBean.setMimeType(cur.getString(11));
                    cooperationItemBean.setCategory(cur.getString(12));
                    cooperationItemBean.setDataSchema(cur.getString(13));
                    cooperationItemBean.setExcludeString(cur.getString(8));
                    cooperationItemBean.setFixedExtraName1(cur.getString(14));
                    cooperationItemBean.setFixedExtraValue1(cur.getString(15));
                    cooperationItemBean.setFixedExtraName2(cur.getString(16));
                    cooperationItemBean.setFixedExtraValue2(cur.getString(17));
                    cooperationItemBean.setFixedExtraName3(cur.getString(18));
                    cooperationItemBean.setFixedExtraValue3(cur.getString(19));
                    result.add(cooperationItemBean);
                } while (cur.moveToNext());
            }
        }

        return result;
    }

    /**
     * Loads all items of one type through types/items/<typeId>, e.g. "types/items/3". Returns null
     * when there are no items, so callers must check for null rather than an empty list.
     */
    public static List<CooperationItemBean> getItemByTypeId(Context context,int typeId) {
        List<CooperationItemBean> result = null;

        // URI
        Uri uri = getContentUri(TYPES + "items/" + typeId);
        // Query
        Cursor cur = context.getContentResolver().query(uri,
                Cooperations.ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS,
                null, null, null);

        result = getItemByTypeCursor(cur);

        // Closed here because getItemByTypeCursor reads the cursor but leaves it open.
        if (null != cur) {
            cur.close();
            cur = null;
        }

        return result;
    }

    /**
     * Writes only when the feature exists and returns 0 otherwise. displayName goes to
     * display_name_zh. An empty name, action, exclude string or comment leaves its column
     * untouched, while action type and status are always written after the same clamping as
     * registerItem.
     */
    public static int updateItem(Context context,String featureId,String displayName,String action,
            int actionType,String excludeString,int status,String comment) {
        int result = 0;
        
        if(isItemExists(context, featureId)){
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            int tmpActionType = 1;
            
            if(!TextUtils.isEmpty(displayName)){
                values.put("display_name_zh", displayName);
            }
            if(!TextUtils.isEmpty(action)){
                values.put("action", action);
            }
            // Clamp the action type into the range 1..3
            tmpActionType = actionType;
            if(tmpActionType <= 1){
                tmpActionType = 1;
            }else{
                if(actionType > 2){
                    tmpActionType = 3;
                }
            }
            values.put("action_type", tmpActionType);
            if(!TextUtils.isEmpty(excludeString)){
                values.put("exclude_string", excludeString.trim());
            }
            if(status > 1){
                values.put("status", 2);
            }else if(status < 1){
                values.put("status", 0);
            }else{
                values.put("status", 1);
            }
            if(!TextUtils.isEmpty(comment)){
                values.put("comment", comment);
            }
            // The type id is read from the item row, which still exists at this point. If the
            // lookup finds nothing it yields 0, and that is the id passed to the cache.
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uri, values, null, null);
        }
        
        return result;
    }

    public static int updateItem(Context context,CooperationItemBean itemBean) {
        int result = 0;

        result = updateItem(context, itemBean.getFeatureId(), itemBean.getDisplayName(), 
                itemBean.getAction(), itemBean.getActionType(), itemBean.getExcludeString(),
                itemBean.getStatus(), itemBean.getComment());
        return result;
    }

    /**
     * Deletes types/<typeId> without checking existence first, after clearing that type's cache
     * entry. Returns the provider's deleted-row count, which is 0 when nothing matched.
     */
    public static int unregisterType(Context context,int typeId) {
        int result = 0;
        // URI
        Uri uri = getContentUri(TYPES + typeId);
        ContentResolver resolver = context.getContentResolver();
        CooperationDataCache.clear(typeId);
        result = resolver.delete(uri, null, null);

        return result;
    }

    public static int unregisterItem(Context context,String featureId) {
        int result = 0;
        
        if(isItemExists(context, featureId)){
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            // The type id has to be looked up before the delete: once the row is gone,
            // getTypeIdByFeatureId would return 0 and a different cache entry would be cleared.
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.delete(uri, null, null);
        }
        
        return result;
    }

    /**
     * Stores displayMode in status exactly as given, with no clamping. The callers in this class
     * pass only 0, 1 or 2. Returns 0 when the feature has no row.
     */
    private static int setItemDisplayMode(Context context,String featureId, int displayMode) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("status", displayMode);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uri, values, null, null);
        }
        return result;
    }

    public static int enableItem(Context context,String featureId) {
        int result = 0;

        // DIAL_NET_C and DIAL_NET_G each have a companion _VIDEO feature that is set to the same
        // mode first. The companion's count is discarded, and only the main feature's count is
        // returned.
        if("DIAL_NET_C".equals(featureId)){
            setItemDisplayMode(context, "DIAL_NET_C_VIDEO", 1);
        }else if("DIAL_NET_G".equals(featureId)){
            setItemDisplayMode(context, "DIAL_NET_G_VIDEO", 1);
        }
        result = setItemDisplayMode(context, featureId, 1);

        return result;
    }

    public static int disableItem(Context context,String featureId) {
        int result = 0;

        // Same companion pairing as enableItem, here with mode 2.
        if("DIAL_NET_C".equals(featureId)){
            setItemDisplayMode(context, "DIAL_NET_C_VIDEO", 2);
        }else if("DIAL_NET_G".equals(featureId)){
            setItemDisplayMode(context, "DIAL_NET_G_VIDEO", 2);
        }
        result = setItemDisplayMode(context, featureId, 2);

        return result;
    }

    public static int hideItem(Context context,String featureId) {
        int result = 0;

        // Same companion pairing as enableItem, here with mode 0.
        if("DIAL_NET_C".equals(featureId)){
            setItemDisplayMode(context, "DIAL_NET_C_VIDEO", 0);
        }else if("DIAL_NET_G".equals(featureId)){
            setItemDisplayMode(context, "DIAL_NET_G_VIDEO", 0);
        }
        result = setItemDisplayMode(context, featureId, 0);

        return result;
    }

    /**
     * 设置指定Feature的显示名称。<br>
     * Set the display name of the Feature.
     * 
     * @param context
     *            The context of current application.
     * @param featureId
     *            The feature id of the Feature.
     * @param displayName
     *            The display name which will be set.
     * @return The count of successful items.
     */
    public static int setItemDisplayName(Context context,String featureId,
            String displayName) {
        // displayName is written as given, with no empty check, so null or "" overwrites the
        // stored zh name. Unlike on insert, no placeholder is substituted.
        int result = 0;
        if (isItemExists(context, featureId)) {
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("display_name_zh", displayName);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uri, values, null, null);
        }

        return result;
    }

    /**
     * Same pattern as setItemDisplayName, but targets display_name_en; again no empty check and no
     * placeholder.
     */
    public static int setItemDisplayNameForEnglish(Context context,String featureId,
            String englishDisplayName) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("display_name_en", englishDisplayName);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uri, values, null, null);
        }

        return result;
    }

    /**
     * Same pattern as setItemDisplayName, but targets display_name_taiwan.
     */
    public static int setItemDisplayNameForTW(Context context,String featureId,
            String twDisplayName) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("display_name_taiwan", twDisplayName);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uri, values, null, null);
        }

        return result;
    }

    /**
     * action is written without an empty check, although registerItem refuses to insert an item
     * whose action is empty.
     */
    public static int setItemAction(Context context,String featureId,String action) {
        int result = 0;

        if (isItemExists(context, featureId)) {
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("action", action);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uri, values, null, null);
        }

        return result;
    }

    /**
     * Stores typeStatus unchanged and only when the type exists. hideType passes 0 and showType
     * passes 1, which matches the 0 or 1 range that registerType stores.
     */
    private static int setTypeStatus(Context context,int typeId, int typeStatus) {
        int result = 0;

        if (isTypeExists(context, typeId)) {
            // URI
            Uri uri = getContentUri(TYPES + typeId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("type_status", typeStatus);
            CooperationDataCache.clear(typeId);
            result = resolver.update(uri, values, null, null);
        }

        return result;
    }

    public static int hideType(Context context,int typeId) {
        return setTypeStatus(context, typeId, 0);
    }

    public static int showType(Context context,int typeId) {
        return setTypeStatus(context, typeId, 1);
    }

    /**
     * Reuses the row-to-bean conversion and keeps only the first bean. Returns null when the
     * feature has no row or the provider returns no cursor.
     */
    public static CooperationItemBean getItemByFeatureId(Context context,String featureId) {
        CooperationItemBean result = null;

        // URI
        Uri uri = getContentUri(ITEMS + featureId);
        // Query
        Cursor cur = context.getContentResolver().query(uri,
                Cooperations.ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS,
                null, null, null);

        List<CooperationItemBean> cooperationItemBeans = getItemByTypeCursor(cur);
        if (null != cooperationItemBeans && cooperationItemBeans.size() > 0) {
            result = cooperationItemBeans.get(0);
        }

        if (null != cur) {
            cur.close();
            cur = null;
        }

        return result;
    }

    /**
     * Returns 0 when the feature has no row, so callers that clear the cache with this value then
     * clear id 0.
     */
    private static int getTypeIdByFeatureId(Context context,String featureId) {
        CooperationItemBean itemBean = getItemByFeatureId(context, featureId);
        int result = 0;

        if (null != itemBean) {
            result = itemBean.getTypeId();
        }

        return result;
    }

    /**
     * 添加指定Feature的排除字符串。<br>
     * Add exclude strings to the Feature.
     * 
     * @param context
     *            The context of current application.
     * @param featureId
     *            The feature id of the Feature.
     * @param excludeString
     *            The exclude strings which will be added.
     * @return The count of updated items.
     */
    public static int addItemExcludeString(Context context,String featureId,
            String excludeString) {
        int result = 0;
        String excludeStringSrc = null;
        List<String> excludeStringSrcList = null;
        List<String> excludeStringTarList = null;
        StringBuffer sb = null;
        String tmpStr = null;

        // An empty excludeString or an unknown feature leaves the row unchanged and returns 0.
        if (!TextUtils.isEmpty(excludeString)) {
            CooperationItemBean itemBean = getItemByFeatureId(context, featureId);
            if (null != itemBean) {
                excludeStringSrc = itemBean.getExcludeString();
                excludeStringSrcList = CooperationUtils.splitExcludeString(excludeStringSrc);
                if (null != excludeStringSrcList) {
                    sb = new StringBuffer();
                    excludeStringTarList = CooperationUtils
                            .splitExcludeString(excludeString);
                    int excludeStringSrcListSize = excludeStringSrcList.size();
                    int excludeStringTarListSize = excludeStringTarList.size();

                    // The column is rebuilt in two passes. First, every stored entry is appended
                    // followed by BIAS. Then each new entry not already stored is appended, with
                    // BIAS after it unless it sits at the last index of the new list. Example:
                    // stored [a, b] plus new [b, c] gives "a/b/", then b is skipped and c is at
                    // the last index, so the result is "a/b/c".
                    for (int i = 0; i < excludeStringSrcListSize; i++) {
                        tmpStr = excludeStringSrcList.get(i);
                        sb.append(tmpStr).append(BIAS);
                    }

                    for (int i = 0; i < excludeStringTarListSize; i++) {
                        tmpStr = excludeStringTarList.get(i);
                        if (!excludeStringSrcList.contains(tmpStr)) {
                            sb.append(tmpStr);

                            if (i < excludeStringTarListSize - 1) {
                                sb.append(BIAS);
                            }
                        }
                    }

                    // URI
                    Uri uri = getContentUri(ITEMS + featureId);
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("exclude_string", sb.toString());
                    sb = null;
                    // The type id is looked up from the item before the update is sent, matching
                    // the other item writers.
                    CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
                    result = resolver.update(uri, values, null, null);
                } else {
                    // When splitExcludeString returns null for the stored value, the new string
                    // replaces the whole column through updateItemExcludeString.
                    updateItemExcludeString(context, featureId, excludeString);
                }
            }
        }

        return result;
    }

    /**
     * Replaces the whole exclude-string column with the argument as given: no trimming, no
     * merging, and null is accepted.
     */
    public static int updateItemExcludeString(Context context,String featureId,
            String excludeString) {
        int result = 0;

        if (isItemExists(context, featureId)) {
            // URI
            Uri uri = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("exclude_string", excludeString);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uri, values, null, null);
        }

        return result;
    }

    /**
     * 移除指定Feature的排除字符串。<br>
     * Remove exclude strings from the Feature.
     * 
     * @param context
     *            The context of current application.
     * @param featureId
     *            The feature id of the Feature.
     * @param excludeString
     *            The exclude strings which will be removed.
     * @return The count of updated items.
     */
    public static int removeItemExcludeString(Context context,String featureId,
            String excludeString) {
        int result = 0;
        String excludeStringSrc = null;
        List<String> excludeStringSrcList = null;
        List<String> excludeStringTarList = null;
        StringBuffer sb = null;
        String tmpStr = null;

        // Nothing is written for an empty argument, an unknown feature, or a stored value that
        // splitExcludeString turns into null; in each of these cases the method returns 0.
        if (!TextUtils.isEmpty(excludeString)) {
            CooperationItemBean itemBean = getItemByFeatureId(context, featureId);
            if (null != itemBean) {
                excludeStringSrc = itemBean.getExcludeString();
                excludeStringSrcList = CooperationUtils.splitExcludeString(excludeStringSrc);
                if (null != excludeStringSrcList) {
                    sb = new StringBuffer();
                    excludeStringTarList = CooperationUtils
                            .splitExcludeString(excludeString);
                    int excludeStringSrcListSize = excludeStringSrcList.size();

                    // Keeps only the stored entries that are absent from the removal list, putting
                    // BIAS after a kept entry unless it is at the last stored index. Example:
                    // stored [a, b, c] minus [b] gives "a/", skips b, then appends "c", so the
                    // result is "a/c".
                    for (int i = 0; i < excludeStringSrcListSize; i++) {
                        tmpStr = excludeStringSrcList.get(i);
                        if (!excludeStringTarList.contains(tmpStr)) {
                            sb.append(tmpStr);
    
                            if (i < excludeStringSrcListSize - 1) {
                                sb.append(BIAS);
                            }
                        }
                    }
    
                    // URI
                    Uri uri = getContentUri(ITEMS + featureId);
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("exclude_string", sb.toString());
                    sb = null;
                    // The type id comes from the still-existing item row, and its cache entry is
                    // cleared before the update is sent.
                    CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
                    result = resolver.update(uri, values, null, null);
                }
            }
        }

        return result;
    }
}
