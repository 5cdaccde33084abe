/*
 * Orders CityListEntity items by first letter, putting "@" entries before everything and "#"
 * entries after everything. Letters in between use plain String order, so "A" before "B".
 */
package groupbuy.dywl.com.myapplication.common.utils;

import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;

import java.util.Comparator;

public class CityComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        CityListEntity word1 = (CityListEntity) lhs;
        CityListEntity word2 = (CityListEntity) rhs;
        // The raw Comparator casts both arguments, so anything other than a CityListEntity throws
        // ClassCastException.
        return compareCity(word1, word2);
    }

    public int compareCity(CityListEntity word1, CityListEntity word2) {
        if (word1 == null || word2 == null) {
            return -1;
        } else if (word1.getFirst_letter().equals(word2.getFirst_letter())) {
            return 0;
        } else if (word1.getFirst_letter().equals("@") || word2.getFirst_letter().equals("#")) {
            return -1;
        } else if (word1.getFirst_letter().equals("#") || word2.getFirst_letter().equals("@")) {
            return 1;
        }
        return word1.getFirst_letter().compareTo(word2.getFirst_letter());
    }
}
