/*
 * Adds nothing to ImageView yet: both constructors only pass their arguments to the matching
 * ImageView constructors.
 */
package groupbuy.dywl.com.myapplication.ui.controls.largeImage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图查看: the large image page's image view.
 */
public class SmoothImageView extends ImageView {

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
