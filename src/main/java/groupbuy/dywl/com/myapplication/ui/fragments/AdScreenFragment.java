/*
 * Shows a full-screen splash advert and closes it by popping the fragment back stack. It closes
 * when its countdown ends, when the close area is tapped, or after the image is tapped and its
 * target screen opened. onCreateView takes the advert from the static AdBean.currentAdEntity and
 * decodes its image bytes. onResume puts the host activity in full screen and starts a fresh
 * timer, and onPause cancels the timer and leaves full screen. Both tap paths cancel the timer
 * before popping, so a later onFinish cannot pop a second entry.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.bean.AdBean;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ProductDetailsActivity;
import groupbuy.dywl.com.myapplication.ui.activities.WebActivity;

/**
 * 启动屏广告页面
 */
public class AdScreenFragment extends Fragment implements View.OnClickListener {
    /**
     * 关闭倒计时文字
     */
    private TextView closeText;
    /**
     * 广告具体信息
     */
    private AdBean.AdEntity adEntity;
    /**
     * 广告倒计时，结束后关闭广告页
     */
    private CountDownTimer countDownTimer;
    private final int displayDuration = 3000; // 广告展示时长(毫秒)，到达后直接关闭
    private RelativeLayout adLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_ad_screen, null);
        ImageView adImage = (ImageView) view.findViewById(R.id.ivAdImage);
        adImage.setOnClickListener(this);
        view.findViewById(R.id.rlClose).setOnClickListener(this);
        // Registering the root as a click listener makes it clickable, so taps on blank areas are
        // consumed here and land in onClick's default branch instead of reaching views beneath the
        // advert.
        view.setOnClickListener(this);
        closeText = (TextView) view.findViewById(R.id.tvClose);

        // Clearing the static field straight after reading it means a recreated fragment finds
        // null. adEntity then stays null, and tapping the image only closes the ad.
        adEntity = AdBean.currentAdEntity;
        AdBean.currentAdEntity = null;
        if (adEntity != null) {
            // Decodes the whole byte array held by the advert; an image is set only when an advert
            // was handed over.
            Bitmap adBitmap = BitmapFactory.decodeByteArray(adEntity.getAdImgData(), 0, adEntity.getAdImgData().length);
            adImage.setImageBitmap(adBitmap);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setFullScreen(true);
        // A timer left from an earlier resume is cancelled first, so only one countdown runs at a
        // time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (countDownTimer == null) {
            // Runs 5000 ms with 1000 ms ticks, but onTick ends it early, so the label counts 3, 2,
            // 1 and the ad closes after roughly displayDuration.
            countDownTimer = new CountDownTimer(5000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The shown number is whole seconds left minus one: the first tick at about
                    // 4999 ms gives 4 - 1 = 3, which matches the text set before start.
                    Log.i("---ADFRAGMENT-----", String.format(getString(R.string.txt_adClose), String.valueOf(millisUntilFinished / 1000 - 1)));
                    closeText.setText(String.format(getString(R.string.txt_adClose), String.valueOf(millisUntilFinished / 1000 - 1)));
                    // Earlier ticks give negative differences. Near 2000 ms left, 3000 - 2000 =
                    // 1000 triggers cancel plus a manual onFinish, so the ad stays about three of
                    // the five seconds.
                    if (displayDuration - millisUntilFinished >= 1000) {
                        cancel();
                        onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    Log.i("---ADFRAGMENT-----", String.format(getString(R.string.txt_adClose), ""));
                    // Pops only while the activity is alive and a fragment with this class's tag
                    // is still in the manager, so a fragment already removed by a tap does not pop
                    // some other entry.
                    if (!getActivity().isFinishing()
                            && getActivity().getSupportFragmentManager().findFragmentByTag(AdScreenFragment.class.getName()) != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            };
        }
        closeText.setText(String.format(getString(R.string.txt_adClose), String.valueOf(3)));
        countDownTimer.start();
    }

    @Override
    public void onPause() {
        // Nulling the timer makes onResume build a new one, so returning to the screen restarts
        // the full countdown.
        countDownTimer.cancel();
        countDownTimer = null;
        ((BaseActivity) getActivity()).setFullScreen(false);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdImage:
                Intent intent = null;
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // With no advert, or an action type other than the three handled, intent stays
                // null and the tap only closes the ad.
                if (adEntity == null) {
                    // 无广告信息，只关闭广告页
                } else if ("1".equals(adEntity.getActionType())) {
                    // 商家
                    intent = new Intent(getActivity(), BusinessActivity.class);
                    intent.putExtra("intent_type", adEntity.getActionParameter());
                } else if ("2".equals(adEntity.getActionType())) {
                    // 商品
                    intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("intent_data", adEntity.getAdName());
                    intent.putExtra("intent_type", adEntity.getActionParameter());
                } else if ("3".equals(adEntity.getActionType())) {
                    // web 界面
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("intent_data", adEntity.getAdName());
                    intent.putExtra("intent_url", adEntity.getActionParameter());
                }

                if (intent != null) {
                    startActivity(intent);
                }
                // The pop follows startActivity, so the advert is gone when the user comes back
                // from the opened screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rlClose:
                if (countDownTimer != null)
                    countDownTimer.cancel();
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
