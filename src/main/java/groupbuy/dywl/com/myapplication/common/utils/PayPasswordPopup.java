/*
 * Shows a full-screen payment-password popup and a separate numeric-keyboard popup, keeping both
 * and the context in static fields. The constructor must run first because the static show methods
 * inflate layouts from the stored context. showPayPassword and showKeyboard each return the view
 * the caller connects, and dismissing the password popup also closes the keyboard popup, so
 * showKeyboard must run before that dismissal. isShowing tracks whether the password popup is up.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ui.activities.ChangePayPwd2Activity;
import groupbuy.dywl.com.myapplication.ui.controls.GridPasswordView;
import groupbuy.dywl.com.myapplication.ui.controls.NumKeyView;
import groupbuy.dywl.com.myapplication.ui.controls.PasswordType;

public class PayPasswordPopup {
    private static Context context;
    public static PopupWindow payPopup, keyboardPopup;
    public static boolean isShowing = false;

    public PayPasswordPopup(Context context) {
        // Writes the shared static context, so the most recently constructed instance decides
        // which context every later popup uses.
        this.context = context;
    }

    public static GridPasswordView showPayPassword(String money) {
        GridPasswordView passwordView;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay, null);
        payPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        payPopup.setOutsideTouchable(false);
        payPopup.setFocusable(true);
        // Anchored on its own inflated view, full-screen and focusable, while touches outside do
        // not close it.
        payPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        passwordView = (GridPasswordView) view.findViewById(R.id.et_password);
        TextView tvUnitPrice = (TextView) view.findViewById(R.id.tvUnitPrice);
        passwordView.setPasswordType(PasswordType.NUMBER);
        isShowing = true;
        // Digits-only amounts are formatted with two places and a "¥" prefix; anything else, such
        // as "12.50", is shown unchanged.
        if (TextUtils.isDigitsOnly(money)){
            tvUnitPrice.setText("¥" + StringUtils.setMoney(money,2));
        }else{
            tvUnitPrice.setText(money);
        }
        // Every path that dismisses this popup passes through here, clearing the flag and closing
        // the keyboard popup.
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                isShowing = false;
                keyboardPopup.dismiss();
            }
        });
        //注册关闭监听事件
        view.findViewById(R.id.rl_detele).setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int groupPosition, int childPosition, int position) {
                isShowing = false;
                payPopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_forget).setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int groupPosition, int childPosition, int position) {
                // Opens the pay-password change screen, then dismissing triggers the listener
                // above, which also resets the flag and closes the keyboard.
                Intent intent = new Intent(context, ChangePayPwd2Activity.class);
                context.startActivity(intent);
                payPopup.dismiss();
            }
        });
        return passwordView;
    }

    public static NumKeyView showKeyboard(){
        NumKeyView keyboardView;
        View view = LayoutInflater.from(context).inflate(R.layout.keyboard_pop, null);
        // Full width but only as tall as its content, shown at the bottom with its own animation
        // style; the returned NumKeyView is left for the caller to connect.
        keyboardPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        keyboardPopup.setAnimationStyle(R.style.PopWindowstyle);

        keyboardPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        keyboardView = (NumKeyView) view.findViewById(R.id.keyboardview);
        return keyboardView;
    }

    public static void dismissPayPassword() {
        // Safe to call before any popup is shown, since a null popup is skipped.
        if(payPopup!=null)
        {
            payPopup.dismiss();
        }
    }
    public static boolean isPayPasswordShowing() {
        return isShowing;
    }
}
