/*
 * Binds the poll-day voter rows to cards and records a vote when a card's button is pressed.
 * recordVote writes the vote to the local polllog with isvoterd '0', makes PollDayActivity rerun
 * its query so the row disappears, and then, if a network is up, sends the booth, ward and serial
 * number to the API. Only a reply whose response field is "success" marks the local row with
 * isvoterd 1; a failed or offline attempt leaves it at 0. The list is the activity's own
 * productList, not a copy.
 */
package com.cybelio.demoelection.Polldata;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.demoelection.DBManager;
import com.cybelio.demoelection.R;
import com.cybelio.demoelection.api.APIService;
import com.cybelio.demoelection.api.ApiClient;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductCategoryListAdapter extends RecyclerView.Adapter<ProductCategoryListAdapter.MyViewHolder> {
    private List<ProductCategoryDetails> productList;
    /**
     * Typed as PollDayActivity rather than a plain Context because recordVote calls its
     * getPollData.
     */
    private PollDayActivity mContext;
    Dialog dialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView rsno, name;
        public Button btn_vote;
        public RelativeLayout bg_card;

        public MyViewHolder(View view) {
            super(view);
            rsno = view.findViewById(R.id.rsno);
            name =  view.findViewById(R.id.name);
            btn_vote =  view.findViewById(R.id.btn_vote);
            bg_card = view.findViewById(R.id.bg_card);
        }
    }

    public ProductCategoryListAdapter(PollDayActivity mContext, List<ProductCategoryDetails> productList) {
        this.mContext = mContext;
        this.productList = productList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_cardview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductCategoryDetails productCategoryDetails = productList.get(position);

        // Green when r is "1", white otherwise; the else branch matters because a recycled view
        // keeps the colour of the row it showed before. r must not be null here.
        if (productCategoryDetails.r.equals("1"))
        holder.bg_card.setBackgroundColor(Color.GREEN);
        else
            holder.bg_card.setBackgroundColor(Color.WHITE);

        // For example, srno "12" is shown as "12. ".
        holder.rsno.setText(productCategoryDetails.getSrno() + ". ");
        holder.name.setText(productCategoryDetails.getName());


        holder.btn_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // srno is read at click time, using the position captured when the view was bound.
                recordVote(productList.get(position).srno);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Same test as PollDayActivity.checkNetworkConnection: true when mobile or Wi-Fi is CONNECTED.
     */
    public static boolean checkNetworkConnection(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile radio, or without Wi-Fi, has no info for that network
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

    }

    /**
     * The dialog is shown first and dismissed on every path: server reply, transport failure, or
     * no network.
     */
    private void recordVote(String no) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.mySharePreferefence), Context.MODE_PRIVATE);
        // Both ids fall back to empty strings when missing, and they are final so the callback can
        // use them.
        final String Boothid = sharedPreferences.getString("Boothid", "");
        final String Citywardid = sharedPreferences.getString("Citywardid", "");


        HashMap<String, String> map = new HashMap<>();
        map.put("listno", no);
        map.put("Boothid", Boothid);
        map.put("Citywardid", Citywardid);
        PollDayActivity.vno =no;
        // The local insert comes before any network call, so the vote is kept even offline;
        // isvoterd stays '0' until the server confirms.
        DBManager.ExecQuery ("insert into polllog (citywardid,boothid,vno,isvoterd) values (" +"'" + Citywardid + "','" + Boothid + "','" +no +"'," + "'0')");
        // The rerun query clears and refills the shared productList, which now leaves out this vno
        // because it is in polllog.
        mContext.getPollData();

        if (checkNetworkConnection(mContext)) {
        ApiClient.getClient().create(APIService.class).sendDataAPI(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                progressDialog.dismiss();
                Result result = response.body();

                // an HTTP error comes without a body: its status is shown and the vote stays pending
                if (result != null && result.getResponse().equals("success")) {
                    Toast.makeText(mContext, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                    // The where clause matches the same ward, booth and serial that were just
                    // inserted, moving that row to 1.
                    DBManager.ExecQuery ("Update polllog Set isvoterd = 1 where " +"citywardid= '" + Citywardid + "'  and boothid ='" + Boothid +"' and vno='" +no +"'");
                } else {
                    Toast.makeText(mContext, "" + (result != null ? result.getMessage() : response.message()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progressDialog.dismiss();
                // A transport failure keeps isvoterd at 0 and shows the exception message.
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    } else {
        progressDialog.dismiss();
        // Offline, the vote exists only locally, with isvoterd left at 0.
        Toast.makeText(mContext, "Vote Done", Toast.LENGTH_SHORT).show();
    }
}

}
