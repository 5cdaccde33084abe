/*
 * Compares two city entries by their sort letters alone: equal letters tie at 0, "@" goes before
 * every other letter and "#" after, and any other pair falls to String.compareTo, so "A" against
 * "C" gives -2.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;

import java.util.Comparator;

/**
 * Orders cities by the letter of their pinyin, "@" first and "#" last, as CityComparator does
 * for the city list.
 */
public class CityDataComparator implements Comparator<CityDataEntity> {
    @Override
    public int compare(CityDataEntity city1, CityDataEntity city2) {
        if (city1 == null || city2 == null) {
            return -1;
        } else if (city1.getSortLetters().equals(city2.getSortLetters())) {
            return 0;
        } else if (city1.getSortLetters().equals("@") || city2.getSortLetters().equals("#")) {
            return -1;
        } else if (city1.getSortLetters().equals("#") || city2.getSortLetters().equals("@")) {
            return 1;
        }
        return city1.getSortLetters().compareTo(city2.getSortLetters());
    }
}
