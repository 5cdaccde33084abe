/*
 * Inflates rows for a RecyclerView and binds them through a shared holder type. onCreateViewHolder
 * inflates layoutResId(viewType) into a BaseRecycleAdapterHolder, and onBindViewHolder casts to it
 * and goes on through the overload to bindItem. Subclasses with several row types override
 * getItemViewType so that each viewType picks its own layout. The data list is read by reference,
 * and change notifications are left to the caller.
 */
package com.zenrofen.base.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the item layout and fill each row through
 * {@link BaseRecycleAdapterHolder}, either in bindItem or by overriding onBindViewHolder.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> data;

    public BaseRecycleAdapter(@NonNull List<T> data) {
        this.data = data;
    }

    @LayoutRes
    protected abstract int layoutResId(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is created as a BaseRecycleAdapterHolder, which is what makes the cast in
        // onBindViewHolder hold; a subclass that overrides this method must keep returning that
        // type.
        return new BaseRecycleAdapterHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutResId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseRecycleAdapterHolder) holder, position);
    }

    /**
     * Overriding this overload instead of bindItem takes over binding entirely; bindItem then runs
     * only if the override calls super.
     */
    public void onBindViewHolder(BaseRecycleAdapterHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Fills the row at position; the default leaves it as inflated.
     */
    public void bindItem(BaseRecycleAdapterHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return data == null ? 0 : data.size();
    }

    /**
     * A row of the list, finding its views by id once.
     */
    public static class BaseRecycleAdapterHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public BaseRecycleAdapterHolder(View itemView) {
            super(itemView);
        }

        public Context getContext() {
            return itemView.getContext();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // Each id is searched once per holder and cached; the cast to V is unchecked, so the
            // caller's type must match the view.
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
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

        /**
         * Uses the context passed in rather than the row's own, together with the placeholder and
         * error drawable ids.
         */
        public void setImage(Context context, int viewId, String url, int placeholderResId, int errorResId) {
            ImageView imageView = getView(viewId);
            GlideHelper.loadImageWithDefaultImage(context, imageView, url, placeholderResId, errorResId);
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
        }
    }
}
