/*
 * Supplies a list or grid widget with one image cell per picture of an access-detail entry, and
 * reuses inflated cells through a tag holder. Each bind loads the picture URL through GlideHelper
 * with a default image, and widens the right margin when there is at most one picture.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.model.bean.AccessDetailsBean;

import java.util.List;

public class AccessImageAdapter extends BaseAdapter {
    private Context context;
    private List<AccessDetailsBean.ListBean.PicBean> picList;

    public AccessImageAdapter(Context context, List<AccessDetailsBean.ListBean.PicBean> picList) {
        this.context = context;
        this.picList = picList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows nothing instead of failing. getItem and
        // getView index the list directly, so they are only reached once the list is non-null.
        return picList==null?0:picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccessImageHolder holder;
        if (convertView == null) {
            holder = new AccessImageHolder();
            //将布局文件转化为View对象
            convertView  = LayoutInflater.from(context).inflate(R.layout.item_access, null);
            //初始化组件
            holder.imageView  = (ImageView)convertView .findViewById(R.id.iv_image);

            //给View添加一个格外的数据
            convertView.setTag(holder);
        } else {
            holder = (AccessImageHolder) convertView.getTag();
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
        // The margin is reset on every bind because cells are recycled. One picture (or none)
        // gives a 96 dp right margin, converted to pixels; two or more pictures give 0.
        layoutParams.rightMargin=picList.size()<=1? DensityUtils.dpToPx(context,96):0;
        AccessDetailsBean.ListBean.PicBean picBean = picList.get(position);
        GlideHelper.loadImageWithDefaultImage(holder.imageView, picBean.url);

        return convertView;
    }
    class AccessImageHolder {
        ImageView imageView;
    }
}
