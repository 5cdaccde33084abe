/*
 * Decodes the QR image the screen draws and checks that its text is "/user/" followed by the
 * stored user's id. The bitmap is read from ivQR, and its ARGB pixels are copied out row by row.
 * They are then handed to ZXing's QRCodeReader through an RGBLuminanceSource and a
 * HybridBinarizer.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * 我的二维码, what the code says: the "/user/<id>" text the app's scanner opens as that user's
 * profile.
 */
public class PersonalQRActivityRulesTest extends ShopServerTest {

    @Test
    public void codeNamesTheUserAsTheScannerReadsIt() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);

        PersonalQRActivity screen = startScreen(PersonalQRActivity.class, new Intent());

        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivQR)).getDrawable()).getBitmap();
        int width = code.getWidth();
        int height = code.getHeight();
        // One int per pixel: width × height entries.
        int[] pixels = new int[width * height];
        // A stride equal to width packs the rows back to back, the layout RGBLuminanceSource
        // reads.
        code.getPixels(pixels, 0, width, 0, 0, width, height);
        // decode throws when no code is found, which fails the test through the throws clause.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
        // The text carries only the user id; the nickname 小明 is not part of it.
        assertEquals("/user/10086", text);
    }
}
