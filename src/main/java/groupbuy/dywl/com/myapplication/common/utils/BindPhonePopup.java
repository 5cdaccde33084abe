/*
 * Shows a centred prompt asking the user to bind a phone number, reusing the pop_exit layout with
 * a new title. Confirming opens BindNewPhoneActivity and closes the prompt; cancelling only closes
 * it. Each call builds a fresh popup and keeps no reference to it.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ui.activities.BindNewPhoneActivity;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

public class BindPhonePopup {
    public static void showBindPhonePopup(final Context context) {
        View parent = LayoutInflater.from(context).inflate(R.layout.pop_exit, null);
        final TextView tvTitle = (TextView) parent.findViewById(R.id.tv);
        tvTitle.setText("您尚未绑定手机,前往绑定手机号?");
        final WPopupWindow popup = new WPopupWindow(parent);
        // An Activity context anchors the popup on its window's decor view; any other context
        // falls back to the freshly inflated view itself as the anchor.
        View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : parent;
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        parent.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is started from the same context the popup was built with, and the
                // popup is dismissed after the start.
                Intent intent = new Intent(context, BindNewPhoneActivity.class);
                context.startActivity(intent);
                popup.dismiss();
            }
        });
        parent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
}
