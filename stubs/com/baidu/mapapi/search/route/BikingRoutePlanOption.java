// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a biking route search request.
package com.baidu.mapapi.search.route;

/** Where a biking route search starts and ends. */
public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
