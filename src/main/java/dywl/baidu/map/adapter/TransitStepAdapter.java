package dywl.baidu.map.adapter;

import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Step list of a transit (公交) route.
 */
public class TransitStepAdapter extends BaseStepAdapter<TransitRouteLine.TransitStep> {

    @Override
    protected String getInstructions(TransitRouteLine.TransitStep step) {
        // The instruction text is shown exactly as the SDK returns it.
        return step.getInstructions();
    }
}
