// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a walking route.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/** A walking route and its steps. */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public WalkingRouteLine() {
    }

    protected WalkingRouteLine(Parcel in) {
        super(in, WalkingStep.CREATOR);
    }

    public static final Creator<WalkingRouteLine> CREATOR = new Creator<WalkingRouteLine>() {
        @Override
        public WalkingRouteLine createFromParcel(Parcel in) {
            return new WalkingRouteLine(in);
        }

        @Override
        public WalkingRouteLine[] newArray(int size) {
            return new WalkingRouteLine[size];
        }
    };

    /** One step and its instruction text. */
    public static class WalkingStep extends RouteStep {
        private String instructions;

        public WalkingStep() {
        }

        protected WalkingStep(Parcel in) {
            super(in);
            instructions = in.readString();
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(instructions);
        }

        public static final Creator<WalkingStep> CREATOR = new Creator<WalkingStep>() {
            @Override
            public WalkingStep createFromParcel(Parcel in) {
                return new WalkingStep(in);
            }

            @Override
            public WalkingStep[] newArray(int size) {
                return new WalkingStep[size];
            }
        };
    }
}
