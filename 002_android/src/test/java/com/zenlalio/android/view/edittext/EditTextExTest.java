package com.zenlalio.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;

import com.zenlalio.android.cooperation.CooperationManager;
import com.zenlalio.android.cooperation.CooperationManagerImpl;
import com.zenlalio.android.view.WidgetTestBase;
import com.zenlalio.android.view.cooperation.BaseCooperationText;
import com.zenlalio.android.view.cooperation.LinkifySpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTextExTest extends WidgetTestBase {

    @Test
    public void editsAsAnEditorThenLinksItsNumberAndATapListsTheActions() {
        CooperationManager registry = CooperationManagerImpl.getCooperationManager();
        registry.registerType(activity, 6, "phone", null, 1, null);
        registry.registerItem(activity, 6, "拨号", "撥號", "Dial", "DIAL_NET_C", "android.intent.action.CALL");
        EditTextEx edit = show(new EditTextEx(activity));
        edit.requestFocus();
        edit.setMaxLength(16);
        TextViewExTest.type(edit, "Call 1380013800099");
        assertEquals("Call 13800138000", edit.getText().toString());
        edit.setSelection(0, 4);
        TextViewExTest.type(edit, "Dial");
        assertEquals("Dial 13800138000", edit.getText().toString());
        assertEquals(activity.getString(0x020a002b), ShadowToast.getTextOfLatestToast());
        assertNull(edit.getSpanByPatternID(BaseCooperationText.StyleID.TEL));

        edit.setLinkType(EditTextEx.MARK_TEL);
        idle();
        LinkifySpan tel = edit.getSpanByPatternID(BaseCooperationText.StyleID.TEL);
        assertEquals("13800138000", edit.getText().subSequence(tel.getStartIndex(), tel.getEndIndex()).toString());
        Layout layout = edit.getLayout();
        float x = edit.getTotalPaddingLeft() + layout.getPrimaryHorizontal(tel.getStartIndex() + 3);
        float y = edit.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("Dial", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());
    }
}
