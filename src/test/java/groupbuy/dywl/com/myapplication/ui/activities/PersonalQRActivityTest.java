/*
 * Starts 我的二维码 with a stored logged-in user. It checks that the nickname reaches tvName and that
 * ivQR holds a bitmap; PersonalQRActivityRulesTest checks what the code says.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 我的二维码: shows the user's nickname and a QR code image. */
public class PersonalQRActivityTest extends ShopServerTest {

    @Test
    public void showsNicknameAndQrCode() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);

        PersonalQRActivity screen = startScreen(PersonalQRActivity.class, new Intent());
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        ImageView qr = (ImageView) screen.findViewById(R.id.ivQR);
        assertNotNull(qr.getDrawable());
        // The cast requires a BitmapDrawable, and a width above zero shows that an image was
        // actually drawn.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }
}
