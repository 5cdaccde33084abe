/*
 * Recycles ListView and GridView item views. getView inflates layoutResId() only when no view is
 * offered for reuse, stores a ViewHolder as that view's tag, fetches it again on reuse, and then
 * hands holder and position to onBindView. The data list is shared with whoever passed it in, and
 * the adapter does not notify on its own, so callers change it and then call notifyDataSetChanged.
 */
package com.zenrofen.base.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import java.util.List;

/**
 * Adapter for ListView and GridView over a list: subclasses give the item layout and fill each
 * item through {@link ViewHolder} in onBindView. getCount may be overridden to add extra cells.
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {
    public List<T> data;

    public BaseCommonAdapter(@NonNull List<T> data) {
        this.data = data;
    }

    @LayoutRes
    protected abstract int layoutResId();

    protected abstract void onBindView(ViewHolder holder, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the list's end, such as extra cells from an overridden getCount, get null
        // instead of an exception: with three items and getCount returning 4, getItem(3) is null.
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds because every view this adapter hands out got a ViewHolder tag above;
            // onBindView must not replace the item view's tag.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for reused views as well, so onBindView has to set every state it changes, such as
        // visibility, or values from an earlier row stay on screen.
        onBindView(holder, position);
        return convertView;
    }

    /**
     * An item view, finding its child views by id once.
     */
    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public void setText(int viewId, CharSequence text) {
            TextView textView = getView(viewId);
            textView.setText(text);
        }

        public void setImage(int viewId, String url) {
            ImageView imageView = getView(viewId);
            GlideHelper.loadImage(imageView, url);
        }

        public void setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }

        /**
         * Hides the view but keeps its space.
         */
        public void setTextInVisible(int viewId) {
            setVisibility(viewId, View.INVISIBLE);
        }

        /**
         * Listener for a click on the whole item.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            mConvertView.setOnClickListener(listener);
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
        }
    }
}
