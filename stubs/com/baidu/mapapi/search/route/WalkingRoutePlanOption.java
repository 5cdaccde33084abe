// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a walking route search request.
package com.baidu.mapapi.search.route;

/** Where a walking route search starts and ends. */
public class WalkingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
