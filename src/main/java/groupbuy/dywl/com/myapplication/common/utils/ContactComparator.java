/*
 * Orders Contact.ListBean items by sort letter, with "@" always first, "#" always last and other
 * letters in String order.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import groupbuy.dywl.com.myapplication.model.bean.Contact;

import java.util.Comparator;

public class ContactComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Contact.ListBean word1 = (Contact.ListBean) lhs;
        Contact.ListBean word2 = (Contact.ListBean) rhs;
        return compareContact(word1, word2);
    }

    public int compareContact(Contact.ListBean word1, Contact.ListBean word2) {
        if (word1 == null || word2 == null) {
            // Null sorts before non-null, and two nulls are equal.
            return word1 == word2 ? 0 : (word1 == null ? -1 : 1);
        } else if (word1.getSortLetters().equals(word2.getSortLetters())) {
            return 0;
        } else if (word1.getSortLetters().equals("@") || word2.getSortLetters().equals("#")) {
            return -1;
        } else if (word1.getSortLetters().equals("#") || word2.getSortLetters().equals("@")) {
            return 1;
        }
        return word1.getSortLetters().compareTo(word2.getSortLetters());
    }
}
