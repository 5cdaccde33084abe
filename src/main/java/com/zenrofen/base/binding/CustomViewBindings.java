package com.zenrofen.base.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.binding.adapter.binder.IItemTemplate;
import com.zenrofen.base.binding.command.ICommand;
import com.zenrofen.base.binding.command.LoadDataCommand;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

/**
 * The app's own binding adapters, called by the binding classes: commands on clicks, editor
 * actions and list loads, images from URLs and background resources.
 */
public class CustomViewBindings {

    /**
     * A click on the view runs the command when it can run.
     */
    public static void bindViewCommand(View view, final ICommand command) {
        // The command receives null as its parameter.
        bindViewCommandWithParameter(view, command, null);
    }

    /**
     * A click on the view runs the command with the given parameter when it can run.
     */
    @SuppressWarnings("unchecked")
    public static void bindViewCommandWithParameter(View view, final ICommand command, final Object parameter) {
        // A null command clears the listener, so rebinding with null leaves no old command behind.
        if (command == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canExecute is checked at click time, so changes to the command's state after
                // binding still apply.
                if (command.canExecute(parameter)) {
                    command.execute(parameter);
                }
            }
        });
    }

    /**
     * The keyboard's action key (or Enter) in the text field runs the command when it can run.
     */
    @SuppressWarnings("unchecked")
    public static void setOnEditorAction(TextView view, final ICommand command) {
        if (command == null) {
            view.setOnEditorActionListener(null);
            return;
        }
        view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action ids other than IME_NULL (Done, Search ...) always count. IME_NULL comes
                // with the Enter key, which sends a down and an up event. Only the down event
                // counts, so the command runs once.
                boolean isAction = actionId != EditorInfo.IME_NULL
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN);
                if (isAction && command.canExecute(null)) {
                    command.execute(null);
                    return true;
                }
                // Not consuming the event lets the field's default handling run.
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh and load-more of the list run the command, marked as refreshing or not; the
     * command's callback ends the list's refresh or load and sets its no-more state (also when
     * the list has no data at all).
     */
    public static void setXRecyclerViewCallback(final XRecyclerView recyclerView, final LoadDataCommand command) {
        if (command == null) {
            recyclerView.setLoadingListener(null);
            return;
        }
        // Refresh and load-more share one callback, built once per binding.
        final LoadDataCommand.ILoadingCallback callback = new LoadDataCommand.ILoadingCallback() {
            @Override
            public void onRefreshComplete() {
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMoreComplete() {
                recyclerView.loadMoreComplete();
            }

            @Override
            public void setNoMore(boolean noMore) {
                recyclerView.setNoMore(noMore);
            }

            @Override
            public void setNoneData() {
                // Having no data at all is shown with the same no-more state.
                recyclerView.setNoMore(true);
            }
        };
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The flag is set before execute, so the command knows which load to do. execute
                // is called directly because BaseCommand.canExecute would be false while the flag
                // is true.
                command.isRefreshing(true);
                command.execute(callback);
            }

            @Override
            public void onLoadMore() {
                command.isRefreshing(false);
                command.execute(callback);
            }
        });
    }

    /**
     * Loads the image at the URL; defaultResId, unless 0, shows while loading and on failure.
     */
    public static void setImageSource(ImageView view, String url, @DrawableRes int defaultResId) {
        if (defaultResId == 0) {
            GlideHelper.loadImage(view, url);
        } else {
            // The same resource serves as placeholder and error image.
            GlideHelper.loadImageWithDefaultImage(view, url, defaultResId, defaultResId);
        }
    }

    /**
     * Sets the background resource; 0 removes the background.
     */
    public static void setBackgroundRes(View view, @DrawableRes int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * Shows the items in the list view, each row the template's layout with the item bound to the
     * template's variable; the rows follow the changes of the list. A tap on a row the template lets
     * be clicked runs the item click command with the row's item.
     */
    public static <T> void setItems(RecyclerView view, final ObservableList<T> items, final IItemTemplate<T> template,
                                    final ICommand<T> itemClickCommand) {
        // Each call builds a new adapter for the view.
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The template layout must be a data binding layout, or no binding comes back.
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        template.getLayoutId(), parent, false);
                return new RecyclerView.ViewHolder(binding.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
                // A variable id the layout does not declare is not set.
                binding.setVariable(template.getBindingVariable(), items.get(position));
                // Binding now, not on the next frame, means a recycled row never shows its
                // previous item.
                binding.executePendingBindings();
                // A row that cannot be clicked gets a null command. That clears any listener a
                // recycled holder still carries.
                bindViewCommandWithParameter(holder.itemView,
                        template.isItemCanClick(items.get(position)) ? itemClickCommand : null, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        items.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<T>>() {
            @Override
            public void onChanged(ObservableList<T> sender) {
                // Every change redraws the whole list; ranges are ignored, so rows get no item
                // animations.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<T> sender, int start, int count) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<T> sender, int start, int count) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<T> sender, int from, int to, int count) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<T> sender, int start, int count) {
                adapter.notifyDataSetChanged();
            }
        });
        view.setAdapter(adapter);
    }
}
