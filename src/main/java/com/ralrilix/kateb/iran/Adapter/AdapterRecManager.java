/*
 * Lists the user's own book offers with a state label and lets the user delete or promote each one
 * through a confirmation dialog and a Volley POST. Binding fills the name, writer, state and
 * image, and records the book id in the holder. The remove and promote cards call dislike and
 * erteq with the holder's current layout position and id, and erteq also gets the shown state
 * text. On confirmation, dislike calls remove_book, which drops the row locally through removeItem
 * only when the server answers "ok". erteq checks the state and the stored wallet balance before
 * calling update_book, which subtracts 5000 from that stored balance on "ok".
 */
package com.ralrilix.kateb.iran.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRecManager extends RecyclerView.Adapter<AdapterRecManager.ViewHolder> {

    /**
     * The caller's own list object, so removeItem changes the caller's list as well.
     */
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecManager(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public AdapterRecManager.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_manager, parent, false);

        return new AdapterRecManager.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterRecManager.ViewHolder holder, int position) {

        Inforec inforec = data.get(position);

        holder.name.setText(inforec.Row_Book_Name);
        holder.writer.setText(inforec.Row_Book_Writer);
        holder.state.setText(inforec.Row_Book_State);
        Picasso.with(context).load(inforec.Row_Book_Link_Pic).into(holder.img);
        // Set on every bind because holders are recycled; both click listeners read this field.
        holder.id = inforec.Row_Book_Id;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private String id = "";
        private CardView remove;
        private TextView name;
        private TextView writer;
        private TextView state;
        private ImageView img;
        /**
         * The card that starts the promotion flow through erteq.
         */
        private CardView erteqa;

        public ViewHolder(View itemView) {
            super(itemView);

            remove = itemView.findViewById(R.id.remove);
            name = itemView.findViewById(R.id.name);
            writer = itemView.findViewById(R.id.writer);
            img = itemView.findViewById(R.id.img);
            erteqa = itemView.findViewById(R.id.erteqa);
            state = itemView.findViewById(R.id.state);

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getLayoutPosition is read at tap time, not captured at bind, so rows removed
                    // earlier are already reflected in the position.
                    dislike(context, getLayoutPosition(),id);

                }
            });

            erteqa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The state is taken from the TextView as it was bound from Row_Book_State,
                    // and erteq compares this text against a fixed string.
                    erteq(context, getLayoutPosition(),id,state.getText().toString());

                }
            });


        }
    }


    /**
     * Removes the entry from the shared list and notifies only that slot; for example, removing
     * position 2 from five rows leaves four, and the later rows shift up by one without the whole
     * list being reloaded.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    private void dislike(final Context context, final int pos, final String id) {
        // AnimationDialog is driven through static calls: init returns the two buttons, the
        // following calls configure the dialog, and show runs last, after both listeners are
        // attached.
        final Button[] buttons = AnimationDialog.init(context, false);
        AnimationDialog
                .create("حذف از لیست",
                        "این آگهی حذف شود؟",
                        "بله");
        AnimationDialog
                .add_secend_button("خیر", R.drawable.background_corner_button);
        AnimationDialog
                .set_animation("anim/remove.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);

        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the confirmation before the request starts, so only the loading dialog
                // from remove_book is on screen.
                AnimationDialog.close();

                // The position captured at tap time is passed through so the matching row can be
                // removed once the server confirms.
                remove_book(BaseString.File_Name_Delete_Book_In_Book_Exchange_List_By_Id, context, id, pos);
            }
        });

        // The second button only closes the dialog, so nothing is sent.
        buttons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();

            }
        });

        AnimationDialog.show();


    }


    private void erteq(final Context context, final int pos, final String id, final String state) {
        final Button[] buttons = AnimationDialog.init(context, false);
        AnimationDialog
                .create("ارتقا آگهی",
                        "با پرداخت مبلغ 5000 تومان از کیف پول شما،برچسب فوری به مدت 72 ساعت بر روی آگهی شما نمایش داده شود؟",
                        "بله");
        AnimationDialog
                .add_secend_button("خیر", R.drawable.background_corner_button);
        AnimationDialog
                .set_animation("anim/update.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);

        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();

                // Promotion continues only when the state text equals this exact string; any other
                // state shows an error toast instead.
                if (state.equals("تایید شده")) {

                    // The balance is stored as text in shared preferences and parsed for the
                    // comparison; for example, a stored "7000" passes, while "4000" shows the
                    // top-up error.
                    if (Integer.parseInt(Utils.getStringFromSP(context, "user_wallet_amount")) >= 5000) {
                        // The label expiry is the current stamp plus 72 * 3600 = 259200; for
                        // example, a stamp of 1000 gives 260200, which is sent as
                        // Lable_Time_Stamp.
                        final int time = Utils.Get_Current_Time_Stamp() + (72 * 3600);
                        update_book(BaseString.File_Name_Update_Book_Exchange_Lable, context, id, pos, "5000", String.valueOf(time));

                    } else {
                        Toasty.error(context, "شارژ کیف پول شما کمتر از مقدار مورد نیاز است.ابتدا نسبت به شارژ کیف پول خود اقدام کنید", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, "بعد از تایید آگهی میتوانید آن را ارتقا دهید", Toast.LENGTH_LONG).show();
                }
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

    private void remove_book(String name, final Context context, final String Id, final int pos) {

        // The context is cast to Activity here, so this adapter must be built with an Activity
        // context.
        final Dialog loading = Utils.Loading_dialog((Activity) context, "در حال ارسال اطلاعات");
        loading.show();

        // Clears any Volley cache entry keyed by this URL before sending, so an earlier response
        // for the same URL is not reused.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            // Only the exact body "ok" counts as success; anything else, even "ok"
                            // with surrounding whitespace, takes the error toast and the row stays
                            // in the list.
                            if (response.equals("ok")) {

                                Toasty.success(context, "آگهی شما با موفقیت حذف شد", Toast.LENGTH_SHORT).show();
                                // Uses the position captured when the remove card was tapped.
                                removeItem(pos);
                            } else {
                                Toasty.error(context, "خطا رخ داده است!مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                            }
                            loading.dismiss();

                        } catch (Exception e) {
                            // Any exception while handling the response still dismisses the
                            // loading dialog before the error is shown.
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                error -> {
                    // Network and HTTP failures arrive here; the row is kept and the loading
                    // dialog is dismissed.
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                    Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();


                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The book id goes in the POST body as the form field Id.
                params.put("Id", Id);
                return params;
            }
        };

        try {

            // With a 10000 ms timeout, one retry and the default backoff multiplier of 1, the
            // retry waits 20000 ms, so the error callback can arrive about 30 s after sending.
            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            10000,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            );
            FirstSetting.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }


    }


    /**
     * Follows the same request flow as remove_book, but posts the promotion fields instead of only
     * the id.
     */
    private void update_book(String name, final Context context, final String Id, final int pos, final String Cost, final String Time) {

        final Dialog loading = Utils.Loading_dialog((Activity) context, "در حال ارسال اطلاعات");
        loading.show();

        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name,
                response -> {
                    try {

                        if (response.equals("ok")) {
                            Toasty.success(context, "آگهی شما با موفقیت ارتقا پیدا کرد!", Toast.LENGTH_SHORT).show();
                            // The 5000 cost is deducted from the stored balance only after the
                            // server confirms; for example, 7000 becomes 2000.
                            int amount = Integer.parseInt(Utils.getStringFromSP(context, "user_wallet_amount")) - 5000;
                            Utils.saveStringToSP(context, "user_wallet_amount", String.valueOf(amount));

                        } else {
                            Toasty.error(context, "خطا رخ داده است!مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }

                        loading.dismiss();

                    } catch (Exception e) {
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                        Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                    }


                },
                error -> {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                    Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();


                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Id", Id);
                // The user id is read from shared preferences when the request body is built, not
                // from the record.
                params.put("UId", Utils.getStringFromSP(context, "user_id"));
                params.put("Money", Cost);
                // Carries the expiry computed in erteq from the current stamp plus 259200.
                params.put("Lable_Time_Stamp", Time);
                return params;
            }
        };

        try {

            // This has the same retry timing as remove_book: a 10000 ms first attempt and one
            // 20000 ms retry.
            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            10000,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            );
            FirstSetting.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }


    }
}
