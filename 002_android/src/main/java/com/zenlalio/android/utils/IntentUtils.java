package com.zenlalio.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Builds the Intents that ActivityUtils, ServiceUtils and BroadcastUtils start.
 */
public final class IntentUtils {

    /** Flags value that sets no flags. */
    public static final int NO_FLAGS = -1;

    private IntentUtils() {
    }

    /**
     * What an Intent is made of: action, mime type, category, data, extras and flags.
     */
    public static class IntentInfos {
        private String mAction;
        private String mType;
        private String mCategory;
        private Uri mData;
        private Map<String, Object> mExtras;
        private int mFlags = NO_FLAGS;

        public void setAction(String action) {
            mAction = action;
        }

        public void setType(String type) {
            mType = type;
        }

        public void setCategory(String category) {
            mCategory = category;
        }

        public void setData(Uri data) {
            mData = data;
        }

        public void setExtras(Map<String, Object> extras) {
            mExtras = extras;
        }

        public void setFlags(int flags) {
            mFlags = flags;
        }
    }

    public static Intent getIntent(IntentInfos infos) {
        Intent intent = new Intent(infos.mAction);
        // setData and setType each clear the other.
        intent.setDataAndType(infos.mData, infos.mType);
        if (infos.mCategory != null) {
            intent.addCategory(infos.mCategory);
        }
        return fill(intent, infos.mFlags, infos.mExtras);
    }

    public static Intent getIntent(Context context, Class<?> cls, int flags, Map<String, Object> extras) {
        return fill(new Intent(context, cls), flags, extras);
    }

    private static Intent fill(Intent intent, int flags, Map<String, Object> extras) {
        if (flags != NO_FLAGS) {
            intent.setFlags(flags);
        }
        if (extras != null) {
            for (Map.Entry<String, Object> extra : extras.entrySet()) {
                Object value = extra.getValue();
                if (value instanceof Parcelable) {
                    intent.putExtra(extra.getKey(), (Parcelable) value);
                } else if (value instanceof CharSequence) {
                    intent.putExtra(extra.getKey(), (CharSequence) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(extra.getKey(), (Serializable) value);
                } else {
                    throw new IllegalArgumentException("extra " + extra.getKey() + " cannot be put into an Intent");
                }
            }
        }
        return intent;
    }
}
