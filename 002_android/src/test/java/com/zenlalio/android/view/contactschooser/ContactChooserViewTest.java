package com.zenlalio.android.view.contactschooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zenlalio.android.R;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactChooserViewTest {

    private static Intent pickerResult(String... numbers) {
        List<CPRecipientsDetail> details = new ArrayList<CPRecipientsDetail>();
        for (String number : numbers) {
            CPRecipientsDetail detail = new CPRecipientsDetail();
            detail.setName("name " + number);
            detail.setContent(number);
            details.add(detail);
        }
        CPRecipientsResult result = new CPRecipientsResult();
        result.setRecipientsList(details);
        return new Intent().putExtra("CPRecipientsResult", result);
    }

    @Test
    public void picksShowsDeletesAndReturnsTheContacts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactChooserView chooser = new ContactChooserView(activity);
        activity.setContentView(chooser);
        GridView grid = (GridView) chooser.findViewById(R.id.contact);
        View notice = chooser.findViewById(R.id.notice_area);

        chooser.findViewById(R.id.add_contact_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactChooserView.GET_CONTACT_INTENT_ID, started.requestCode);
        assertEquals("com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW", started.intent.getAction());
        CPRecipientsResult input = (CPRecipientsResult) started.intent.getSerializableExtra("CPRecipientsInput");
        assertEquals(1, input.getSelectType());
        assertEquals(10, input.getMaxSelCount());
        assertTrue(started.intent.getBooleanExtra("select_contacts_only", false));

        chooser.setContactChooseResult(pickerResult("111", "222"));
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, notice.getVisibility());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_contact_btn).performClick();
        assertEquals(Arrays.asList("222"), chooser.getContactChooseResult());
        // The trailing add cell opens the picker again, with the current choice preselected.
        grid.performItemClick(null, 1, 0);
        input = (CPRecipientsResult) shadowOf(activity).getNextStartedActivityForResult().intent
                .getSerializableExtra("CPRecipientsInput");
        assertEquals("222", input.getRecipientsList().get(0).getContent());
        assertEquals(1, input.getRecipientsList().size());

        chooser.setMaxContactCount(1);
        assertEquals(1, grid.getAdapter().getCount());
        chooser.setContactChooseResult(pickerResult());
        assertNull(chooser.getContactChooseResult());
        assertEquals(View.VISIBLE, notice.getVisibility());
    }
}
