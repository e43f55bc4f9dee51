/*
 * Binds a list of CNPinyin<Contact> to RecyclerView rows and, as a StickyHeaderAdapter, gives each
 * row a header id taken from its initial, so a header decoration can find where groups start.
 * Groups only come out right if the list is sorted by initial, as CNPinyinFactory produces it, so
 * that equal initials sit next to each other.
 */
package com.zenlelia.worldbuddy.view.cityList.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.cityList.bean.Contact;
import com.zenlelia.worldbuddy.view.cityList.cn.CNPinyin;
import com.zenlelia.worldbuddy.view.cityList.stickyheader.StickyHeaderAdapter;

import java.util.List;

/**
 * City rows for a pinyin-sorted list. Each run of rows with the same initial shares one sticky
 * header (see StickyHeaderDecoration) showing that initial. The adapter reads the list it was
 * given, so callers change that list and then call notifyDataSetChanged().
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactHolder>
        implements StickyHeaderAdapter<ContactAdapter.HeaderHolder> {

    /**
     * Held by reference, not copied; may be null, which counts as an empty list.
     */
    private final List<CNPinyin<Contact>> cnPinyinList;

    public ContactAdapter(List<CNPinyin<Contact>> cnPinyinList) {
        this.cnPinyinList = cnPinyinList;
    }

    @Override
    public int getItemCount() {
        return cnPinyinList == null ? 0 : cnPinyinList.size();
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_list_contact, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        Contact contact = cnPinyinList.get(position).data;
        // A row with null data is still shown, with an empty name.
        holder.tv_name.setText(contact == null ? "" : contact.name);
    }

    @Override
    public long getHeaderId(int position) {
        // Positions outside the list get NO_HEADER.
        if (position < 0 || position >= getItemCount()) return NO_HEADER;
        // The initial char widened to long is the id, so every row of one group shares it; for
        // example 'B' gives 66.
        return cnPinyinList.get(position).getFirstChar();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_list_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // Any row of a group gives the same text here, since the header only shows that group's
        // initial.
        holder.tv_header.setText(String.valueOf(cnPinyinList.get(position).getFirstChar()));
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public final TextView tv_header;

        public HeaderHolder(View itemView) {
            super(itemView);
            tv_header = (TextView) itemView.findViewById(R.id.tv_city_list_header);
        }
    }
}
