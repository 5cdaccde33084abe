package groupbuy.dywl.com.myapplication.ui.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

/**
 * 群二维码：群头像、群名称和入群二维码。The code holds "/group/" plus the team id, which the scanner
 * (BaseActivity.handleScannedQR) opens as a join-group request. Extra "intent_data": the Team.
 */
public class GroupQRActivity extends BaseActivity {

    @Override
    protected int layoutResId() {
        return R.layout.activity_group_qr;
    }

    @Override
    protected void initViews() {
        setTitle("群二维码");
    }

    @Override
    protected void initData() {
        // Without a Team extra, the screen shows a message and closes before touching the views.
        Team team = (Team) getIntent().getSerializableExtra("intent_data");
        if (team == null) {
            showMessage("该群不存在！");
            finish();
            return;
        }
        ImageView headImage = findView(R.id.ivHeadImg);
        TextView nameText = findView(R.id.tvName);
        ImageView qrImage = findView(R.id.ivQR);

        nameText.setText(team.getName());
        // default_group serves both as the placeholder and as the image when the icon fails to
        // load.
        GlideHelper.loadImageWithDefaultImage(headImage, team.getIcon(), R.mipmap.default_group, R.mipmap.default_group);

        // The view is measured first so the code is drawn at the size it is shown.
        getContentView().measure(-1, -1);
        // The "/group/" prefix must stay in step with what handleScannedQR looks for.
        Bitmap bitmap = QrCodeUtils.encodeQrCode("/group/" + team.getId(), qrImage.getMeasuredWidth(), qrImage.getMeasuredHeight(), null, true);
        qrImage.setImageBitmap(bitmap);
    }
}
