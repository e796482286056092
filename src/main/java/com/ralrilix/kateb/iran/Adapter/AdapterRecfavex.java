/*
 * Binds Inforec rows into row_fav_ex cards with name, writer, cover, a combined province-and-city
 * line and the cost. Each Row_Book_Id is stored in its holder for the click listeners. dislike
 * captures the tapped Inforec and shows the confirm dialog. Its confirm button calls remove_fav
 * with the _EX file name, which posts Book_Id and User_Id through the shared Volley queue. The
 * response listener finds the item's current index before calling removeItem. Error replies,
 * exceptions while handling a reply and network failures only log and show a toast.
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
import com.ralrilix.kateb.iran.UI.Activity.ShowBookExActivity;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's favourite second-hand books, each with its address and cost. Tapping a
 * card opens ShowBookExActivity. Tapping the heart confirms, removes the book through the _EX
 * endpoint, and drops the row once the server answers "ok".
 */
public class AdapterRecfavex extends RecyclerView.Adapter<AdapterRecfavex.ViewHolder> {
    /**
     * This is the same list object the caller passed in, so rows removed here also disappear from
     * the caller's list.
     */
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecfavex(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterRecfavex.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_fav_ex, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterRecfavex.ViewHolder holder, int position) {

        Inforec inforec = data.get(position);

        holder.name.setText(inforec.Row_Book_Name);

        // The line is built as a fixed prefix word, Row_Book_Address_Ostan, an Arabic comma, then
        // Row_Book_Address_City. For example, the values A and B give "استان A،B".
        holder.address.setText("استان " + inforec.Row_Book_Address_Ostan + "،" + inforec.Row_Book_Address_City);
        holder.cost.setText(inforec.Row_Book_Cost);
        holder.writer.setText(inforec.Row_Book_Writer);

        // Picasso fetches the cover off the main thread and fills the ImageView when it arrives.
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        // Binding overwrites the id each time a holder is reused. The card and heart listeners,
        // created once per holder, then act on the book currently shown.
        holder.id = inforec.Row_Book_Id;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView writer;
        private TextView address;
        private TextView cost;
        private ImageView img;
        private ImageView fav;
        private CardView card;
        private String id = "";

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            fav = itemView.findViewById(R.id.fav);
            // The card's tap target here is the view with id go.
            card = itemView.findViewById(R.id.go);
            address = itemView.findViewById(R.id.address);
            cost = itemView.findViewById(R.id.cost);
            name = itemView.findViewById(R.id.name);
            writer = itemView.findViewById(R.id.writer);
            img = itemView.findViewById(R.id.img);


            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sendInfo = new Intent(context, ShowBookExActivity.class);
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
     * Removing from the list and calling notifyItemRemoved with the same index keeps
     * RecyclerView's positions in step with the data. Only this row animates out.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);

    }

    private void dislike(Context context, int pos, String bookId) {
        // The Inforec is fetched now, while pos is fresh, and kept as an object. If another row
        // above it is removed while this request is pending, indexOf still finds it at its new
        // index.
        Inforec item = data.get(pos);
        // The static AnimationDialog calls configure the dialog between init and show. The
        // listeners attached to the returned buttons decide what confirming and cancelling do.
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
                // The dialog is closed first, so the removal request runs with no dialog left on
                // screen.
                AnimationDialog.close();

                remove_fav(
                        BaseString.File_Name_Delete_Book_In_Wish_List_EX,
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

        // Any cached response keyed by the bare endpoint URL is evicted before the POST is built.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest request = new StringRequest(Request.Method.POST, BaseString.url_php + file_name, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Success means a body equal to "ok" exactly, with no trimming or case
                    // folding. Any other text keeps the row and shows the retry toast.
                    if (response.equals("ok")) {
                        Toasty.success(context, "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
                        removeItem(data.indexOf(item));
                    } else {
                        Toasty.error(context, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Exceptions raised while handling the reply, including inside removeItem, are
                    // caught here. They are logged and reported with a toast instead of
                    // propagating.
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

                // The parameters are assembled when Volley builds the request body, so the stored
                // user_id value is read at send time.
                Map<String, String> params = new HashMap<String, String>();

                params.put("Book_Id", book_id);
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));

                return params;
            }
        };
        try {
            // The timeout is in milliseconds. With Volley's default single retry and backoff
            // multiplier 1, the attempts wait 10000 ms and then 20000 ms before the error callback
            // fires.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            FirstSetting.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            // If building or queueing the request throws, it is only logged, and neither response
            // listener will run.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

}
