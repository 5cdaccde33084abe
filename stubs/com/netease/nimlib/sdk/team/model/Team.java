// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.team.model.Team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.LocalImStore;

import java.io.Serializable;

/**
 * A team (group chat). Member count and membership are read from the store's member lists.
 */
public class Team implements Serializable {
    private final String id;
    private String name;
    private String icon;
    private String creator;
    private String announcement;

    /**
     * The SDK's Team is an interface with no public constructor.
     */
    public Team(String id, String name, String creator) {
        this.id = id;
        this.name = name;
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The owner's account.
     */
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getMemberCount() {
        return LocalImStore.get().getMemberCount(id);
    }

    /**
     * True when the logged-in account is a member.
     */
    public boolean isMyTeam() {
        return LocalImStore.get().isMember(id, LocalImStore.get().getAccount());
    }
}
