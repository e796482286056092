/*
 * Shows books as full-width list rows using the row_list_book layout. Each row binds the name,
 * writer, cover, icon and a star rating from an Inforec, and keeps the book id on its holder.
 * Tapping the card opens ShowBookActivity for that id with a swipe-right transition.
 */
package com.ralrilix.kateb.iran.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookActivity;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

public class AdapterRecBook_List extends RecyclerView.Adapter<AdapterRecBook_List.ViewHolder> {
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecBook_List(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_list_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding covers the same fields as the grid adapter, plus the rating.
        Inforec inforec = data.get(position);
        holder.name.setText(inforec.Row_Book_Name);
        holder.writer.setText(inforec.Row_Book_Writer);
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        holder.id = inforec.Row_Book_Id;
        Picasso.with(context).load(inforec.Row_Book_Icon).into(holder.icon);
        // Row_Book_Ratting is passed straight to the ScaleRatingBar, so how many stars are filled
        // depends on that value and on the bar's configured range.
        holder.ratingBar.setRating(inforec.Row_Book_Ratting);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, writer;
        private ImageView img, icon;
        /**
         * The card is the only view with a click handler. The rating bar and the images do not
         * open the book on their own.
         */
        private CardView card;
        /**
         * Overwritten on each bind of a recycled holder. It stays empty until the first bind.
         */
        private String id = "";
        private ScaleRatingBar ratingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            writer = itemView.findViewById(R.id.writer);
            img = itemView.findViewById(R.id.img);
            icon = itemView.findViewById(R.id.icon);
            ratingBar = itemView.findViewById(R.id.rat);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the id of the book bound when the tap happens.
                    Intent intent = new Intent(context, ShowBookActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    Animatoo.animateSwipeRight(context);
                }
            });
        }
    }
}
