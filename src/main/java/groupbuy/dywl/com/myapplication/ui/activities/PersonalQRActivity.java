/*
 * Shows the logged-in user's nickname, head image and a QR code built from their user id. initData
 * reads all three values from the current user in GreenDaoHelper, fills the text and image views,
 * then measures the layout so the QR bitmap can be sized to the ivQR view.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

public class PersonalQRActivity extends BaseActivity {

    @Override
    protected int layoutResId() {
        return R.layout.activity_personal_qrcode;
    }

    @Override
    protected void initViews() {

        setTitle("我的二维码");
    }

    @Override
    protected void registerViewEvent() {

    }

    @Override
    protected void initData() {

        ImageView iv = (ImageView) findView(R.id.ivHeadImg);
        TextView tv = (TextView) findView(R.id.tvName);
        ImageView ivQR = (ImageView) findView(R.id.ivQR);

        // All three values come from the same current-user record, fetched once per field.
        String nickname = GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname();
        String headimg = GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg();
        String userid = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();

        tv.setText(nickname);
        // Either branch loads the head image through GlideHelper, passing the default head mipmap
        // for both image arguments.
        if (!TextUtils.isEmpty(headimg) && headimg.startsWith("/storage")) {
            GlideHelper.loadImageWithDefaultImage(iv, headimg, R.mipmap.defult_head, R.mipmap.defult_head);

        } else {
            GlideHelper.loadImageWithDefaultImage(iv, headimg, R.mipmap.defult_head, R.mipmap.defult_head);
        }

        // Without this measure pass, ivQR would have no measured width or height yet, because
        // initData runs before layout.
        getContentView().measure(-1, -1);

        // The QR content is the string StringUtils.personalQRCreator builds from the user id,
        // sized to ivQR's measured dimensions.
        Bitmap bitmap = QrCodeUtils.encodeQrCode(StringUtils.personalQRCreator(userid), ivQR.getMeasuredWidth(), ivQR.getMeasuredHeight(), null, true);

        ivQR.setImageBitmap(bitmap);
    }
}
