package dywl.baidu.map.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import groupbuy.dywl.com.myapplication.R;

/**
 * List of the steps of one route, one instruction per row ("1. 从起点向正东方向出发"). The
 * subclasses say how a step of their route type gives its instruction.
 */
public abstract class BaseStepAdapter<S> extends RecyclerView.Adapter<BaseStepAdapter.StepHolder> {
    private List<S> steps = new ArrayList<>();

    /** Shows these steps in place of the current ones. */
    public void setSteps(List<S> steps) {
        // The list is kept, not copied, and must not be null because getItemCount reads its size.
        // Later changes to it show only after another notify.
        this.steps = steps;
        notifyDataSetChanged();
    }

    protected abstract String getInstructions(S step);

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_step, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        // Rows are numbered from 1: position 0 shows "1. " before its instruction.
        holder.instructionView.setText((position + 1) + ". " + getInstructions(steps.get(position)));
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    /**
     * Public and static because the adapter's type argument names it.
     */
    public static class StepHolder extends RecyclerView.ViewHolder {
        TextView instructionView;

        StepHolder(View view) {
            super(view);
            instructionView = (TextView) view.findViewById(R.id.step_instruction);
        }
    }
}
