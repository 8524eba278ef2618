package com.zenlalio.android.cooperation;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Contract constants for the cooperation provider: authority, table names, content URIs, column
 * lists and their indexes. The private constructor prevents instances.
 */
public final class Cooperations {
    private static String STRING_BIAS = "/";

    /**
     * Authority for Cooperations module
     */
    public static final String AUTHORITY = "com.zenlalio.android.cooperation.provider";

    private Cooperations() {
    }

    /**
     * Table name
     */
    public static final String TABLE_NAME_COOPERATION_TYPE = "cooperation_type";

    /**
     * Table name
     */
    public static final String TABLE_NAME_COOPERATION_ITEM = "cooperation_item";

    /**
     * This follows the same slash rule as CooperationUtils.getContentUri. Both classes therefore
     * build the same URI string for the same suffix.
     */
    private static Uri getContentUri(String uriString, String suffix) {
        StringBuilder sb = new StringBuilder();

        sb.append("content://").append(uriString);

        if (!TextUtils.isEmpty(suffix)) {
            String tmpSuffix = suffix.trim();
            if (tmpSuffix.startsWith(STRING_BIAS)) {
                sb.append(tmpSuffix);
            } else {
                sb.append(STRING_BIAS).append(tmpSuffix);
            }
        }
        return Uri.parse(sb.toString());
    }

    /**
     * This is private. CooperationUtils.getContentUri builds the same form for callers outside
     * this class.
     */
    private static Uri getContentUri(String suffix) {
        return getContentUri(Cooperations.AUTHORITY, suffix);
    }

    /**
     * URI and columns for the cooperation type table
     */
    public final static class TypeConstants implements BaseColumns {
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = Cooperations.getContentUri("/cooperationTypes");

        /**
         * The type ID column
         */
        public static final String TYPE_ID = "type_id";

        /**
         * The type name column
         */
        public static final String TYPE_NAME = "type_name";

        /**
         * The type regex column
         */
        public static final String TYPE_REGEX = "type_regex";

        /**
         * The type status column
         */
        public static final String TYPE_STATUS = "type_status";

        /**
         * The type comment column
         */
        public static final String TYPE_COMMENT = "type_comment";

        /**
         * The index constants below are positions in this array. Reordering or inserting columns
         * means renumbering them to match. _ID is not part of this projection.
         */
        public static final String[] COOPERATION_TYPE_QUERY_COLUMNS = new String[]{TYPE_ID, TYPE_NAME, TYPE_REGEX,
                TYPE_STATUS, TYPE_COMMENT};

        public static final int COOPERATION_TYPE_ID_INDEX = 0;

        public static final int COOPERATION_TYPE_NAME_INDEX = 1;

        public static final int COOPERATION_TYPE_REGEX_INDEX = 2;

        public static final int COOPERATION_TYPE_STATUS_INDEX = 3;

        public static final int COOPERATION_TYPE_COMMENT_INDEX = 4;
    }

    /**
     * URI and columns for the cooperation item table
     */
    public final static class ItemConstants implements BaseColumns {
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = Cooperations.getContentUri("/cooperationItems");

        /**
         * The item type ID column
         */
        public static final String ITEM_TYPE_ID = "type_id";

        /**
         * The item display name column
         */
        public static final String ITEM_DISPLAY_NAME = "display_name_zh";

        /**
         * The item Taiwan display name column
         */
        public static final String ITEM_DISPLAY_NAME_TAIWAN = "display_name_taiwan";

        /**
         * The item English display name column
         */
        public static final String ITEM_DISPLAY_NAME_EN = "display_name_en";

        /**
         * The item feature ID column
         */
        public static final String ITEM_FEATURE = "feature_id";

        /**
         * The item action column
         */
        public static final String ITEM_ACTION = "action";

        /**
         * The item action type column
         */
        public static final String ITEM_ACTION_TYPE = "action_type";

        /**
         * The item exclued string column
         */
        public static final String ITEM_EXCLUED_STRING = "exclude_string";

        /**
         * The item status column
         */
        public static final String ITEM_STATUS = "status";

        /**
         * The item comment column
         */
        public static final String ITEM_COMMENT = "comment";

        /**
         * The item mime type column
         */
        public static final String ITEM_MIME_TYPE = "mime_type";

