/*
 * Callback for a list item click, giving the clicked view and its position.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.view.View;

public interface OnItemClickListener2 {
    void onItemClick(View view, int position);
}
