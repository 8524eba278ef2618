package com.zenlalio.android.view.cooperation;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;

import com.zenlalio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdscriptionTest {

    static void addLocation(Context context, String prefix, String province, String city) {
        ContentValues values = new ContentValues();
        values.put("number_prefix", prefix);
        values.put(Adscription.ADSCRIPTION_PROVINCENAME, province);
        values.put(Adscription.ADSCRIPTION_CITYNAME, city);
        context.getContentResolver().insert(Adscription.CONTENT_URI, values);
    }

    static long addContact(Context context, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
        values.put(ContactsContract.PhoneLookup.NUMBER, number);
        return Long.parseLong(context.getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
    }

    @Test
    public void givesTheLocationAndTheContactsOfANumber() {
        Context context = RuntimeEnvironment.getApplication();
        addLocation(context, "1380013", "Guangdong", "Shenzhen");
        long ann = addContact(context, "Ann", "138 0013 8000");
        long bob = addContact(context, "Bob", "+86 13800138000");
        addContact(context, "Ann", "13800138000");
        addContact(context, "Cid", "5551234");

        assertEquals("Guangdong.Shenzhen", Adscription.getAdscription(context, "13800138000"));
        assertEquals(context.getString(R.string.dialer_unknow_location),
                Adscription.getAdscription(context, "5551234"));

        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Long> ids = new ArrayList<Long>();
        assertEquals(2, Adscription.getDisplayNameAndIDForNumber(context, "13800138000", names, ids));
        assertEquals(Arrays.asList("Ann", "Bob"), names);
        assertEquals(Arrays.asList(ann, bob), ids);
    }

    @Test
    public void oneMatchOrABadArgument() {
        Context context = RuntimeEnvironment.getApplication();
        long cid = addContact(context, "Cid", "5551234");
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("old"));
        ArrayList<Long> ids = new ArrayList<Long>();

        assertEquals(0, Adscription.getDisplayNameAndIDForNumber(context, "", names, ids));
        assertEquals(Arrays.asList("old"), names);
        assertEquals(1, Adscription.getDisplayNameAndIDForNumber(context, "555-1234", names, ids));
        assertEquals(Arrays.asList("Cid"), names);
        assertEquals(Arrays.asList(cid), ids);
    }
}
