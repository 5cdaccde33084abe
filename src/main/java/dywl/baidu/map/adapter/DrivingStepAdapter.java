package dywl.baidu.map.adapter;

import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Step list of a driving (驾车) route.
 */
public class DrivingStepAdapter extends BaseStepAdapter<DrivingRouteLine.DrivingStep> {

    @Override
    protected String getInstructions(DrivingRouteLine.DrivingStep step) {
        // The instruction text is shown exactly as the SDK returns it.
        return step.getInstructions();
    }
}
