package groupbuy.dywl.com.myapplication.common.utils;

import groupbuy.dywl.com.myapplication.model.bean.BeMekerBean;

import java.util.Comparator;

/**
 * Puts "@" first and "#" last; otherwise orders by the sort letters. A null friend sorts before
 * any other friend.
 */
public class BeMekerFriendComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareFriends((BeMekerBean.FriendBean) o1, (BeMekerBean.FriendBean) o2);
    }

    public int compareFriends(BeMekerBean.FriendBean friend1, BeMekerBean.FriendBean friend2) {
        // Nulls and equal sort letters are settled before the "@" and "#" checks.
        if (friend1 == null || friend2 == null) {
            return friend1 == friend2 ? 0 : (friend1 == null ? -1 : 1);
        }
        if (friend1.getSortLetters().equals(friend2.getSortLetters())) {
            return 0;
        }
        if (friend1.getSortLetters().equals("@")
                || friend2.getSortLetters().equals("#")) {
            return -1;
        } else if (friend1.getSortLetters().equals("#")
                || friend2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return friend1.getSortLetters().compareTo(friend2.getSortLetters());
        }
    }
}
