package groupbuy.dywl.com.myapplication.nim.helper;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDetailsClicklistener;
import com.netease.nimlib.sdk.team.model.Team;

import groupbuy.dywl.com.myapplication.nim.custom.InfoCardAttachment;
import groupbuy.dywl.com.myapplication.nim.viewholder.InfoCardViewHolder;
import groupbuy.dywl.com.myapplication.ui.activities.GroupDetailsActivity;

/**
 * Hooks the app into the IM UI kit's chat screens: contact cards show in InfoCardViewHolder rows,
 * and a team chat's details button opens GroupDetailsActivity.
 */
public class NimUIHelper {

    /**
     * Call once after NimUIKit.init.
     */
    public static void init() {
        // Messages whose attachment is an InfoCardAttachment are drawn with InfoCardViewHolder in
        // the kit's chat list.
        NimUIKit.registerMsgItemViewHolder(InfoCardAttachment.class, InfoCardViewHolder.class);
        // This is a single listener held by the kit, so setting another one elsewhere replaces it.
        NimUIKit.setTeamDetailsClicklistener(new TeamDetailsClicklistener() {
            @Override
            public void teamSet(Context context, Team team) {
                // GroupDetailsActivity reads the team id from "intent_data".
                Intent intent = new Intent(context, GroupDetailsActivity.class);
                intent.putExtra("intent_data", team.getId());
                // The context comes from the kit's chat screen.
                context.startActivity(intent);
            }
        });
    }
}
