/*
 * Shows a list of comment records in a RecyclerView, one row_comment row per Inforec.
 * onCreateViewHolder inflates the row, and the ViewHolder looks up its four views once.
 * onBindViewHolder then copies the name, text, time and rating of the record at that position into
 * those views. The list is held by reference, so changes the caller makes appear only after it
 * notifies the adapter.
 */
package com.ralrilix.kateb.iran.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

public class AdapterRecComment extends RecyclerView.Adapter<AdapterRecComment.ViewHolder> {

    /**
     * The caller's own list, not a copy; it is read by position and size and must not be null.
     */
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecComment(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public AdapterRecComment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_comment, parent, false);

        return new AdapterRecComment.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterRecComment.ViewHolder holder, int position) {

        // The position always comes from getItemCount's range, so get never runs past the end of
        // the list.
        Inforec inforec = data.get(position);

        holder.name.setText(inforec.Comment_Name);
        holder.txt.setText(inforec.Comment_TXT);
        holder.time.setText(inforec.Comment_Time);
        holder.rat.setRating(inforec.Comment_Rat);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView txt;
        private TextView name;
        private TextView time;
        private ScaleRatingBar rat;

        /**
         * The views are found once per holder and then reused each time the holder is rebound to
         * another record.
         */
        public ViewHolder(View itemView) {
            super(itemView);


            txt = itemView.findViewById(R.id.txt);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            rat = itemView.findViewById(R.id.rat);


        }
    }
}
