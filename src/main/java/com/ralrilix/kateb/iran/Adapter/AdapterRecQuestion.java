/*
 * Shows question rows whose answers sit in expandable panels. onCreateViewHolder inflates
 * row_list_question, and onBindViewHolder copies each Inforec's Soal and Javab into the row's two
 * TextViewEx views. Each ViewHolder wires its header so a tap toggles the panel and turns the
 * arrow. Whether a panel is open is held only by the ExpandableLayout in the row view, not in the
 * data list.
 */
package com.ralrilix.kateb.iran.Adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chuross.library.ExpandableLayout;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.TextViewEx;

import java.util.List;

public class AdapterRecQuestion extends RecyclerView.Adapter<AdapterRecQuestion.ViewHolder> {
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecQuestion(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterRecQuestion.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_list_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterRecQuestion.ViewHolder holder, int position) {

        // getItemCount reports data.size(), so RecyclerView only binds positions inside the list.
        Inforec inforec = data.get(position);

        holder.soal.setText(inforec.Soal, true);
        holder.javab.setText(inforec.Javab, true);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewEx soal, javab;
        private ImageView arrow;
        private RelativeLayout layout_first;
        private ExpandableLayout layout_secend;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            soal = itemView.findViewById(R.id.soal);
            javab = itemView.findViewById(R.id.javab);
            arrow = itemView.findViewById(R.id.arrow);
            layout_first = itemView.findViewById(R.id.layout_first);
            layout_secend = itemView.findViewById(R.id.layout_secend);

            // The listener is set once, when the holder is created, not on each bind. It checks
            // the panel's current state at tap time, so it works for whichever question the holder
            // shows.
            layout_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The collapsed check picks the direction: a closed panel opens, and an open
                    // one, or one still animating open, closes.
                    if (layout_secend.isCollapsed()) {
                        // Expanding turns the arrow from 0 to 180 degrees. Collapsing continues
                        // from 180 to 360, which looks the same as 0, so the next expand can start
                        // from 0 without a visible jump. Each turn lasts 500 ms.
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(arrow, "rotation", 0, 180);
                        rotation.setDuration(500);
                        rotation.start();
                        layout_secend.expand();
                    } else {
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(arrow, "rotation", 180, 360);
                        rotation.setDuration(500);
                        rotation.start();
                        layout_secend.collapse();
                    }
                }
            });
        }
    }
}
