/*
 * Lists bookshops with their name, phone number, address and picture, and offers three actions per
 * row. Binding copies the shop id and its latitude/longitude string onto the holder. The location
 * icon opens the Google Maps app with directions to that position. The show button opens
 * MoreShoperActivity with the shop's name and id. Tapping the phone number asks for confirmation
 * in an AnimationDialog and then opens the dialer with that number.
 */
package com.ralrilix.kateb.iran.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.UI.Activity.MoreShoperActivity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class AdapterRecBook_Shop extends RecyclerView.Adapter<AdapterRecBook_Shop.ViewHolder> {
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecBook_Shop(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_book_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The shop fields come from the Row_Book_Shop_* members of Inforec, not from the book
        // fields used by the other adapters.
        Inforec inforec = data.get(position);
        holder.name.setText(inforec.Row_Book_Shop_Name);
        holder.tell.setText(inforec.Row_Book_Shop_Tell);
        holder.adress.setText(inforec.Row_Book_Shop_Address);
        // id and latlng are reassigned on every bind because holders are recycled. The handlers
        // read them at click time, so they act on the shop the row currently shows.
        holder.id = inforec.Row_Book_Shop_Id;
        holder.latlng = inforec.Row_Book_Shop_LatLng;
        Picasso.with(context).load(inforec.Row_Book_Shop_IMG).into(holder.img);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView show, name, tell, adress;
        private ImageView img, location;
        /**
         * Both start empty. Before a bind, the maps link would carry no destination and the shop
         * screen would receive an empty id.
         */
        private String id = "", latlng = "";


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            show = itemView.findViewById(R.id.show);
            name = itemView.findViewById(R.id.name);
            tell = itemView.findViewById(R.id.tell);
            img = itemView.findViewById(R.id.img);
            location = itemView.findViewById(R.id.location);
            adress = itemView.findViewById(R.id.adress);
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // latlng is inserted as the directions destination and followed by a bracketed
                    // label. The string contains no format specifiers, so format returns the
                    // concatenated text.
                    String strUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=" + latlng + "(" + "لوکیشن مغازه" + ")");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                    // Restricting the intent to the Google Maps package makes it open in that app
                    // rather than in a chooser or a browser.
                    intent.setPackage("com.google.android.apps.maps");
                    context.startActivity(intent);
                }
            });
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title passed to the next screen is taken from the name TextView, i.e.
                    // the text currently displayed, together with the bound shop id.
                    Intent intent = new Intent(context, MoreShoperActivity.class);
                    intent.putExtra("titr", name.getText().toString());
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    Animatoo.animateSwipeRight(context);
                }
            });
            tell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is configured through static calls between init and show. The
                    // code treats button[0] as the confirming button and button[1] as the one that
                    // only closes.
                    Button[] button = AnimationDialog.init(context, false);
                    AnimationDialog.create("برقراری تماس", "با این کتاب فروشی تماس برقرار میکنید؟", "بله");
                    AnimationDialog.add_secend_button("خیر", R.drawable.background_corner_button);
                    AnimationDialog.set_animation("anim/call.json", "#16BECB");
                    AnimationDialog.set_parent_background("#16BECB");
                    AnimationDialog.change_text_color("#FFFFFF");
                    AnimationDialog.setCanceledOnTouchOutside(true);
                    AnimationDialog.custom_button_background(R.drawable.background_corner_button);
                    button[0].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnimationDialog.close();
                            // The number is read from the TextView at confirm time, so it is
                            // whatever text this row currently shows.
                            String phoneNumber = tell.getText().toString();
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                            context.startActivity(intent);
                        }
                    });
                    button[1].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining closes the dialog and starts nothing.
                            AnimationDialog.close();
                        }
                    });
                    AnimationDialog.show();
                }
            });
        }
    }
}
