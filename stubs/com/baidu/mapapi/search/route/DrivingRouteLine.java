// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a driving route.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

/** A driving route and its steps. */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public DrivingRouteLine() {
    }

    protected DrivingRouteLine(Parcel in) {
        super(in, DrivingStep.CREATOR);
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in);
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };

    /** One step: its instruction text and the node where it begins. */
    public static class DrivingStep extends RouteStep {
        private String instructions;
        /**
         * Only the entrance side of a step is modelled here, while the SDK's DrivingStep also
         * gives an exit node and exit instructions. The stub has no setter for the entrance
         * instructions, so they stay null unless read back from a parcel.
         */
        private RouteNode entrance;
        private String entranceInstructions;

        public DrivingStep() {
        }

        protected DrivingStep(Parcel in) {
            super(in);
            instructions = in.readString();
            entrance = in.readParcelable(RouteNode.class.getClassLoader());
            entranceInstructions = in.readString();
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public void setEntrance(RouteNode entrance) {
            this.entrance = entrance;
        }


        /** What to do at the entrance, e.g. "从起点向正东方向出发". */
        public String getEntranceInstructions() {
            return entranceInstructions;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(instructions);
            dest.writeParcelable(entrance, flags);
            dest.writeString(entranceInstructions);
        }

        public static final Creator<DrivingStep> CREATOR = new Creator<DrivingStep>() {
            @Override
            public DrivingStep createFromParcel(Parcel in) {
                return new DrivingStep(in);
            }

            @Override
            public DrivingStep[] newArray(int size) {
                return new DrivingStep[size];
            }
        };
    }
}
