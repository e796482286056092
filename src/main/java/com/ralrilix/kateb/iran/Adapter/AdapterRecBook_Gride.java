/*
 * Shows books as grid cells using the row_book layout. Each cell binds an Inforec's name, writer,
 * cover and icon, and keeps the book id on its holder. Tapping a card opens ShowBookActivity for
 * that id with a swipe-right transition.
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

import java.util.List;

public class AdapterRecBook_Gride extends RecyclerView.Adapter<AdapterRecBook_Gride.ViewHolder> {
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecBook_Gride(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The two images are loaded by Picasso asynchronously. The text and id are set directly.
        Inforec inforec = data.get(position);
        holder.name.setText(inforec.Row_Book_Name);
        holder.writer.setText(inforec.Row_Book_Writer);
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        // Holders are recycled, so the id is replaced on every bind, and a tap always opens the
        // book the cell currently shows.
        holder.id = inforec.Row_Book_Id;
        Picasso.with(context).load(inforec.Row_Book_Icon).into(holder.icon);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, writer;
        private ImageView img, icon;
        private CardView card;
        /**
         * Stays empty until the first bind, so a tap before binding would pass an empty id.
         */
        private String id = "";

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            // Selecting the TextView allows marquee scrolling, if the layout enables it, so long
            // titles can scroll within the narrow cell.
            name.setSelected(true);
            writer = itemView.findViewById(R.id.writer);
            writer.setSelected(true);
            img = itemView.findViewById(R.id.img);
            icon = itemView.findViewById(R.id.icon);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "id" extra carries the bound book id to the detail screen. After the
                    // start, Animatoo applies the swipe-right transition.
                    Intent intent = new Intent(context, ShowBookActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    Animatoo.animateSwipeRight(context);
                }
            });
        }
    }
}
