// Stand-in for the NetEase IM UI kit:
// com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter, the adapter
// of the chat's message list. The chat screen is not rebuilt, so a message row only keeps it.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

/**
 * The message list a chat row belongs to.
 */
public class BaseMultiItemFetchLoadAdapter {
}
