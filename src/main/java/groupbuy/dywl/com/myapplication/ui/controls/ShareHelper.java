/*
 * Runs the invitation sharing flow: a bottom sheet of share targets, the link or QR code behind
 * them, and the share call with its result handling. choosePop must run first. It creates the
 * sheet, registers this object as its click listener, and fills url, bitmap and image from mType
 * and the current user's sign. onClick and share read those fields and dismiss that sheet. mType
 * picks the kind of invitation: types 1, 2 and 3 each get their own link, logo and hidden rows,
 * and share picks the title and description from it. Share outcomes come back through
 * umShareListener as toasts and an analytics event.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.ui.activities.ContactActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SMSShareActivty;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

public class ShareHelper implements View.OnClickListener {
    /**
     * Title and description texts for the share card. share decides which pair goes with which
     * mType.
     */
    private String titleText = "我在乐购网的收益到账啦，现邀你一起来赚钱！";//邀请超值创客至尊商家
    private String content = "送你超值创客身份，坐享收益，行动越早，收益越好，赶快和小伙伴们一起行动起来吧~";
    private String titleText1 = "我正在享受乐购商家多项收益权限，现邀您组建属于自己的商业圈！";//邀请超值创客至尊商家
    private String content1 = "免费入驻，权限即享，收益与时间正比增长，圈子大机会多，你还在等什么！？";
    private String titleText2 = "新人大放送，送你一份超值豪礼!";
    private String content2 = "注册乐购网，我们为您准备了一份新手超值豪礼，快来领取吧!";
    /**
     * Used for inflating views, starting activities and showing toasts. share casts it to
     * Activity, so it must be one when sharing. Only the two-argument constructor sets it.
     */
    private Context context;
    /**
     * The share sheet created by choosePop. onClick and share dismiss it, so they rely on
     * choosePop having run.
     */
    private WPopupWindow wPopupWindow;
    private Bitmap bitmap;
    private String url;
    private UMImage image;
    /**
     * Kind of invitation. Types 1, 2 and 3 have their own links, logos and tips; other values
     * leave url, bitmap and image unset.
     */
    private int mType;

    public ShareHelper() {
    }

    public ShareHelper(Context context, int mType) {
        this.context = context;
        this.mType = mType;
    }

    /**
     * Shows the QR code made in choosePop in a centered popup, with a tip that matches mType. For
     * other types the tip is hidden.
     */
    private void showPop() {
        View view1 = LayoutInflater.from(context).inflate(R.layout.pop_code, null);
        final WPopupWindow window1 = new WPopupWindow(view1);
        window1.showAtLocation(view1, Gravity.CENTER, 0, 0);
        ImageView ivCode = (ImageView) view1.findViewById(R.id.iv_code);
        TextView tvTip = (TextView) view1.findViewById(R.id.tv);
        switch (mType) {
            case 1:
                tvTip.setText("扫一扫，快速领取会员身份");
                break;
            case 2:
                tvTip.setText("扫一扫，快速领取商家身份");
                break;
            case 3:
                tvTip.setText("扫一扫，快速领取创客身份");
                break;
            default:
                tvTip.setVisibility(View.GONE);
                break;
        }
        ivCode.setImageBitmap(bitmap);
        // Both the close icon and the rl container dismiss the popup.
        view1.findViewById(R.id.iv_detele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window1.dismiss();
            }
        });
        view1.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window1.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each share row maps to a platform. The internal-friends and SMS rows open activities
        // instead, and the QR row swaps the sheet for the code popup.
        switch (view.getId()) {
            case R.id.rl_weixin://微信
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.rl_friend://朋友圈
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.rl_qq://qq
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.rl_weibo:
                // Weibo is offered only when its client is installed. Otherwise a toast asks for
                // the install and the sheet stays open.
                if (StringUtils.isWeiboInstalled(context)) {
                    share(SHARE_MEDIA.SINA);
                } else {
                    ToastUtils.showToast(context, "请安装微博客户端");
                }
                break;
            case R.id.rl_tuanli://内部好友
                // Type 2 is also refused here, although choosePop already hides this row for types
                // 1 and 2.
                if (mType == 2) {
                    ToastUtils.showToast(context, "不能推荐内部好友为商家");
                } else {
                    Intent intent = new Intent(context, ContactActivity.class);
                    intent.putExtra("intent_data", url);
                    context.startActivity(intent);
                    wPopupWindow.dismiss();
                }
                break;
            case R.id.rl_sms://短信
                Intent intent_sms = new Intent(context, SMSShareActivty.class);
                // The SMS screen receives the type, not the url.
                intent_sms.putExtra("intent_id", mType);
                context.startActivity(intent_sms);
                wPopupWindow.dismiss();
                break;
            case R.id.rl_code://二维码
                wPopupWindow.dismiss();
                showPop();
                break;
        }
    }

    public void choosePop() {
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        wPopupWindow = new WPopupWindow(view);
        wPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        RelativeLayout rlTuanli = (RelativeLayout) view.findViewById(R.id.rl_tuanli);
        rlTuanli.setOnClickListener(this);
        // Rows shown per type: 1 hides internal friends and SMS, 2 hides internal friends, and 3
        // and other values show all rows.
        if (mType == 2 || mType == 1) {
            rlTuanli.setVisibility(View.GONE);//商家，会员不显示内部好友
        } else {
            rlTuanli.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.rl_weixin).setOnClickListener(this);
        view.findViewById(R.id.rl_qq).setOnClickListener(this);
        view.findViewById(R.id.rl_weibo).setOnClickListener(this);
        view.findViewById(R.id.rl_friend).setOnClickListener(this);
        view.findViewById(R.id.rl_sms).setOnClickListener(this);
        view.findViewById(R.id.rl_code).setOnClickListener(this);
        if (mType == 1) {
            view.findViewById(R.id.rl_sms).setVisibility(View.GONE);
            // Each link ends with the logged-in user's sign, and type 3 also appends /type/3. The
            // same url is encoded as a 400 by 400 QR bitmap, and it is also what gets copied or
            // shared.
            url = "https://api.shop.example/apiv230/web/currency_not/viewname/register/sign/" + GreenDaoHelper.getInstance().getCurrentLoginedUser().getSign();
            bitmap = QrCodeUtils.encodeQrCode(url, 400, 400, null);
            image = new UMImage(context, R.mipmap.share_logo);
            image.setThumb(new UMImage(context, R.mipmap.share_logo));
        } else if (mType == 2) {
            url = "https://api.shop.example/sapiv100/web/share/sign/" + GreenDaoHelper.getInstance().getCurrentLoginedUser().getSign();
            bitmap = QrCodeUtils.encodeQrCode(url, 400, 400, null);
            image = new UMImage(context, R.mipmap.share_business_logo);
            image.setThumb(new UMImage(context, R.mipmap.share_business_logo));
        } else if (mType == 3) {
            url = "https://api.shop.example/apiv200/web/currency_not/viewname/reg/sign/" + GreenDaoHelper.getInstance().getCurrentLoginedUser().getSign() + "/type/" + mType;
            bitmap = QrCodeUtils.encodeQrCode(url, 400, 400, null);
            image = new UMImage(context, R.mipmap.share_logo);
            image.setThumb(new UMImage(context, R.mipmap.share_logo));
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wPopupWindow.dismiss();
            }
        });
        // Copy-link row: puts the url built above on the clipboard and closes the sheet.
        view.findViewById(R.id.rl_fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.copy(url, context);
                wPopupWindow.dismiss();
            }
        });
    }

    private void share(SHARE_MEDIA path) {
        Logger.logErrorDefault("分享url-->" + url);
        String text, conten;
        // Type 2 uses titleText1 and content1, type 3 uses titleText and content, and every other
        // type, 1 included, uses titleText2 and content2.
        if (mType == 2) {
            text = titleText1;
            conten = content1;
        } else if (mType == 3) {
            text = titleText;
            conten = content;
        } else {
            text = titleText2;
            conten = content2;
        }
        // The card links to url and uses the type's logo as its thumbnail. The sheet is dismissed
        // right after the share starts, and the outcome arrives through umShareListener.
        UMWeb web = new UMWeb(url);
        web.setTitle(text);
        web.setThumb(image);
        web.setDescription(conten);
        new ShareAction((Activity) context).withMedia(web).setPlatform(path).setCallback(umShareListener).share();
        wPopupWindow.dismiss();
    }

    /**
     * Callbacks for the share result. Success, failure and cancel each show a toast, and success
     * also logs a social event.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(context, "分享成功");
            UMPlatformData.UMedia media = null;
            // WEIXIN and WEIXIN_CIRCLE both report as WEIXIN_CIRCLE, and WEIXIN_FAVORITE reports
            // as WEIXIN_FRIENDS. QQ and QZONE map to their own values. Platforms not listed leave
            // media null, so nothing is logged.
            switch (platform) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    media = UMPlatformData.UMedia.WEIXIN_CIRCLE;
                    break;
                case WEIXIN_FAVORITE:
                    media = UMPlatformData.UMedia.WEIXIN_FRIENDS;
                    break;
                case QQ:
                case QZONE:
                    media = platform == SHARE_MEDIA.QQ ? UMPlatformData.UMedia.TENCENT_QQ : UMPlatformData.UMedia.TENCENT_QZONE;
                    break;
                case SINA:
                    media = UMPlatformData.UMedia.SINA_WEIBO;
                    break;
            }
            if (media != null) {
                // The event carries the user's phone when logged in, or a fixed placeholder
                // otherwise.
                UMPlatformData UMdata = new UMPlatformData(media, GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin() ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone() : "UnKnow");
                MobclickAgent.onSocialEvent(context, UMdata);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToast(context, "分享失败");
            // Only the message is logged, and only when a throwable is given.
            if (throwable != null) {
                Logger.logErrorDefault("throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToast(context, "分享取消");
        }
    };
}
