/*
 * Pairs a TeamMember from the imported nimlib SDK with a long-press click flag.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;

public class MemberListbean implements Serializable {
    public boolean isClick = false;  //长按项是否点击
    /**
     * Stays null until assigned.
     */
    public TeamMember teamMember;
}
