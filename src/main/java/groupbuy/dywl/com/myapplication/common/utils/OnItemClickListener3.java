package groupbuy.dywl.com.myapplication.common.utils;

import android.view.View;

/**
 * Item callback of the letter-indexed lists (cities, contacts, friends); the int is what the
 * adapter passes for the tapped view, a click type or a position.
 */
public interface OnItemClickListener3 {
    /**
     * The meaning of type is set by each adapter, so read it as the calling adapter defines it.
     */
    void onItemClick2(View v, int type);
}
