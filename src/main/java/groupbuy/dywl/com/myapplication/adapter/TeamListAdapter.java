/*
 * Lists Team objects in a recycler view with each team's icon and name, using the adapter-wide
 * click listener attached when each holder is built and a position tag set on every bind.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;
import com.netease.nimlib.sdk.team.model.Team;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class TeamListAdapter extends RecyclerAdapter<TeamListAdapter.TeamHolder, Object>{

    public TeamListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public TeamHolder createHolder(ViewGroup parent, int viewType) {
        return new TeamHolder(context, R.layout.item_group);
    }

    @Override
    public void bindHolder(TeamHolder holder, int position) {
        // Set before the null check, so even a row without a team still reports its position on
        // click.
        ViewTagUtils.setPositionTag(holder.itemView, position);

        Team team = (Team) data.get(position);
        // A null entry skips binding, leaving the recycled row showing whatever it last held; a
        // non-Team entry fails on the cast above.
        if (team != null) {
            GlideHelper.loadImageWithDefaultImage(context, holder.headView,
                    team.getIcon(), R.mipmap.default_group, R.mipmap.default_group);
            holder.nameView.setText(team.getName());
        }
    }


    public class TeamHolder extends RecyclerHolder {

        ImageView headView = (ImageView) itemView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_nickname);

        public TeamHolder(Context context, int createViewByResId) {
            super(context, createViewByResId);
            // The adapter's listener is fetched once here, so setting a new one later affects only
            // holders created afterwards.
            ViewTagUtils.setClickListener(itemView, TeamListAdapter.this.getOnClickListener());
        }
    }
}
