/*
 * Runs a round trip to a contact picker and feeds the picked contacts to a ContactChooserView.
 * getIntent packs the current recipient result, the maximum count and a contacts-only flag into an
 * intent. addSelectedContact reads the returned result, replaces the chosen list with copies of
 * its recipients and signals the change. The anonymous ContactAdapter reads that list on demand,
 * loads each portrait through openPhoto the first time it is asked for, and forwards change
 * notices to whatever BaseAdapter was bound. The same result object is kept between rounds, so
 * delete trims it in step with the list and the next launch starts from the current selection.
 */
package com.zenlalio.android.view.contactschooser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.BaseAdapter;

import com.zenlalio.android.R;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;
import com.zenlalio.android.utils.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class ContactHelper {
    private static final String TAG = "ContactHelper";
    /**
     * Action of the picker intent built in getIntent. CONTACT_DATA_NAME and SELECT_CONTACTS_ONLY
     * are its outgoing extra keys, and CONTACT_RESULT_NAME is the key read back in
     * addSelectedContact.
     */
    private static final String GET_CONTACT_INTENT_ACTION = "com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW";
    static final String CONTACT_DATA_NAME = "CPRecipientsInput";
    static final String CONTACT_RESULT_NAME = "CPRecipientsResult";
    static final String SELECT_CONTACTS_ONLY = "select_contacts_only";

    /**
     * Recipient copy that can also hold a portrait; the adapter fills the portrait lazily, and it
     * is never copied from the source recipient.
     */
    public static class ContactInfo extends CPRecipientsDetail {
        private static final long serialVersionUID = -9126327203433050333L;
        protected Drawable mPhotoDrawable = null;

        /**
         * Copies id, flags, types, name and content from a recipient. Name and content are copied
         * into new String objects and stay unset when they are null in the source. The photo
         * starts as null.
         */
        public static ContactInfo obtain(CPRecipientsDetail src) {
            ContactInfo colone = new ContactInfo();
            colone.setId(src.getId());
            colone.setDefaultContent(src.isDefaultContent());
            colone.setContentType(src.getContentType());
            colone.setRecordType(src.getRecordType());
            colone.setHidden(src.isHidden());

            String tmp = src.getName();
            if (tmp != null) {
                String colonedName = new String(tmp);
                colone.setName(colonedName);
            }
            tmp = src.getContent();
            if (tmp != null) {
                String colonedContent = new String(tmp);
                colone.setContent(colonedContent);
            }

            return colone;
        }

        public void setPhoto(Drawable drawable) {
            this.mPhotoDrawable = drawable;
        }

        public Drawable getPhoto() {
            return this.mPhotoDrawable;
        }

    }

    private Activity mActivity;
    private Drawable mDefaultPhoto;
    private ContactChooserView.ContactAdapter mAdapter;
    /**
     * Chosen contacts in display order; stays null until the first non-null result arrives, and
     * both the adapter and getResult treat null as empty.
     */
    protected List<ContactInfo> mChoosen;
    private BaseAdapter mBindAdapter;
    /**
     * Last result from the picker, reused as the outgoing extra so the picker reopens with the
     * current recipients.
     */
    private CPRecipientsResult mResult;

    /**
     * Passed to the picker as its maximum selection; it is 0 unless setMaxContactCount is called
     * first.
     */
    private int mMaxContactCount;

    public ContactHelper(Activity activity) {
        mActivity = activity;
        mDefaultPhoto = mActivity.getResources().getDrawable(R.drawable.recipients_normal_avatar);
        mAdapter = new ContactChooserView.ContactAdapter() {
            public int getCount() {
                if (mChoosen != null) {
                    return mChoosen.size();
                } else {
                    return 0;
                }
            }

            @Override
            public ContactChooserView.ContactInformation getContactInformation(int index) {
                // An index past the end yields null instead of throwing.
                if (index >= getCount()) {
                    return null;
                }

                ContactInfo info = mChoosen.get(index);
                ContactChooserView.ContactInformation temp = ContactChooserView.ContactInformation.obtain();
                temp.setInfoString(info.getName());
                // The portrait is cached on the entry after the first load, so openPhoto runs once
                // per contact. Because openPhoto never returns null, a contact without a photo
                // caches the default avatar and is not looked up again.
                Drawable portrait = info.getPhoto();
                if (portrait == null) {
                    portrait = openPhoto(info.getId());
                    info.setPhoto(portrait);
                }
                temp.setPortraitDrawable(portrait);
                return temp;
            }

            /* (non-Javadoc)
             * @see com.zenlalio.android.view.contactschooser.ContactChooserView.ContactAdapter#getContactId(int)
             */
            @Override
            public long getContactId(int index) {
                // Returns 0 past the end, which openPhoto also treats as no contact.
                if (index >= getCount()) {
                    return 0;
                }
                ContactInfo info = mChoosen.get(index);
                return info.getId();
            }

            /* (non-Javadoc)
             * @see com.zenlalio.android.view.contactschooser.ContactChooserView.ContactAdapter#hasStableIds()
             */
            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            /* (non-Javadoc)
             * @see com.zenlalio.android.view.contactschooser.ContactChooserView.ContactAdapter#isEnabled(int)
             */
            @Override
            public boolean isEnabled(int index) {
                return true;
            }

            /* (non-Javadoc)
             * @see com.zenlalio.android.view.contactschooser.ContactChooserView.ContactAdapter#areAllItemsEnabled()
             */
            @Override
            public boolean areAllItemsEnabled() {
                return true;
            }

            /* (non-Javadoc)
             * @see com.zenlalio.android.view.contactschooser.ContactChooserView.ContactAdapter#notifyDataSetChanged()
             */
            @Override
            public void notifyDataSetChanged() {
                // Only the bound adapter is told, so nothing is redrawn until bindAdapter has been
                // called.
                if (mBindAdapter != null) {
                    mBindAdapter.notifyDataSetChanged();
                }
            }

        };
    }

    public void setMaxContactCount(int count) {
        mMaxContactCount = count;
    }

    public int getMaxContactCount() {
        return mMaxContactCount;
    }

    public ContactChooserView.ContactAdapter getAdapter() {
        return mAdapter;
    }

    public void bindAdapter(BaseAdapter adapter) {
        mBindAdapter = adapter;
    }

    /**
     * Get intent.
     *
     * @return an intent
     */
    public Intent getIntent() {
        // Select type 1 and the maximum count are written into the kept result on every call, so a
        // changed maximum takes effect on the next launch.
        Intent intent = new Intent(GET_CONTACT_INTENT_ACTION);
        if (mResult == null) {
            mResult = new CPRecipientsResult();
        }
        mResult.setSelectType(1);
        mResult.setMaxSelCount(mMaxContactCount);
        intent.putExtra(CONTACT_DATA_NAME, mResult);
        intent.putExtra(SELECT_CONTACTS_ONLY, true);
        return intent;
    }

    private void createArrayIfNeed() {
        if (mChoosen == null) {
            mChoosen = new ArrayList<ContactInfo>();
        }
        if (mChoosen == null) {
            throw new RuntimeException("Create ArrayList in ContactHelper failed!");
        }
    }

    /**
     * add ContactInfo from Intent
     */
    public void addSelectedContact(Intent intent) {
        if (intent == null) {
            LogUtil.d(TAG, "addSelectedContact(), intent is null");
            return;
        }

        // The new result replaces the old one even when it turns out to be empty, so a later
        // getIntent sends exactly what the picker returned.
        mResult = (CPRecipientsResult) intent.getSerializableExtra(CONTACT_RESULT_NAME);
        if (mResult == null) {
            LogUtil.d(TAG, "addSelectedContact(), result is null");
            return;
        }
        createArrayIfNeed();

        List<CPRecipientsDetail> array = mResult.getRecipientsList();
        // An empty or missing recipient list clears the current selection rather than keeping it.
        if (array == null || array.size() == 0) {
            LogUtil.d(TAG, "addSelectedContact(), array size is 0");
            mChoosen.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        final int size = array.size();
        // The whole list is replaced, not appended to, because the picker returns the complete
        // selection.
        mChoosen.clear();
        for (int i = 0; i < size; i++) {
            mChoosen.add(ContactInfo.obtain(array.get(i)));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An index at or past the end is ignored. The same index is removed from the kept result's
     * list so it stays aligned with mChoosen; this alignment holds only while both lists were
     * filled from the same result by addSelectedContact.
     */
    public void delete(int index) {
        if (mChoosen == null || index >= mChoosen.size()) {
            return;
        }
        mChoosen.remove(index);
        if (mResult != null) {
            List<CPRecipientsDetail> array = mResult.getRecipientsList();
            if (array != null) {
                array.remove(index);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the content of each chosen entry in list order, or null rather than an empty list
     * when nothing is chosen.
     */
    public ArrayList<String> getResult() {
        if (mChoosen == null || mChoosen.size() == 0) {
            return null;
        }
        final int length = mChoosen.size();
        ArrayList<String> number = new ArrayList<String>();

        for (int i = 0; i < length; i++) {
            number.add(mChoosen.get(i).getContent());
        }

        return number;
    }

    /**
     * Looks up a portrait for a positive contact id, first through the provider's contact photo
     * stream and then through the photo subdirectory via openCustomPhotoStream. A missing or
     * undecodable photo falls back to the shared default avatar.
     */
    Drawable openPhoto(long contactId) {
        Drawable portrait = null;
        if (contactId > 0) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mActivity.getContentResolver(), uri);
            if (input == null) {
                input = openCustomPhotoStream(contactId);
            }
            if (input != null) {
                Bitmap photo = BitmapFactory.decodeStream(input);
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Photos are scaled to the default avatar's intrinsic size so every portrait
                // matches. For example, with a 64x64 avatar a 96x96 photo is scaled to 64x64 and
                // the 96x96 original is recycled, while a photo already at 64x64 is used as it is.
                int exceptWidth = mDefaultPhoto.getIntrinsicWidth();
                int exceptHeight = mDefaultPhoto.getIntrinsicHeight();
                if (photo != null && ((photo.getWidth() != exceptWidth) || (photo.getHeight() != exceptHeight))) {
                    Bitmap orgPhoto = photo;
                    photo = Bitmap.createScaledBitmap(orgPhoto, exceptWidth, exceptHeight, true);
                    orgPhoto.recycle();
                }

                if (photo != null) {
                    portrait = new BitmapDrawable(mActivity.getResources(), photo);
                }
            }
        }
        if (portrait == null) {
            portrait = mDefaultPhoto;
        }
        return portrait;
    }

    /**
     * Opens the contact's photo subdirectory read-only and returns its stream, or null when the
     * descriptor is missing or opening fails; openPhoto closes the stream after decoding.
     */
    InputStream openCustomPhotoStream(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        try {
            ContentResolver cr = mActivity.getContentResolver();
            AssetFileDescriptor fd = cr.openAssetFileDescriptor(photoUri, "r");
            if (fd == null) {
                return null;
            }
            return fd.createInputStream();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
