package dywl.baidu.map.adapter;

import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Step list of a biking (骑行) route.
 */
public class BikingStepAdapter extends BaseStepAdapter<BikingRouteLine.BikingStep> {

    @Override
    protected String getInstructions(BikingRouteLine.BikingStep step) {
        // The instruction text is shown exactly as the SDK returns it.
        return step.getInstructions();
    }
}
