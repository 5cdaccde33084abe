/*
 * Callback that reports a clicked view together with its list position.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.view.View;

public interface ItemClickListener {

    public void onItemClick(View view, int position);
}
