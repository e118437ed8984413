/*
 * Handles a pick from a list dialog offered for a group of contacts, and reaches an Activity
 * through the adapter. If the picked label equals the email option, it opens a mail composer
 * addressed to every email that passes NonEmptyStringPredicate. If it equals the SMS option, it
 * opens messaging with the contacts' type-2 phone numbers. Both branches build a comma-joined URI
 * before starting the intent. Any exception while starting, such as no app able to handle the
 * intent, is logged and swallowed.
 */
package app.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.model.Contact;
import app.model.PhoneNumber;

public final class EmailSmsClickListener implements DialogInterface.OnClickListener {
    public final ContactsAdapter adapter;
    public final String emailOption;
    public final String[] options;
    public final List contacts;
    public final String smsOption;

    public EmailSmsClickListener(ContactsAdapter contactsAdapter, String str, String[] strArr, List list, String str2) {
        this.adapter = contactsAdapter;
        this.emailOption = str;
        this.options = strArr;
        this.contacts = list;
        this.smsOption = str2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ContactsAdapter contactsAdapter = this.adapter;
        String str = this.emailOption;
        String[] strArr = this.options;
        List<Contact> list = this.contacts;
        String str2 = this.smsOption;
        Objects.requireNonNull(contactsAdapter);
        // Options are matched by their label text, not their position. A label that matches
        // neither option does nothing.
        if (str.equals(strArr[i])) {
            String[] emails = (String[]) list.stream().map(Contact::getEmail).filter(NonEmptyStringPredicate.INSTANCE).toArray(StringArrayFactory.INSTANCE);
            Activity activity = contactsAdapter.activity;
            try {
                Intent intent = new Intent("android.intent.action.SENDTO");
                StringBuilder sb = new StringBuilder();
                sb.append("mailto:");
                StringBuilder sb2 = new StringBuilder();
                // Example: [a, b, c] gives mailto:a,b,c, and an empty array gives a bare mailto:.
                if (emails.length > 0) {
                    sb2.append(emails[0]);
                    for (int i2 = 1; i2 < emails.length; i2++) {
                        sb2.append(",");
                        sb2.append(emails[i2]);
                    }
                }
                sb.append(sb2.toString());
                intent.setData(Uri.parse(sb.toString()));
                // The addresses also go into the EMAIL extra, for mail apps that read recipients
                // from it rather than from the URI.
                intent.putExtra("android.intent.extra.EMAIL", emails);
                activity.startActivity(intent);
            } catch (Exception e2) {
                Log.e("Util", "sendEmail department failed", e2);
            }
        } else if (str2.equals(strArr[i])) {
            ArrayList arrayList = new ArrayList();
            for (Contact contact : list) {
                for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                    // Only non-null, non-empty numbers of type 2 are kept. A contact with no such
                    // number adds nothing.
                    if (!(phoneNumber == null || phoneNumber.getNumber() == null || phoneNumber.getNumber().isEmpty() || phoneNumber.getType() != 2)) {
                        arrayList.add(phoneNumber.getNumber());
                    }
                }
            }
            Activity activity2 = contactsAdapter.activity;
            try {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("sms:");
                StringBuilder sb4 = new StringBuilder();
                Iterator it = arrayList.iterator();
                // The numbers are joined with commas and no trailing comma: [1, 2] becomes
                // sms:1,2, and no numbers gives sms:.
                if (it.hasNext()) {
                    while (true) {
                        sb4.append((String) it.next());
                        if (!it.hasNext()) {
                            break;
                        }
                        sb4.append(",");
                    }
                }
                sb3.append(sb4.toString());
                intent2.setData(Uri.parse(sb3.toString()));
                activity2.startActivity(intent2);
            } catch (Exception e3) {
                Log.e("Util", "sendSms department failed", e3);
            }
        }
    }
}