        /**
         * The item intent category column
         */
        public static final String ITEM_CATEGORY = "intent_category";

        /**
         * The item data schema column
         */
        public static final String ITEM_SCHEMA = "data_schema";

        /**
         * The item fixed extra name 1 column
         */
        public static final String ITEM_FIXED_EXTRA_NAME_1 = "fixed_extra_name_1";

        /**
         * The item fixed extra value 1 column
         */
        public static final String ITEM_FIXED_EXTRA_VALUE_1 = "fixed_extra_value_1";

        /**
         * The item fixed extra name 2 column
         */
        public static final String ITEM_FIXED_EXTRA_NAME_2 = "fixed_extra_name_2";

        /**
         * The item fixed extra value 2 column
         */
        public static final String ITEM_FIXED_EXTRA_VALUE_2 = "fixed_extra_value_2";

        /**
         * The item fixed extra name 3 column
         */
        public static final String ITEM_FIXED_EXTRA_NAME_3 = "fixed_extra_name_3";

        /**
         * The item fixed extra value 3 column
         */
        public static final String ITEM_FIXED_EXTRA_VALUE_3 = "fixed_extra_value_3";

        /**
         * There are twenty columns, matched by the indexes 0 to 19 below, with _ID from
         * BaseColumns at index 0. Inserting a column in the middle means shifting every later
         * index, or cursor reads pick the wrong column.
         */
        public static final String[] COOPERATION_ITEM_QUERY_COLUMNS = new String[]{_ID, ITEM_TYPE_ID,
                ITEM_DISPLAY_NAME, ITEM_DISPLAY_NAME_TAIWAN, ITEM_DISPLAY_NAME_EN, ITEM_FEATURE, ITEM_ACTION,
                ITEM_ACTION_TYPE, ITEM_EXCLUED_STRING, ITEM_STATUS, ITEM_COMMENT, ITEM_MIME_TYPE, ITEM_CATEGORY,
                ITEM_SCHEMA, ITEM_FIXED_EXTRA_NAME_1, ITEM_FIXED_EXTRA_VALUE_1, ITEM_FIXED_EXTRA_NAME_2,
                ITEM_FIXED_EXTRA_VALUE_2, ITEM_FIXED_EXTRA_NAME_3, ITEM_FIXED_EXTRA_VALUE_3};

        public static final int COOPERATION_ITEM_ID_INDEX = 0;

        public static final int COOPERATION_ITEM_TYPE_ID_INDEX = 1;

        public static final int COOPERATION_ITEM_DISPLAY_NAME_INDEX = 2;

        public static final int COOPERATION_ITEM_DISPLAY_NAME_TAIWAN_INDEX = 3;

        public static final int COOPERATION_ITEM_DISPLAY_NAME_EN_INDEX = 4;

        public static final int COOPERATION_ITEM_FEATURE_INDEX = 5;

        public static final int COOPERATION_ITEM_ACTION_INDEX = 6;

        public static final int COOPERATION_ITEM_ACTION_TYPE_INDEX = 7;

        /**
         * This is the position of ITEM_EXCLUED_STRING in the item query columns, although the
         * constant names differ.
         */
        public static final int COOPERATION_ITEM_EXCLUED_RULE_INDEX = 8;

        public static final int COOPERATION_ITEM_STATUS_INDEX = 9;

        public static final int COOPERATION_ITEM_COMMENT_INDEX = 10;

        public static final int COOPERATION_ITEM_MIME_TYPE_INDEX = 11;

        public static final int COOPERATION_ITEM_CATEGORY_INDEX = 12;

        public static final int COOPERATION_ITEM_SCHEMA_INDEX = 13;

        public static final int COOPERATION_ITEM_FIXED_EXTRA_NAME_1_INDEX = 14;

        public static final int COOPERATION_ITEM_FIXED_EXTRA_VALUE_1_INDEX = 15;

        public static final int COOPERATION_ITEM_FIXED_EXTRA_NAME_2_INDEX = 16;

        public static final int COOPERATION_ITEM_FIXED_EXTRA_VALUE_2_INDEX = 17;

        public static final int COOPERATION_ITEM_FIXED_EXTRA_NAME_3_INDEX = 18;

        public static final int COOPERATION_ITEM_FIXED_EXTRA_VALUE_3_INDEX = 19;
    }
}
