/*
 * Shows one category of a business's photos in a two-column grid and opens a large-image viewer on
 * tap. initViews reads the category (photoType) and the grouped photo list from the arguments.
 * loadData gives an adapter picList, then fillImageLists copies the chosen group into picList and,
 * in the same order, into the matching LargeImageThumbViewInfo list. The click listener indexes
 * that list with the tapped position, so the two lists must stay aligned.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.PhotoAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils.OnTaggedClickListener;
import groupbuy.dywl.com.myapplication.model.bean.BusinessPhotoBean;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情: 照片
 * ========================================
 */
public class BusinessPhotoFragment extends BaseLoadDataFragment {
    private RecyclerView recyclerView;
    /** 照片分类 */
    private int photoType;
    /** 商家详情图片 */
    private List<BusinessPhotoBean.ListBean> businessList;
    private List<BusinessPhotoBean.ListBean.PicsBean> picList;
    private PhotoAdapter photoAdapter;
    private ArrayList<LargeImageThumbViewInfo> allImages;
    private ArrayList<LargeImageThumbViewInfo> type1Images;
    private ArrayList<LargeImageThumbViewInfo> type2Images;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_business_photo;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments photoType stays 0 and businessList stays null.
            photoType = bundle.getInt("intent_id");
            businessList = (List<BusinessPhotoBean.ListBean>) bundle.getSerializable("intent_data");
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    protected void loadData() {
        // The loaded state is signalled before filling; loadEmpty follows whenever the chosen
        // group yields nothing.
        loadCompleted();
        picList = new ArrayList<>();
        allImages = new ArrayList<>();
        type1Images = new ArrayList<>();
        type2Images = new ArrayList<>();
        // The adapter is given picList before it is filled; fillImageLists then adds to that same
        // list object.
        photoAdapter = new PhotoAdapter(getActivity(), picList);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnClickListener(photoClickListener);
        if (!SystemUtils.isCollectionEmpty(businessList)) {
            fillImageLists();
        } else {
            loadEmpty();
        }
    }

    /** 填充显示图片列表 */
    private void fillImageLists() {
        // All four lists are cleared first, so a repeated fill does not stack duplicates.
        picList.clear();
        allImages.clear();
        type1Images.clear();
        type2Images.clear();
        // photoType picks the group: 0 takes entry 0, 1 takes entry 1, and 2 merges every entry
        // from index 2 on. Any other value matches no case and leaves the lists empty.
        switch (photoType) {
            case 0:
                // Unlike type 1, this case needs no size check, since businessList is not empty
                // here.
                if (!SystemUtils.isCollectionEmpty(businessList.get(0).pics)) {
                    picList.addAll(businessList.get(0).pics);
                    for (int i = 0; i < businessList.get(0).pics.size(); i++) {
                        allImages.add(new LargeImageThumbViewInfo(businessList.get(0).pics.get(i).ap_url));
                    }
                }
                if (SystemUtils.isCollectionEmpty(allImages)) {
                    loadEmpty();
                }
                break;
            case 1:
                // businessList may hold a single entry, hence the size check before get(1).
                if (businessList.size() > 1 && !SystemUtils.isCollectionEmpty(businessList.get(1).pics)) {
                    picList.addAll(businessList.get(1).pics);
                    for (int i = 0; i < businessList.get(1).pics.size(); i++) {
                        type1Images.add(new LargeImageThumbViewInfo(businessList.get(1).pics.get(i).ap_url));
                    }
                }
                if (SystemUtils.isCollectionEmpty(type1Images)) {
                    loadEmpty();
                }
                break;
            case 2:
                // Example: with four entries holding two pictures each in entries 2 and 3, picList
                // and type2Images get four items each, and clickPosition 2 opens the first picture
                // of entry 3. Entries 0 and 1 are skipped.
                for (int i = 0; i < businessList.size(); i++) {
                    if (i > 1 && !SystemUtils.isCollectionEmpty(businessList.get(i).pics)) {
                        for (int j = 0; j < businessList.get(i).pics.size(); j++) {
                            picList.add(businessList.get(i).pics.get(j));
                            type2Images.add(new LargeImageThumbViewInfo(businessList.get(i).pics.get(j).ap_url));
                        }
                    }
                }
                if (SystemUtils.isCollectionEmpty(type2Images)) {
                    loadEmpty();
                }
                break;
        }
    }

    private OnTaggedClickListener photoClickListener = new OnTaggedClickListener() {
        @Override
        public void onClick(View v, int position, int clickPosition, int code) {
            // clickPosition indexes the list for the current photoType, which lines up with
            // picList because both were filled in one loop order.
            switch (photoType) {
                case 0:
                    showLargeImage(allImages, clickPosition);
                    break;
                case 1:
                    showLargeImage(type1Images, clickPosition);
                    break;
                case 2:
                    showLargeImage(type2Images, clickPosition);
                    break;
            }
        }
    };
}
