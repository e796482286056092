/*
 * Shows payment records in a RecyclerView, one row_list_pay row per Inforec, with its name, code
 * and cost. The ViewHolder finds the three text views once when the row is inflated. Each time the
 * holder is reused, onBindViewHolder rewrites all three views from the record at the given
 * position, so no text carries over from an earlier row.
 */
package com.ralrilix.kateb.iran.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;

import java.util.List;

public class AdapterRecPay extends RecyclerView.Adapter<AdapterRecPay.ViewHolder> {

    /**
     * Held by reference; getItemCount reads its size on each call, so it must not be null.
     */
    private List<Inforec> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterRecPay(Context context, List<Inforec> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public AdapterRecPay.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.row_list_pay, parent, false);

        return new AdapterRecPay.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterRecPay.ViewHolder holder, int position) {

        // The position is always below getItemCount, so get stays within the list.
        Inforec inforec = data.get(position);

        holder.name.setText(inforec.Pay_Name);
        holder.code.setText(inforec.Pay_Code);
        holder.cost.setText(inforec.Pay_Cost);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView cost;
        private TextView name;
        private TextView code;

        public ViewHolder(View itemView) {
            super(itemView);


            cost = itemView.findViewById(R.id.cost);
            name = itemView.findViewById(R.id.name);
            code = itemView.findViewById(R.id.code);


        }
    }
}
