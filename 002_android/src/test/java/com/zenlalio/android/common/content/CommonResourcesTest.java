package com.zenlalio.android.common.content;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonResourcesTest {

    @Test
    public void everyPublicIndexGivesItsDrawableAndTheGapsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        int[][] ranges = {
            {CommonResources.DRAWABLE_TOPBAR_ICON_INDEX_START, CommonResources.DRAWABLE_TOPBAR_ICON_INDEX_END},
            {CommonResources.DRAWABLE_TOPBAR_OTHER_INDEX_START, CommonResources.DRAWABLE_TOPBAR_OTHER_INDEX_END},
            {CommonResources.DRAWABLE_BOTTOMBAR_ICON_INDEX_START, CommonResources.DRAWABLE_BOTTOMBAR_ICON_INDEX_END},
            {CommonResources.DRAWABLE_BOTTOMBAR_OTHER_INDEX_START, CommonResources.DRAWABLE_BOTTOMBAR_OTHER_INDEX_END},
        };
        for (int[] range : ranges) {
            for (int index = range[0]; index <= range[1]; index++) {
                assertNotNull(CommonResources.getDrawable(context, index));
            }
            assertThrows(IllegalArgumentException.class, () -> CommonResources.getDrawable(context, range[1] + 1));
        }
        assertThrows(IllegalArgumentException.class, () -> CommonResources.getDrawable(null, 0));
    }
}
