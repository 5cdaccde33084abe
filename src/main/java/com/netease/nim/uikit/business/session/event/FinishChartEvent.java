/*
 * Empty class with no state; an instance carries meaning only through its type.
 */
package com.netease.nim.uikit.business.session.event;

public class FinishChartEvent {
}
