// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a biking route.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/** A biking route and its steps. */
public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    public BikingRouteLine() {
    }

    protected BikingRouteLine(Parcel in) {
        super(in, BikingStep.CREATOR);
    }

    public static final Creator<BikingRouteLine> CREATOR = new Creator<BikingRouteLine>() {
        @Override
        public BikingRouteLine createFromParcel(Parcel in) {
            return new BikingRouteLine(in);
        }

        @Override
        public BikingRouteLine[] newArray(int size) {
            return new BikingRouteLine[size];
        }
    };

    /** One step and its instruction text. */
    public static class BikingStep extends RouteStep {
        /**
         * On top of RouteStep, this stub's step holds only its instruction text; the SDK's
         * BikingStep also gives the entrance and exit nodes and a direction.
         */
        private String instructions;

        public BikingStep() {
        }

        protected BikingStep(Parcel in) {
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

        public static final Creator<BikingStep> CREATOR = new Creator<BikingStep>() {
            @Override
            public BikingStep createFromParcel(Parcel in) {
                return new BikingStep(in);
            }

            @Override
            public BikingStep[] newArray(int size) {
                return new BikingStep[size];
            }
        };
    }
}
