/*
 * Shows a picture from the app's private files directory with a fixed image drawn over it as a
 * watermark, and lets the user confirm or cancel. initViews resolves the "intent_data" file name
 * to an absolute path, decodes it, composes the watermark and displays the result. Confirming
 * returns the original path with result code 1; cancelling finishes without setting a result.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;

import java.io.File;

public class ShowPictureActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancelButton,confirmButton;
    private ImageView pictureView;
    private String picturePath;
    @Override
    protected int layoutResId() {
        return R.layout.activity_show_picture;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initViews() {
        cancelButton=(TextView)findViewById(R.id.tv_cancel);
        confirmButton=(TextView)findViewById(R.id.tv_true);
        pictureView=(ImageView)findViewById(R.id.picture);
        // getFileStreamPath resolves the name inside the app's files directory and throws
        // IllegalArgumentException if the name contains a path separator.
        picturePath=getFileStreamPath(getIntent().getStringExtra("intent_data")).getAbsolutePath();
        Logger.logErrorDefault("path--->"+picturePath);
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.defult_head);
        // If the file is missing or cannot be decoded, composeWatermark receives null and returns
        // null, so the ImageView ends up with no image.
        bitmap=composeWatermark(decodeBitmap(picturePath),bitmap,100);
        pictureView.setImageBitmap(bitmap);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_true:
                Intent intent=new Intent();
                // Only the path goes back; the watermarked bitmap lives only in the view and is
                // not written anywhere.
                intent.putExtra("intent_data",picturePath);
                // Result code 1 rather than RESULT_OK (-1), so the caller must compare against 1.
                setResult(1,intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * 给图片加水印
     * @param dst 原图
     * @param water 水印图
     * @param alpha 水印透明度
     * @return 合成后的图片，原图为空时返回 null
     */
    private Bitmap composeWatermark(Bitmap dst, Bitmap water, int alpha) {
        Bitmap newb = null;
        if (dst != null) {
            int dw = dst.getWidth();
            int dh = dst.getHeight();

            int ww = water.getWidth();
            int wh = water.getHeight();

            Paint paint = new Paint();
            // Alpha is on the 0–255 scale, so 100 makes the watermark about 39% opaque.
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            // The output always has the source's size; any part of the watermark that falls
            // outside it is clipped by the canvas.
            newb = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);

            Canvas cv = new Canvas(newb);

            // The source is drawn first with no paint, at full opacity, so the watermark lands on
            // top of it.
            cv.drawBitmap(dst, 0, 0, null);
            Logger.logErrorDefault("w="+dw+",ww="+ww);
            // Example: a 1080x1920 source with a 200x200 mark gives x = 1080 - 200 - 350 = 530 and
            // y = (1920 - 200) / 2 = 860.
            cv.drawBitmap(water, dw - ww-350, (dh - wh) / 2, paint); // 水印距右边 350 像素、垂直居中
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
        }
        return newb;
    }

    /**
     * 解析图片
     *
     * @param url 图片路径
     * @return bitmap，文件不存在或解析失败时为 null
     */
    private Bitmap decodeBitmap(String url) {
        Bitmap result = null;
        try {
            File file = new File(url);
            // Without the file, decodeFile is skipped and null is returned; decodeFile itself
            // returns null for data it cannot decode.
            if (file.exists()) {
                result = BitmapFactory.decodeFile(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
