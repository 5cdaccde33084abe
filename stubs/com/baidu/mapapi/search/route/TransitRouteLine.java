// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): a transit route.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/** A transit route and its steps. */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public TransitRouteLine() {
    }

    protected TransitRouteLine(Parcel in) {
        super(in, TransitStep.CREATOR);
    }

    public static final Creator<TransitRouteLine> CREATOR = new Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel in) {
            return new TransitRouteLine(in);
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };

    /** One step and its instruction text. */
    public static class TransitStep extends RouteStep {
        /**
         * Besides the RouteStep fields, this stub's step keeps only its instruction text; the
         * SDK's TransitStep also gives a step type and entrance and exit nodes.
         */
        private String instructions;

        public TransitStep() {
        }

        protected TransitStep(Parcel in) {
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

        public static final Creator<TransitStep> CREATOR = new Creator<TransitStep>() {
            @Override
            public TransitStep createFromParcel(Parcel in) {
                return new TransitStep(in);
            }

            @Override
            public TransitStep[] newArray(int size) {
                return new TransitStep[size];
            }
        };
    }
}
