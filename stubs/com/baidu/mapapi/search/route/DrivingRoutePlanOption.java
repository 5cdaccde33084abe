// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a driving route search request.
package com.baidu.mapapi.search.route;

/** Where a driving route search starts and ends. */
public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
