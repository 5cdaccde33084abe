/*
 * Lists score records in a RecyclerView grouped by day. The first record, and any record whose
 * time_format differs from the one before it, is drawn as a date header with that day's gained and
 * used totals. Every other record is drawn as a detail line with time, note and signed score.
 * Grouping relies on records with equal dates sitting next to each other.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreBean;

import java.util.List;

public class ScoreRecordAdapter extends RecyclerView.Adapter {

    List<ScoreBean.ListBean> records;
    String currentDate;//如果前后记录的时间一样，则时间只显示一次


    public ScoreRecordAdapter(List<ScoreBean.ListBean> records, String currentDate) {
        this.currentDate = currentDate;
        this.records = records;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are chosen by comparing neighbours: time_format values A, A, B give types 0,
        // 1, 0. Finding a new date also stores it in currentDate, so that field follows whichever
        // position was last queried.
        if (position == 0) {
            return 0;
        } else if (!records.get(position).time_format.equals(records.get(position - 1).time_format)) {
            currentDate = records.get(position).time_format;
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds a date header; any other type builds a detail line.
        if (viewType == 0)
            return new ScoreDateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroe_record_type_one, parent, false));
        return new ScoreRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score_record_type_two, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. A header shows its record's date and totals, while a detail
        // line shows a formatted time, the note and the score, prefixed with + when type is 1 and
        // with - otherwise.
        if (holder instanceof ScoreDateHolder) {
            ((ScoreDateHolder) holder).date.setText(records.get(position).time_format);
            ((ScoreDateHolder) holder).totalGet.setText(records.get(position).total_get + "");
            ((ScoreDateHolder) holder).totalUsed.setText(records.get(position).total_use + "");
        } else if (holder instanceof ScoreRecordHolder) {
            ((ScoreRecordHolder) holder).time.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd", records.get(position).time + ""));
            ((ScoreRecordHolder) holder).content.setText(records.get(position).note);
            ((ScoreRecordHolder) holder).score.setText((records.get(position).type == 1 ? "+" : "-") + records.get(position).integral);
        }
    }

    @Override
    public int getItemCount() {
        // One row per record, headers included, since each header also stands for a record.
        return records.size();
    }

    /**
     * Views for a day header: the date and that day's gained and used totals.
     */
    class ScoreDateHolder extends RecyclerView.ViewHolder {
        TextView date, totalGet, totalUsed;

        public ScoreDateHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_time);
            totalGet = itemView.findViewById(R.id.get);
            totalUsed = itemView.findViewById(R.id.used);
        }
    }

    /**
     * Views for one record line: note, time and signed score.
     */
    class ScoreRecordHolder extends RecyclerView.ViewHolder {
        TextView content, time, score;

        public ScoreRecordHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            score = itemView.findViewById(R.id.score);
        }
    }
}
