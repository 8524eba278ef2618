package com.zenlalio.android.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CooperationManagerImplTest {

    private static List<String> featureIds(List<CooperationItemBean> items) {
        List<String> ids = new ArrayList<String>();
        if (items != null) {
            for (CooperationItemBean item : items) {
                ids.add(item.getFeatureId());
            }
        }
        return ids;
    }

    @Test
    public void registersReadsChangesAndRemovesTypesAndItems() {
        Context context = RuntimeEnvironment.getApplication();
        CooperationManager manager = CooperationManagerImpl.getCooperationManager();

        manager.registerType(context, 6, "", "[0-9]+", 5, null);
        manager.registerType(context, 6, "phone", null, 1, "numbers");
        assertTrue(manager.isTypeExists(context, 6));
        assertEquals("[0-9]+", manager.getRegex(context, 6));

        manager.registerItem(context, 6, "拨号", "撥號", "Dial", "DIAL_NET_C", "call");
        manager.registerItem(context, 6, null, null, null, "DIAL_NET_C_VIDEO", "video");
        manager.registerItem(context, 6, "复制", null, "Copy", "COPY_NUMBER", "copy", 7, null, null, null,
                " sms ", 9, null, null, null, null, null, null, null);
        manager.registerItem(context, 99, "x", "x", "x", "NO_TYPE", "x");
        assertFalse(manager.isItemExists(context, "NO_TYPE"));

        CooperationItemBean copy = manager.getItemByFeatureId(context, "COPY_NUMBER");
        assertEquals(3, copy.getActionType());
        assertEquals(2, copy.getStatus());
        assertEquals("sms", copy.getExcludeString());
        assertEquals("Unkown Menu Item", copy.getDisplayNameTaiWan());
        assertEquals(6, copy.getTypeId());

        manager.hideItem(context, "DIAL_NET_C");
        assertEquals(0, manager.getItemByFeatureId(context, "DIAL_NET_C_VIDEO").getStatus());
        assertEquals(List.of("COPY_NUMBER"), featureIds(manager.getItemByTypeId(context, 6)));
        manager.enableItem(context, "DIAL_NET_C");
        assertEquals(List.of("DIAL_NET_C", "DIAL_NET_C_VIDEO", "COPY_NUMBER"),
                featureIds(manager.getItemByTypeId(context, 6)));

        manager.updateItem(context, "COPY_NUMBER", "复制号码", null, 2, null, 1, null);
        manager.setItemDisplayNameForEnglish(context, "COPY_NUMBER", "Copy number");
        manager.addItemExcludeString(context, "COPY_NUMBER", "mms/sms");
        copy = manager.getItemByFeatureId(context, "COPY_NUMBER");
        assertEquals("复制号码", copy.getDisplayName());
        assertEquals("Copy number", copy.getDisplayNameEn());
        assertEquals("copy", copy.getAction());
        assertEquals(2, copy.getActionType());
        assertEquals(List.of("sms", "mms"), CooperationUtils.splitExcludeString(copy.getExcludeString()));
        manager.removeItemExcludeString(context, "COPY_NUMBER", "sms");
        assertEquals("mms", manager.getItemByFeatureId(context, "COPY_NUMBER").getExcludeString());

        manager.hideType(context, 6);
        assertNull(manager.getItemByTypeId(context, 6));
        manager.showType(context, 6);
        assertEquals(1, manager.unregisterItem(context, "DIAL_NET_C_VIDEO"));
        assertEquals(List.of("DIAL_NET_C", "COPY_NUMBER"), featureIds(manager.getItemByTypeId(context, 6)));
        assertEquals(1, manager.unregisterType(context, 6));
        assertFalse(manager.isTypeExists(context, 6));
    }

    @Test
    public void contentUrisJoinTheAuthorityAndThePathWithOneSlash() {
        assertEquals("content://com.zenlalio.android.cooperation.provider/cooperationTypes",
                Cooperations.TypeConstants.CONTENT_URI.toString());
        assertEquals("content://com.zenlalio.android.cooperation.provider/items/",
                CooperationUtils.getContentUri("items/").toString());
    }
}
