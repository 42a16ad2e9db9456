/*
 * Shows a list of promoted apps in a RecyclerView for CloseActivity, each row with a title and a
 * logo loaded through Picasso. A tap on a logo passes that entry's URL back to the activity
 * through its SCItemClickListener implementation.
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
import com.solletor.maxhdvideoplayer.SplashExit.Extra.CloseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CloseAdapter extends RecyclerView.Adapter<CloseAdapter.MyViewHolder> {
    private ArrayList<MoreHolder> list;
    Context context;
    SCItemClickListener scItemClickListener;

    /**
     * The activity serves as both the Context and the click listener, so CloseActivity must
     * implement SCItemClickListener; the list is held by reference, not copied.
     */
    public CloseAdapter(CloseActivity c, ArrayList<MoreHolder> list) {
        context = c;
        scItemClickListener = c;
        this.list = list;
    }

    @Override
    public CloseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_close_listitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CloseAdapter.MyViewHolder holder, final int position) {
        holder.tvname.setText(list.get(position).getTitle());
        // Selecting the title lets a marquee-ellipsized TextView scroll, if the row layout asks
        // for that.
        holder.tvname.setSelected(true);
        // Picasso loads the logo asynchronously and shows the launcher icon until the image
        // arrives.
        Picasso.with(context).load(list.get(position).getLogo_img()).placeholder(R.mipmap.ic_launcher).into(holder.ivimg);
        holder.ivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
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
