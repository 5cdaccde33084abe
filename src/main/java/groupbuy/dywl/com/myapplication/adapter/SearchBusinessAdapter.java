/*
 * Lists business search results in a RecyclerView, one text row per SearchBusinessBean.ListBean
 * showing its name. Each holder attaches the adapter's click listener to its text view once, at
 * creation, and every bind refreshes the position tag that this listener reads.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.SearchBusinessBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class SearchBusinessAdapter extends RecyclerAdapter {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always builds an AddressHolder through
		// createHolder.
		bindHolder((AddressHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public SearchBusinessAdapter(Context context, List data) {
		super(context, data);
	}

	public AddressHolder createHolder(ViewGroup parent, int viewType) {
		return new AddressHolder(context, R.layout.item_searchbusiness);
	}

	public void bindHolder(final AddressHolder holder, int position) {
		// store the position on the view for the click listener
		ViewTagUtils.setPositionTag(holder.addressView, position);
		// The list given to the constructor must hold ListBean elements, or this cast throws
		// ClassCastException.
		SearchBusinessBean.ListBean item = (SearchBusinessBean.ListBean) data.get(position);
		   holder.addressView.setText(item.name);
	}

	public class AddressHolder extends RecyclerHolder {

		private TextView addressView;

		public AddressHolder(Context context, int resId) {
			super(context, resId);

			addressView = (TextView) itemView.findViewById(R.id.tv_addr);
			// Attached once per holder; between rebinds only the position tag changes.
			ViewTagUtils.setClickListener(addressView, getOnClickListener(), 256);
		}
	}
}
