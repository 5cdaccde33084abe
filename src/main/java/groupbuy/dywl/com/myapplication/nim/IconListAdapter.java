/*
 * Shows a list of IconItem entries, each with text, a drawable and a free tag, as rows of one
 * layout, and reuses recycled row views. The ArrayAdapter superclass holds the list and supplies
 * getItem. getView fills only the text and the icon, so callers read the tag back from the item
 * themselves.
 */
package groupbuy.dywl.com.myapplication.nim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;

import java.util.List;

public class IconListAdapter extends ArrayAdapter<IconListAdapter.IconItem> {
    private static final int ITEM_LAYOUT = R.layout.icon_list_item;

    public static class IconItem {
        private final Drawable icon;
        private final String text;
        private final Object tag;

        public IconItem(String text, Drawable icon, Object tag) {
            this.icon = icon;
            this.text = text;
            this.tag = tag;
        }

        public String getText() {
            return this.text;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public Object getTag() {
            return this.tag;
        }
    }

    protected LayoutInflater inflater;

    public IconListAdapter(Context context, List<IconItem> data) {
        super(context, ITEM_LAYOUT, data);
        // The inflater is looked up once here and reused for every row that getView has to create.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled view to hand over. attachToRoot
        // is false because the list adds the row to its parent itself.
        if (convertView == null) {
            convertView = inflater.inflate(ITEM_LAYOUT, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        textView.setText(getItem(position).getText());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
        // The icon is set as the ImageView's background rather than its image, so it is stretched
        // to the view's bounds.
        imageView.setBackgroundDrawable(getItem(position).getIcon());

        return convertView;
    }
}
