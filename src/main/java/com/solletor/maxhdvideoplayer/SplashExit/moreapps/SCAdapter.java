/*
 * Shows a list of promoted apps in a RecyclerView for StartingActivity, each row with a title and
 * a Picasso-loaded logo. A tap on a logo hands that entry's URL to the activity through its
 * SCItemClickListener implementation.
 */
package com.solletor.maxhdvideoplayer.SplashExit.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solletor.maxhdvideoplayer.R;
import com.solletor.maxhdvideoplayer.SplashExit.Extra.StartingActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SCAdapter extends RecyclerView.Adapter<SCAdapter.MyViewHolder> {
    private ArrayList<MoreHolder> list;
    Context context;
    SCItemClickListener scItemClickListener;

    /**
     * StartingActivity is used both as the Context and as the click listener, so it must implement
     * SCItemClickListener; the list is kept by reference, not copied.
     */
    public SCAdapter(StartingActivity c, ArrayList<MoreHolder> list) {
        context = c;
        scItemClickListener = c;
        this.list = list;
    }

    @Override
    public SCAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_splash_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SCAdapter.MyViewHolder holder, final int position) {
        holder.tvname.setText(list.get(position).getTitle());
        // Selecting the title lets a marquee-ellipsized TextView scroll, if the row layout
        // requests it.
        holder.tvname.setSelected(true);
        // The logo loads asynchronously, with the launcher icon shown until it arrives.
        Picasso.with(context).load(list.get(position).getLogo_img()).placeholder(R.mipmap.ic_launcher).into(holder.ivimg);
        holder.ivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at the position captured when the row was bound.
                scItemClickListener.onSCItemClick(list.get(position).getUrl());
            }
        });
    }
    @Override
    public int getItemCount() {

        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivimg;
        TextView tvname;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivimg = (ImageView) itemView.findViewById(R.id.ivimg);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
        }
    }
}
