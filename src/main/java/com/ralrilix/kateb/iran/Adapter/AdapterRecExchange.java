/*
 * Lists exchange book offers in a RecyclerView and opens a detail screen when a row's card is
 * tapped. Each row is inflated from row_exchange. Binding fills the name, address, cost, writer,
 * cover image and label visibility from the Inforec at that position, and also stores the record's
 * Row_Book_Id in the holder. The card's click listener is set once per holder; it reads that
 * stored id and passes it as the "id" extra to ShowBookExActivity, then plays a swipe-right
 * transition.
 */
package com.ralrilix.kateb.iran.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookExActivity;
import com.lid.lib.LabelImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterRecExchange extends RecyclerView.Adapter<AdapterRecExchange.ViewHolder> {

    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecExchange(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public AdapterRecExchange.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_exchange, parent, false);

        return new AdapterRecExchange.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterRecExchange.ViewHolder holder, int position) {

        Inforec inforec = data.get(position);

        holder.name.setText(inforec.Row_Book_Name);
        // The address is built as a fixed prefix, then the province, a separator and the city, all
        // joined into one string.
        holder.address.setText("استان " + inforec.Row_Book_Address_Ostan + "،" + inforec.Row_Book_Address_City);
        holder.cost.setText(inforec.Row_Book_Cost);
        holder.writer.setText(inforec.Row_Book_Writer);
        // Picasso loads the image URL asynchronously into the recycled ImageView.
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        // This must be refreshed on every bind because holders are reused, and the click listener
        // reads this field rather than the record.
        holder.id = inforec.Row_Book_Id;
        // Row_Book_Lable is passed straight to setVisibility, so it has to hold a View visibility
        // constant; this shows or hides the label overlay for each record.
        holder.labelImageView.setVisibility(inforec.Row_Book_Lable);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Starts empty and is overwritten in onBindViewHolder before the row is shown.
         */
        private String id = "";
        private CardView card;
        private TextView address;
        private TextView cost;
        private TextView name;
        private TextView writer;
        private ImageView img;
        private LabelImageView labelImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.go);
            address = itemView.findViewById(R.id.address);
            cost = itemView.findViewById(R.id.cost);
            name = itemView.findViewById(R.id.name);
            // Selecting the TextView is what lets a title scroll when the layout gives it marquee
            // ellipsizing.
            name.setSelected(true);
            writer = itemView.findViewById(R.id.writer);
            img = itemView.findViewById(R.id.img);
            labelImageView = itemView.findViewById(R.id.labelImageView);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowBookExActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    // Runs after startActivity so the transition applies to the new screen's
                    // entry.
                    Animatoo.animateSwipeRight(context);
                }
            });

        }
    }
}
