package com.zenlalio.android.view.list;

/**
 * Told by MultipleChoiceListView after each change of the checked rows: a click, a refresh,
 * checkAll and cancelAll.
 */
public interface OnMultiChoiceListCheckedStateChanged {
    void onListCheckedStateChanged();
}
