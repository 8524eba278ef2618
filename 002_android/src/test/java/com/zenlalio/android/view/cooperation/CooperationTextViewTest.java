package com.zenlalio.android.view.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;

import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CooperationTextViewTest {

    private static String linked(CharSequence text, LinkifySpan span) {
        return text.subSequence(span.getStartIndex(), span.getEndIndex()).toString();
    }

    @Test
    public void linksNumbersAddressesAndMailAndAClickListsTheItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultLinkifySpanClickListenerTest.registerPhoneItems(activity);
        CooperationTextView view = new CooperationTextView(activity);
        view.setText("Call 138-0013-8000, see www.example.com or write to ann@example.com");
        view.setLinkType(CooperationTextView.MARK_ALL);

        CharSequence text = view.getText();
        assertEquals(3, ((Spanned) text).getSpans(0, text.length(), LinkifySpan.class).length);
        LinkifySpan tel = view.getSpanByPatternID(BaseCooperationText.StyleID.TEL);
        assertEquals("138-0013-8000", linked(text, tel));
        assertEquals("www.example.com", linked(text, view.getSpanByPatternID(BaseCooperationText.StyleID.URL)));
        assertEquals("ann@example.com", linked(text, view.getSpanByPatternID(BaseCooperationText.StyleID.MAIL)));

        tel.onClick(view);
        assertEquals(List.of("Dial", "Message", "View contact", "Copy"),
                DefaultLinkifySpanClickListenerTest.rows(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void anEditTextFromALayoutLinksTheKindsItsAttributeNamesAsItChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CooperationEditText edit = new CooperationEditText(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.linkType, "tel").build());
        edit.setLinkifyTextColor(Color.RED);
        edit.setText("www.example.com");
        assertNull(edit.getSpanByPatternID(BaseCooperationText.StyleID.URL));

        edit.getText().append(" 13800138000");
        LinkifySpan tel = edit.getSpanByPatternID(BaseCooperationText.StyleID.TEL);
        assertEquals("13800138000", linked(edit.getText(), tel));
        TextPaint paint = new TextPaint();
        tel.updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        assertTrue(paint.isUnderlineText());

        edit.cancelLinks();
        assertNull(edit.getSpanByPatternID(BaseCooperationText.StyleID.TEL));
    }
}
