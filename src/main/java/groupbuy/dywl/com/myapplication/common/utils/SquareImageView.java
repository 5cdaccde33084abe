/*
 * An ImageView kept square by measuring its height with the width spec, with a small selection
 * marker in its top-right corner: a ring when unchecked, the ring plus a filled dot when checked.
 * setChecked also tints the image with a translucent dark filter, and isSelected reports the
 * checked flag.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	private boolean checked = false;
	private boolean drawIndicator = true;
	private int overlayColor = 0xffff0000;
	private int checkedOverlayColor = 0x88000000;
	private Paint paint;
	/**
	 * Side length in pixels, cached at the first measure that yields a non-zero width, together
	 * with the marker offsets.
	 */
	private float side = 0;
	private float offsetX;
	private float offsetY;
	private Bitmap uncheckedIcon;
	private Bitmap checkedIcon;

	public SquareImageView(Context context) {
		this(context, null);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SquareImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initPaint();
	}

	public void initPaint(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(overlayColor);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if(checked) {
			try {
				setColorFilter(checkedOverlayColor);
			} catch (Exception e) {
				e.getStackTrace();
			}
		}else
			setColorFilter(null);
		invalidate();
	}

	public void toggleChecked(){
		setChecked(!checked);
	}

	@Override
	public boolean isSelected() {
		return checked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec makes the measured height equal the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		if(side == 0) {
			//覆写onMeasure,保证View是一个正方形
			side = getMeasuredWidth();
			// For side 300: offsetY is 15 and offsetX is 285 - 50 = 235, so the 50 px marker ends
			// 15 px from the top and right edges.
			offsetY = side/20;
			offsetX = side*19/20 - side/6;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(drawIndicator) {
			// Both icons are rebuilt on every draw and recycled right after. The ring must be
			// created first, because createCheckedIcon copies uncheckedIcon.
			uncheckedIcon = createRingIcon((int) (side/6));
			checkedIcon = createCheckedIcon((int) (side/6));
			if (checked) {
				canvas.drawBitmap(checkedIcon, offsetX, offsetY, paint);
			}else {
				canvas.drawBitmap(uncheckedIcon, offsetX, offsetY, paint);
			}
			uncheckedIcon.recycle();
			checkedIcon.recycle();
		}
	}

	private Bitmap createRingIcon(int size) {
		Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		Paint paint = new Paint();
		paint.setColor(0xffdddddd);
		paint.setStyle(Paint.Style.STROKE);
		// Integer math: size 50 gives stroke 5 and radius 450/20 = 22, so the ring fits inside the
		// bitmap.
		paint.setStrokeWidth(size/10);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(icon);
		canvas.drawCircle(size/2,size/2, size*9/20, paint);
		return icon;
	}

	private Bitmap createCheckedIcon(int size) {
		// Copies the ring and draws a filled dot of radius size/3 over it, 16 px for size 50.
		Bitmap icon = Bitmap.createBitmap(uncheckedIcon);
		Paint paint = new Paint();
		paint.setColor(0xffff7c36);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(icon);
		canvas.drawCircle(size/2, size/2, size*1/3, paint);
		return icon;
	}
}
