/*
 * Lists the booths of one assembly with text filtering, and opens BoothLoginActivity for the
 * chosen booth. boothList is the full source and boothListFiltered is the shown view. Both start
 * as the same object passed to the constructor. The Filter builds matches from the full list in
 * performFiltering and installs them in publishResults, then redraws. The click handler forwards
 * the assembly id and name, read from static fields of BoothListActivity, together with the tapped
 * booth's id and name.
 */
package com.cybelio.demoelection.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.R;
import com.cybelio.demoelection.activity.BoothListActivity;
import com.cybelio.demoelection.activity.BoothLoginActivity;
import com.cybelio.demoelection.models.Asmlybooth;

import java.util.ArrayList;
import java.util.List;

public class BoothAdapter extends RecyclerView.Adapter<BoothAdapter.MyViewHolder> implements Filterable {

    /**
     * Screen that hosts the list; it supplies the Intent context and starts the login screen.
     */
    private BoothListActivity mContext;
    /**
     * Source of every search. Filtering never changes this list.
     */
    private List<Asmlybooth> boothList;
    /**
     * This is the list actually shown. It starts as the same object as boothList, not a copy.
     */
    private List<Asmlybooth> boothListFiltered;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the shown list is only replaced in publishResults.
                List<Asmlybooth> found;
                // Clearing the query restores the whole source list rather than building a copy.
                if (charString.isEmpty()) {
                    found = boothList;
                } else {
                    List<Asmlybooth> filteredList = new ArrayList<>();
                    for (Asmlybooth row : boothList) {

                        // match on booth name or booth id
                        if (row.getBoothname().toLowerCase().contains(charString.toLowerCase()) || row.getBoothid().toString().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    found = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces only the shown list; boothList stays whole for later queries.
                boothListFiltered = (ArrayList<Asmlybooth>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, id;
        public RelativeLayout btn_recycler;

        public MyViewHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.name);
            id = view.findViewById(R.id.id);
            btn_recycler = view.findViewById(R.id.btn_recycler);
        }
    }

    /**
     * The list is shared with the caller, and later edits are not seen until notified.
     */
    public BoothAdapter(BoothListActivity mContext, List<Asmlybooth> boothList) {
        this.mContext = mContext;
        this.boothList = boothList;
        this.boothListFiltered = boothList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the ward row layout, so it relies on the same name, id and btn_recycler views.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assembly_cardview, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Reads from the filtered list, because positions index the shown results, not the source
        // list.
        final Asmlybooth booth = boothListFiltered.get(holder.getAdapterPosition());
        // Text concatenation avoids setText(int), which would look up a string resource.
        holder.id.setText("" + booth.getBoothid());
        holder.name.setText("" + booth.getBoothname());

        holder.btn_recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BoothAdapter.this.mContext, BoothLoginActivity.class);
                // The assembly values are static fields, read at click time rather than at bind
                // time.
                intent.putExtra("Assembly_id",BoothListActivity.assemblyId);
                intent.putExtra("Assembly_name",BoothListActivity.assemblyName);
                // The booth id is sent as a String, so the receiver must read a string extra.
                intent.putExtra("booth_id", boothListFiltered.get(holder.getAdapterPosition()).getBoothid().toString());
                intent.putExtra("booth_name", boothListFiltered.get(holder.getAdapterPosition()).getBoothname());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shown list, so it shrinks while a query is active.
        return boothListFiltered.size();
    }
}
