/*
 * Shows the user's shopping-basket books in a RecyclerView and lets the user remove one after
 * confirming. Each row binds an Inforec's name, cost, writer and two images, and keeps the book id
 * on its holder. Tapping the card opens ShowBookActivity for that id. Tapping remove parses the
 * row's cost, opens a confirm dialog through dislike, and on confirmation remove_item posts the
 * book and user ids to the server. Only an "ok" reply lowers the basket total in BasketActivity
 * and removes the row from the shared list.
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
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.BasketActivity;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookActivity;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRecBasket extends RecyclerView.Adapter<AdapterRecBasket.ViewHolder> {
    /**
     * The caller's list is stored by reference, so removeItem shrinks the caller's list as well as
     * this adapter's view of it.
     */
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecBasket(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_basket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cost text is shown exactly as stored. The remove handler later parses it back from
        // the TextView, so Row_Book_Cost must be an integer followed by a six-character suffix
        // (for example "45000" plus six characters gives 45000).
        Inforec inforec = data.get(position);
        holder.name.setText(inforec.Row_Book_Name);
        holder.cost.setText(inforec.Row_Book_Cost);
        holder.writer.setText(inforec.Row_Book_Writer);
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        // Holders are recycled, so id is overwritten on every bind. The click handlers read it at
        // click time and therefore act on whichever book the row currently shows.
        holder.id = inforec.Row_Book_Id;
        Picasso.with(context).load(inforec.Row_Book_Icon).into(holder.icon);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView remove, cost, name, writer;
        private ImageView img, icon;
        private CardView card;
        /**
         * Starts empty; a click before the first bind would send an empty id.
         */
        private String id = "";

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            remove = itemView.findViewById(R.id.remove);
            cost = itemView.findViewById(R.id.cost);
            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            writer = itemView.findViewById(R.id.writer);
            img = itemView.findViewById(R.id.img);
            icon = itemView.findViewById(R.id.icon);

            // Selected TextViews can run marquee scrolling when their layout asks for it, which
            // lets long names and writers scroll instead of being cut.
            writer.setSelected(true);
            name.setSelected(true);


            // getLayoutPosition is the row's place at the moment of the click. parseInt throws if
            // the text left after cutting the suffix is not a plain integer.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the cost text ends in a six-character currency suffix that is cut off before parsing
                    dislike(context, getLayoutPosition(), id, Integer.parseInt(cost.getText().toString().substring(0, cost.getText().toString().length() - 6)));
                }
            });
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen for the bound book, passing its id under the "id"
                    // extra.
                    Intent intent = new Intent(context, ShowBookActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    Animatoo.animateSwipeRight(context);
                }
            });
        }
    }

    /**
     * position must be a valid index in data. notifyItemRemoved updates only that row and shifts
     * the later rows up, instead of rebinding the whole list.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up and keeps the Inforec at position now, so the later reply can locate the row by
     * identity even if other rows were removed meanwhile.
     */
    private void dislike(Context context, int position, String Item_Id, int cost) {
        Inforec item = data.get(position);
        // The dialog is set up through static calls between init and show. The code treats
        // button[0] as the confirming button and button[1] as the one that only closes.
        Button[] button = AnimationDialog.init(context, false);
        AnimationDialog.create("حذف از لیست", "این مورد از سبد خرید حذف شود؟", "بله");
        AnimationDialog.add_secend_button("خیر", R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/remove.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);
        button[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
                // The row and cost passed here are the values captured when the remove button was
                // pressed; the row's position is looked up again when the reply comes.
                remove_item(BaseString.File_Name_Delete_One_Book_In_Basket_List_By_User_Name, context, Item_Id, item, cost);
            }
        });
        // The second button dismisses the dialog and leaves the basket unchanged.
        button[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
            }
        });
        AnimationDialog.show();
    }

    /**
     * Sends the delete request and applies the result to the basket total and the list only when
     * the server answers with the exact body "ok".
     */
    private void remove_item(String File, Context context, String Row_id, Inforec item, int cost) {
        String url = BaseString.url_php + File;
        // Drops any cached response for this URL from the shared Volley queue, so an old stored
        // reply is not reused.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(url);
        StringRequest remove_item = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The comparison is exact. A body such as "ok\n" or "OK" takes the error
                    // branch and leaves the row in place.
                    if (response.equals("ok")) {
                        Toasty.success(context, "از لیست حذف شد", Toast.LENGTH_SHORT).show();
                        // The basket total is lowered before the row is removed. Both use the cost
                        // and row from the click; earlier removals may have moved the row.
                        BasketActivity.Decrease_Cost(cost);
                        // If the item is no longer in the list, indexOf gives -1, remove throws,
                        // and the catch below logs it and shows the processing-error toast.
                        removeItem(data.indexOf(item));
                    } else {
                        Toasty.error(context, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception raised while handling the reply is logged under the Volley
                    // catch tag and reported with a toast, so it does not propagate out of the
                    // listener.
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context, "خطا در پردازش اطلاعات.مجدا تلاش کنید", Toast.LENGTH_SHORT).show();
                }
            }
        }, error -> {
            // Reached on network failure or on timeout after the retries. The list and the total
            // are left unchanged.
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request is sent as form fields: Book_Id from the row, and User_Id read from
                // shared preferences under the key "user_id".
                Map<String, String> params = new HashMap<>();
                params.put("Book_Id", Row_id);
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                return params;
            }
        };
        try {
            // Uses a 10000 ms initial timeout, with Volley's default retry count and backoff
            // multiplier.
            remove_item.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            FirstSetting.getInstance().addToRequestQueue(remove_item);
        } catch (Exception e) {
            // A failure while setting the policy or queueing the request is only logged; no
            // request is sent and the user sees no message.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }

    }
}
