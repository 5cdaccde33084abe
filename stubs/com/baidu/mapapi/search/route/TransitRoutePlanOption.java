// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a transit route search request.
package com.baidu.mapapi.search.route;

/** Where a transit route search starts and ends, and the city whose lines it may use. */
public class TransitRoutePlanOption {
    PlanNode from;
    PlanNode to;
    String city;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
