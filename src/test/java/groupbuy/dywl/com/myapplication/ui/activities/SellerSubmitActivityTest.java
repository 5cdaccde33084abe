/*
 * Checks the second step of the merchant application. The chosen ID photo is uploaded first. The
 * certification form is sent after, carrying the upload's image address and the first step's
 * choices. start() logs in and opens the screen with a SellerBean as the first step would hand it.
 * submitWithPhoto drives a full pick-type-submit pass and returns the certification request;
 * SellerActivityTest reuses it. Without a photo, the screen stops at a toast.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.SellerBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant application's second step: the ID photo is uploaded, then the form is sent. */
public class SellerSubmitActivityTest extends ShopServerTest {

    /**
     * Upload and certification are separate endpoints. The order is shown by the form's pic field
     * holding the upload's answer.
     */
    private static final String UPLOAD = "/sapiv100/app/upload/shop_uploadify";
    private static final String CERTIFY = "/apiv200/api/MerchantCertification/Certification";

    /**
     * Fills only the first-step fields that the form is expected to pass through, such as
     * business_id and addr.
     */
    private static SellerSubmitActivity start() {
        ScoreToTaskScreens.login();
        // As SellerActivity hands on the first step's choices.
        SellerBean seller = new SellerBean();
        seller.city_id = "330100";
        seller.area_id = "330106";
        seller.business_id = "77";
        seller.lng = "120.16";
        seller.lat = "30.27";
        seller.addr = "西湖区文三路";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerSubmitActivity.class);
        intent.putExtra("intent_data", seller);
        return startScreen(SellerSubmitActivity.class, intent);
    }

    @Test
    public void uploadsThePhotoThenSendsTheForm() throws Exception {
        SellerSubmitActivity screen = start();
        ShopServer.Request sent = submitWithPhoto(screen);

        assertNotNull(server.lastRequest(UPLOAD));
        // pic is the img of the first card_img entry in the upload reply.
        assertEquals("https://img.example/card.jpg", sent.form.get("pic"));
        assertEquals("77", sent.form.get("business_id"));
        assertEquals("西湖区文三路", sent.form.get("addr"));
        assertEquals(ScoreToTaskScreens.TOKEN, sent.form.get("token"));
        // 1001 is the result code this screen is expected to finish with after a successful
        // submit.
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** Picks the ID photo, types 张三 and 13812345678 and submits; the server takes both; opens Seller1Activity. */
    static ShopServer.Request submitWithPhoto(SellerSubmitActivity screen) throws Exception {
        // Both replies are queued before the click, so the upload and the certification that
        // follows are both answered within one settle.
        server.reply(UPLOAD, "{\"status\":1,\"msg\":\"\",\"list\":{\"card_img\":[{\"img\":\"https://img.example/card.jpg\"}]}}");
        server.reply(CERTIFY, "{\"status\":1,\"msg\":\"提交成功\"}");
        // A real 400x300 PNG is written to the app's files folder, so the screen has an actual
        // image file to read and upload.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The camera permission is granted up front, before the photo tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.iv_logo).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser is asked for at most one picture.
        assertEquals(1, chooser.getIntExtra("ic_final_max_pic", 0));
        // The chooser's answer is the list of picked paths under ic_final_img, here the one PNG.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("ic_final_img", picked));
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13812345678");

        // Submit uploads the photo and, once the upload answers, sends the form; settle runs both.
        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(CERTIFY);
        assertEquals("张三", sent.form.get("user_name"));
        assertEquals("13812345678", sent.form.get("mobile"));
        assertEquals(Seller1Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return sent;
    }

    @Test
    public void withoutPhotoNothingIsSent() {
        SellerSubmitActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13812345678");

        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        // A missing photo is caught before any upload, so the upload endpoint is never asked.
        assertEquals("请上传身份证正面证件照", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(UPLOAD));
    }
}
