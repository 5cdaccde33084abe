/*
 * Orders task-info friends for a list: it casts raw Objects to TaskInfoBean.ListBean.FriendBean
 * and hands them to compareFriends. Any other type throws ClassCastException.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;

import java.util.Comparator;

/**
 * Same ordering as BeMekerFriendComparator: "@" first, "#" last, null friends first, and equal
 * sort letters compare as equal.
 */
public class TaskInfoFriendComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareFriends((TaskInfoBean.ListBean.FriendBean) o1,
                (TaskInfoBean.ListBean.FriendBean) o2);
    }

    public int compareFriends(TaskInfoBean.ListBean.FriendBean friend1, TaskInfoBean.ListBean.FriendBean friend2) {
        if (friend1 == null || friend2 == null) {
            return friend1 == friend2 ? 0 : (friend1 == null ? -1 : 1);
        } else if (friend1.getSortLetters().equals(friend2.getSortLetters())) {
            return 0;
        } else if (friend1.getSortLetters().equals("@")
                || friend2.getSortLetters().equals("#")) {
            return -1;
        } else if (friend1.getSortLetters().equals("#")
                || friend2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Plain string order otherwise: "B" against "A" gives a positive result. A null sort
            // letter throws NullPointerException.
            return friend1.getSortLetters().compareTo(friend2.getSortLetters());
        }
    }
}
