/*
 * Single-method callback that receives an Android Context and the Team to act on.
 */
package com.netease.nim.uikit.api.model.team;

import android.content.Context;

import com.netease.nimlib.sdk.team.model.Team;

public interface TeamDetailsClicklistener {
   public  void  teamSet(Context context, Team team);
}
