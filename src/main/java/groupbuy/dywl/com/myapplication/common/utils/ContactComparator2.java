/*
 * Compares two contacts by their sort letters alone, returning 0 when the letters match, -1 when
 * the first is "@" or the second is "#", 1 for the mirror case, and otherwise the String.compareTo
 * difference, so "B" against "D" gives -2.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import groupbuy.dywl.com.myapplication.model.bean.ContactBean;

import java.util.Comparator;

/**
 * Orders IM contacts by their sort letters, "@" first and "#" last, as ContactComparator does for
 * phone contacts.
 */
public class ContactComparator2 implements Comparator<ContactBean> {
    @Override
    public int compare(ContactBean contact1, ContactBean contact2) {
        if (contact1 == null || contact2 == null) {
            return -1;
        } else if (contact1.getSortLetters().equals(contact2.getSortLetters())) {
            return 0;
        } else if (contact1.getSortLetters().equals("@") || contact2.getSortLetters().equals("#")) {
            return -1;
        } else if (contact1.getSortLetters().equals("#") || contact2.getSortLetters().equals("@")) {
            return 1;
        }
        return contact1.getSortLetters().compareTo(contact2.getSortLetters());
    }
}
