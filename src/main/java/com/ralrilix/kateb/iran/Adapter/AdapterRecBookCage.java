/*
 * Lists the books the user already owns or has ordered, and routes each tap by the book's kind.
 * Binding copies the name, writer, pictures and several strings from the Inforec onto the holder.
 * The card's click handler reads those holder fields: "sound" opens PlaySound with the cover and
 * link, "ebook" opens PDFActivity_Ebook with the link, and any other kind opens OrderTrack with
 * the order code, state and send method.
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
import com.ralrilix.kateb.iran.UI.Activity.OrderTrack;
import com.ralrilix.kateb.iran.UI.Activity.PDFActivity_Ebook;
import com.ralrilix.kateb.iran.UI.Activity.PlaySound;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterRecBookCage extends RecyclerView.Adapter<AdapterRecBookCage.ViewHolder> {
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;


    public AdapterRecBookCage(Context context, List<Inforec> data) {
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
        // Besides the visible text and images, every routing field is copied onto the holder. This
        // is needed because the click handler reads only holder fields, never the list.
        Inforec inforec = data.get(position);
        holder.name.setText(inforec.Row_Book_Name);
        holder.writer.setText(inforec.Row_Book_Writer);
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        // Reassigned on each bind because holders are recycled. This keeps a tap routed by the
        // row's current book and not a previously shown one.
        holder.link = inforec.Row_Book_Link;
        holder.kind = inforec.Row_Book_Kind;
        holder.code = inforec.Row_Book_Code;
        holder.state = inforec.Row_Book_State;
        Picasso.with(context).load(inforec.Row_Book_Icon).into(holder.icon);
        holder.cover = inforec.Row_Book_Link_Pic;
        holder.send_method = inforec.Row_Book_Send_Method;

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
         * All of these start as empty strings. An empty kind matches neither "sound" nor "ebook",
         * so an unbound row would fall through to order tracking.
         */
        private String link = "", kind = "", code = "", state = "", cover = "", send_method = "";


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            writer = itemView.findViewById(R.id.writer);
            img = itemView.findViewById(R.id.img);
            icon = itemView.findViewById(R.id.icon);


            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comparison is case-sensitive, so for example "Sound" is not treated as
                    // audio and goes to OrderTrack.
                    if (kind.equals("sound")) {
                        Intent intent = new Intent(context, PlaySound.class);
                        intent.putExtra("cover", cover);
                        intent.putExtra("link", link);
                        context.startActivity(intent);
                        Animatoo.animateSwipeRight(context);
                    } else if (kind.equals("ebook")) {
                        Intent intent = new Intent(context, PDFActivity_Ebook.class);
                        intent.putExtra("link", link);
                        context.startActivity(intent);
                        Animatoo.animateSwipeRight(context);
                    } else {
                        // The else branch covers every other kind, including printed books. It
                        // passes the order code, state and send method, but not the link.
                        Intent intent = new Intent(context, OrderTrack.class);
                        intent.putExtra("code", code);
                        intent.putExtra("state", state);
                        intent.putExtra("send_method", send_method);
                        context.startActivity(intent);
                        Animatoo.animateSwipeRight(context);
                    }
                }
            });
        }
    }
}
