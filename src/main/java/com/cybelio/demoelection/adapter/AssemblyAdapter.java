/*
 * Shows ward records in a RecyclerView list, narrows them by a text query, and opens
 * BoothListActivity for the tapped ward. The constructor hands one list to both fields. getFilter
 * computes a subset from the full list, and publishResults swaps only the shown list, then
 * redraws. Binding, clicks and the item count all read the shown list, so every position refers to
 * the current filtered results.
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
import com.cybelio.demoelection.activity.AssemblyListActivity;
import com.cybelio.demoelection.activity.BoothListActivity;
import com.cybelio.demoelection.models.Assembly;

import java.util.ArrayList;
import java.util.List;

public class AssemblyAdapter extends RecyclerView.Adapter<AssemblyAdapter.MyViewHolder> implements Filterable {

    /**
     * Activity used both as the Intent's context and to start the next screen.
     */
    private AssemblyListActivity mContext;
    /**
     * Full, unfiltered list. Every query searches this, never the shown list, so clearing or
     * widening a query brings back rows that an earlier query hid.
     */
    private List<Assembly> assemblyList;
    /**
     * This is the list actually shown. It starts as the same object as assemblyList, not a copy.
     */
    private List<Assembly> assemblyListFiltered;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the shown list is only replaced in publishResults.
                List<Assembly> found;
                // An empty query returns the full list object itself, so all rows show again.
                if (charString.isEmpty()) {
                    found = assemblyList;
                } else {
                    List<Assembly> filteredList = new ArrayList<>();
                    for (Assembly row : assemblyList) {

                        // match on ward name or ward id
                        if (row.getCitywardname().toLowerCase().contains(charString.toLowerCase()) || row.getCitywardid().toString().contains(charString.toLowerCase())) {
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
                // Runs on the main thread, so swapping the list here cannot race with binding.
                assemblyListFiltered = (ArrayList<Assembly>) filterResults.values;
                // A full refresh is used because filtering can change both the size and the order
                // of the list.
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
     * The caller's list is kept by reference, not copied.
     */
    public AssemblyAdapter(AssemblyListActivity mContext, List<Assembly> assemblyList) {
        this.mContext = mContext;
        this.assemblyList = assemblyList;
        this.assemblyListFiltered = assemblyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assembly_cardview, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Assembly assembly = assemblyListFiltered.get(holder.getAdapterPosition());
        // Concatenating with "" passes text; setText(int) would treat the number as a resource id.
        holder.id.setText("" + assembly.getCitywardid());
        holder.name.setText("" + assembly.getCitywardname());

        // A new listener replaces the old one on each bind of a recycled holder.
        holder.btn_recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up when the click happens, so the extras match the row
                // now shown there after any filtering.
                Intent intent = new Intent(AssemblyAdapter.this.mContext, BoothListActivity.class);
                intent.putExtra("Assembly_id", assemblyListFiltered.get(holder.getAdapterPosition()).getCitywardid().toString());
                intent.putExtra("Assembly_name", assemblyListFiltered.get(holder.getAdapterPosition()).getCitywardname());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assemblyListFiltered.size();
    }

}
