/*
 * Checks that the group QR screen shows the name of the team passed in and draws a code image from
 * it.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.netease.nimlib.sdk.team.model.Team;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 群二维码 (opened from the group details with the team). */
public class GroupQRActivityTest extends ShopServerTest {

    @Test
    public void showsTheTeamAndItsCode() {
        Intent intent = new Intent();
        // The Team goes in as an extra directly, and no login or server reply is needed.
        intent.putExtra("intent_data", new Team("1000", "周末爬山群", "10086"));

        GroupQRActivity screen = startScreen(GroupQRActivity.class, intent);

        assertEquals("周末爬山群", text(screen, R.id.tvName));
        ImageView qr = (ImageView) screen.findViewById(R.id.ivQR);
        // A BitmapDrawable shows that an image was made and set, without checking its content.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
    }
}
