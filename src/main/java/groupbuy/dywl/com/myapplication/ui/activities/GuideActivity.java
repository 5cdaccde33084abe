/*
 * Runs a three-page intro pager whose pages are TextViews built in code from PAGE_TEXTS, each with
 * the logo above the text. The start button shows only while the last page is selected. Tapping it
 * records the launch in PreferenceHelper, starts MainActivity with this screen's extras copied
 * over, and finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;

/**
 * 首次启动的引导页：几页介绍，最后一页的按钮进入主页面。The splash screen's extras ("location",
 * "intent_data") are handed on to MainActivity.
 */
public class GuideActivity extends BaseActivity {

    /**
     * The array length sets both the page count and which page shows the start button, so adding a
     * line adds a page and moves the button to it.
     */
    private static final String[] PAGE_TEXTS = {"吃喝玩乐\n团购优惠一手掌握", "买单立享折扣\n积分抵现更划算", "推荐好友\n一起赚取收益"};

    private ViewPager viewPager;
    private View startButton;

    @Override
    protected int layoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initViews() {
        viewPager = findView(R.id.viewpager);
        startButton = findView(R.id.btn_start);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(new GuidePagerAdapter());
    }

    @Override
    protected void registerViewEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button only shows on the last page.
                startButton.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
    }

    private void openMain() {
        PreferenceHelper.getInstance().setLaunched(this);
        Intent intent = new Intent(this, MainActivity.class);
        // getExtras is null when nothing was passed, hence the check; otherwise every extra is
        // copied, not only location and intent_data.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing takes the guide off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so the pager matches them by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setTextColor(0xfff74547);
            page.setText(PAGE_TEXTS[position]);
            page.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logo, 0, 0);
            // A PagerAdapter must add the page to the container before returning it, or the pager
            // shows nothing at that position.
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops a page the pager no longer keeps; it is built again from PAGE_TEXTS if the
            // user swipes back to it.
            container.removeView((View) object);
        }
    }
}
