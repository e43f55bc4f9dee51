/*
 * Holds one list row's view and finds its tv_ticket_city_name TextView once, at construction, so
 * binding code can set the text without searching the row again.
 */
package com.zenlelia.worldbuddy.view.cityList.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

public class ContactHolder extends RecyclerView.ViewHolder {

    public final TextView tv_name;

    public ContactHolder(View itemView) {
        super(itemView);

        tv_name = (TextView) itemView.findViewById(R.id.tv_ticket_city_name);
    }
}
