/*
 * Lists the user's favourite books as cards with name, writer, cover, icon and rating. Binding
 * stores each book's Row_Book_Id in its holder. A card tap sends that id to ShowBookActivity, and
 * a heart tap opens a confirm dialog through dislike. Confirming calls remove_fav, which posts the
 * book and user ids to the wish-list delete endpoint through the shared Volley queue. Only a reply
 * body of "ok" removes the row through removeItem. Any other reply, an exception while handling
 * it, or a network error leaves the list unchanged and shows an error toast.
 */
package com.ralrilix.kateb.iran.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookActivity;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.ScaleRatingBar;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRecfav extends RecyclerView.Adapter<AdapterRecfav.ViewHolder> {
    /**
     * The caller's list is stored as passed in, so removals made through removeItem also show up
     * in the caller's list.
     */
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecfav(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterRecfav.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_fav, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterRecfav.ViewHolder holder, int position) {

        Inforec inforec = data.get(position);

        holder.name.setText(inforec.Row_Book_Name);
        holder.writer.setText(inforec.Row_Book_Writer);

        // Picasso loads the cover and the icon in the background, and each view updates when its
        // image arrives.
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        // The id is kept on the holder because the click listeners are built once in the
        // constructor. They must read the id of whichever book is bound at tap time.
        holder.id = inforec.Row_Book_Id;

        Picasso.with(context).load(inforec.Row_Book_Icon).into(holder.icon);

        holder.ratingBar.setRating(inforec.Row_Book_Ratting);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, writer;
        private ImageView img, icon, fav;
        private CardView card;
        private String id = "";
        private ScaleRatingBar ratingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            // A TextView only runs a marquee while it is selected or focused. Selecting the title
            // lets it scroll if the layout gives it marquee ellipsizing.
            name.setSelected(true);
            writer = itemView.findViewById(R.id.writer);
            img = itemView.findViewById(R.id.img);
            icon = itemView.findViewById(R.id.icon);
            fav = itemView.findViewById(R.id.fav);
            ratingBar = itemView.findViewById(R.id.rat);


            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sendInfo = new Intent(context, ShowBookActivity.class);
                    sendInfo.putExtra("id", id);
                    context.startActivity(sendInfo);
                    Animatoo.animateSwipeRight(context);

                }
            });

            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is picked at tap time; its index is looked up again when the
                    // network reply reaches removeItem.
                    dislike(context, getLayoutPosition(), id);
                }
            });

        }
    }

    /**
     * notifyItemRemoved, instead of a full refresh, lets RecyclerView animate just this row out
     * and move the later rows up by one.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);

    }

    private void dislike(Context context, int pos, String bookId) {
        // The Inforec object is captured rather than the index. For example, if the row was at
        // index 3 when tapped and row 1 is removed before the reply arrives, indexOf later gives
        // 2, and the intended row is the one removed.
        Inforec item = data.get(pos);
        // The dialog is set up through static calls between init and show. Listeners go on the
        // returned buttons before show: buttons[0] starts the removal and buttons[1] only closes
        // the dialog.
        Button[] buttons = AnimationDialog.init(context, false);

        AnimationDialog.create("حذف از لیست", "این مورد از لیست علاقمندی ها حذف شود؟", "بله");
        AnimationDialog.add_secend_button("خیر", R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/dislike.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);


        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is queued, so it does not stay on screen
                // while the network call runs.
                AnimationDialog.close();

                remove_fav(
                        BaseString.File_Name_Delete_Book_In_Wish_List,
                        context,
                        bookId,
                        item
                );
            }
        });

        buttons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();
            }
        });

        AnimationDialog.show();
    }

    private void remove_fav(String file_name, Context context, String book_id, Inforec item) {

        // Any Volley cache entry stored under the endpoint URL is dropped before the request is
        // built.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest request = new StringRequest(Request.Method.POST, BaseString.url_php + file_name, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Only the exact body "ok" counts as success. Replies such as "OK" or "ok"
                    // with a trailing newline go to the error toast and keep the row.
                    if (response.equals("ok")) {
                        Toasty.success(context, "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
                        removeItem(data.indexOf(item));
                    } else {
                        Toasty.error(context, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }

            }
        }, error -> {
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the POST body, so the user id is read from
                // shared preferences at send time.
                Map<String, String> params = new HashMap<String, String>();

                params.put("Book_Id", book_id);
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));

                return params;
            }
        };
        try {
            // Volley's defaults are one retry and a backoff multiplier of 1. The first attempt
            // therefore waits 10000 ms, and the retry waits 10000 + 10000 × 1 = 20000 ms, before
            // the error listener runs.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            FirstSetting.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            // If setting the policy or queueing throws, the exception is only logged, and the
            // listeners never run for this request.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

}
