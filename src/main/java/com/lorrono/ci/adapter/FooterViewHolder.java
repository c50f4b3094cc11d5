/*
 * RecyclerView view holder for a loading footer row; its constructor finds the progress bar in the
 * inflated row by its id.
 */
package com.lorrono.ci.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrono.ci.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    private ProgressBar progressBar;
    private TextView tvLoading;
    LinearLayout llLoading;
    LinearLayout llBaseline;

    public FooterViewHolder(View view) {
        super(view);
        progressBar = view.findViewById(R.id.pbLoading);
    }

}
