package com.zenlalio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void readsVendorFontColourSizeAndDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Color.parseColor("#212121"),
                ResourceUtils.getControlsFontColorValue(activity, ResourceUtils.BASIC_FONT_COLOR_A));
        TextView text = new TextView(activity);
        ResourceUtils.setTextSize(activity, text, ResourceUtils.BASIC_FONT_SIZE_D);
        float sp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                activity.getResources().getDisplayMetrics());
        assertEquals(sp16, text.getTextSize(), 0.01f);
        assertEquals(sp16, ResourceUtils.getControlsFontSize(activity, ResourceUtils.BASIC_FONT_SIZE_D), 0.01f);
        assertNotNull(ResourceUtils.getControlsDrawable(activity, ResourceUtils.SELECTOR_CHECKBOX));
    }

    @Test
    public void refusesIdsOutsideItsRanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, ResourceUtils.getControlsFontColorValue(activity, ResourceUtils.COLOR_LIST_VIEW_BACKGROUND));
        assertEquals(0f, ResourceUtils.getControlsFontSize(activity, ResourceUtils.FONT_SIZE_ID_END + 1), 0f);
        assertFalse(ResourceUtils.setTextColor(activity, new TextView(activity), ResourceUtils.FONT_COLOR_ID_START - 1));
    }
}
