/*
 * Holds a RecyclerView row showing a group name; the constructor binds the annotated groupName
 * field against the row's item view.
 */
package com.brameza.xuepay.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AppGroupNameViewHolder extends RecyclerView.ViewHolder {

    @BindView
    public TextView groupName;

    public AppGroupNameViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
