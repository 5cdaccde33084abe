package dywl.baidu.map.adapter;

import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Step list of a walking (步行) route.
 */
public class StepAdapter extends BaseStepAdapter<WalkingRouteLine.WalkingStep> {

    @Override
    protected String getInstructions(WalkingRouteLine.WalkingStep step) {
        // The instruction text is shown exactly as the SDK returns it.
        return step.getInstructions();
    }
}
