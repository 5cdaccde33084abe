/*
 * Multi-select image picker. It reads a limit ("max", default 1) and any preselected paths
 * ("data_list") from the intent and hands them to LocalImageShower. The title's right button
 * returns the shower's current selection under the same "data_list" key with result code 65535 and
 * closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.LocalImageShower;

import java.util.ArrayList;

/**
 * 多选相册界面
 */

public class AlbumActivity extends BaseActivity {

    public static final String EXTRA_DATA_LIST = "data_list";
    public static final String EXTRA_MAX = "max";

    private ArrayList<String> selectedPaths;
    private LocalImageShower imageShower;
    private int maxSelected;
    private int pendingCount;

    @Override
    protected int layoutResId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initViews() {
        // A missing "max" extra means only one image can be picked.
        maxSelected = getIntent().getIntExtra(EXTRA_MAX, 1);
        selectedPaths = getIntent().getStringArrayListExtra(EXTRA_DATA_LIST);
        setTitle(R.mipmap.app_back, "选择图片", "确定");
        imageShower = (LocalImageShower) findViewById(R.id.album_shower);
        imageShower.setMaxSelectedSize(maxSelected);
        // A preselection is only passed on when it holds at least one path.
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            imageShower.setSelectedImages(selectedPaths);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_DATA_LIST, imageShower.getSelectedImgs());
        // Callers must check for result code 65535, not RESULT_OK.
        setResult(65535, data);
        finish();
    }
}
