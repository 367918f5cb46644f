/*
 * Reads the picked contact from a contact-picker result, and masks phone numbers for display.
 * getConTact makes two queries. The first reads the contact id and display name from the returned
 * URI. The second queries phone rows for that id and keeps the first number. If any step finds
 * nothing, the bean comes back with empty strings for the fields not yet read.
 */
package com.alvoria.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alvoria.bean.ContactBean;

/**
 * 手机号与通讯录（手机号格式校验见 Utils.isMobileNO）
 */
public class PhoneUtil {

    /**
     * 从通讯录选人（ACTION_PICK 联系人）的返回里读出姓名和第一个电话号码。
     * 没选或读不到时姓名、号码为 ""。
     */
    public static ContactBean getConTact(Intent data, Activity activity) {
        ContactBean contact = new ContactBean();
        // The defaults mean that a lookup which stops early leaves empty text rather than unset
        // fields.
        contact.setName("");
        contact.setNumber("");
        Uri contactUri = data == null ? null : data.getData();
        if (contactUri == null) {
            return contact;
        }
        ContentResolver resolver = activity.getContentResolver();
        String contactId = null;
        Cursor cursor = resolver.query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
                contact.setName(cursor.getString(1));
            }
            cursor.close();
        }
        if (contactId == null) {
            return contact;
        }
        // The contact id is bound as a ? argument; with no sort order given, the first number is
        // the one the provider returns first.
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        if (phones != null) {
            if (phones.moveToFirst()) {
                contact.setNumber(phones.getString(0));
            }
            phones.close();
        }
        return contact;
    }

    /**
     * 手机号中间四位打码，例如 13812345678 得 138****5678；不足 11 位的原样返回。
     */
    public static String maskPhone(String phone) {
        if (phone.length() < 11) {
            return phone;
        }
        // Longer strings keep their last four characters, so 8613812345678 gives 861****5678.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
