/*
 * Shows a modal loading dialog whose content is a rotating loading image, using a ProgressDialog
 * that is not closed by touches outside it. show and dismiss act only when the showing state calls
 * for it. destroy releases the dialog, after which neither may be called.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import groupbuy.dywl.com.myapplication.R;

public class LoadingPopup {
    private ProgressDialog waitDialog;
    private final ImageView view;

    public LoadingPopup(Context context){
        waitDialog=new ProgressDialog(context, R.style.MyDialogStyleBottom);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setCanceledOnTouchOutside(false);
        view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        view.startAnimation(rotateAnimation);
        rotateAnimation.start();
        view.setImageResource(R.mipmap.loading);
    }
    public void show(){
        if(!waitDialog.isShowing()){
            waitDialog.show();
            // The image is set after show() because the dialog builds its own layout when first
            // shown, which would replace a view set earlier.
            waitDialog.setContentView(view);
        }
    }
    public void dismiss(){
        if(waitDialog.isShowing()){
            waitDialog.dismiss();
        }
    }
    public void destroy(){
        if(waitDialog.isShowing())
            waitDialog.dismiss();
        // After this, show and dismiss throw NullPointerException, so destroy must be the last
        // call.
        waitDialog=null;
    }
}
