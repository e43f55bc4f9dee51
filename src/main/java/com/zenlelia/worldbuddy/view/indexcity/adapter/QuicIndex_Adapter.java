/*
 * Binds a list of Person, expected to be sorted by pinyin, to item_quick_index rows. Each row
 * shows a name. The first row of each initial-letter group also shows that letter as a header.
 * getView decides this by comparing the row's letter (from letterAt) with the previous row's, so
 * the headers only form clean groups when the list stays sorted.
 */
package com.zenlelia.worldbuddy.view.indexcity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.indexcity.bean.Person;

import java.util.ArrayList;

/**
 * Rows of names from an already sorted list of Person; the first row of each initial letter
 * (first char of the pinyin) also shows that letter above the name.
 */
public class QuicIndex_Adapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Person> mPersons;

    public QuicIndex_Adapter(Context context, ArrayList<Person> persons) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A list that
        // is given is kept by reference, not copied.
        mPersons = persons == null ? new ArrayList<Person>() : persons;
    }

    @Override
    public int getCount() {
        return mPersons.size();
    }

    @Override
    public Person getItem(int position) {
        return mPersons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null or empty pinyin goes under "#". Otherwise the first character is upper-cased, so
     * pinyin "bj" gives "B".
     */
    private String letterAt(int position) {
        String pinyin = mPersons.get(position).getPinyin();
        return pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_quick_index, parent, false);
            holder = new ViewHolder();
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_quick_index_letter);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_quick_index_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String letter = letterAt(position);
        // A header appears only where a group starts: for pinyins BJ, BOSTON, CD the rows show B,
        // nothing, C. GONE is used rather than INVISIBLE, so a recycled row that once had a header
        // leaves no gap.
        if (position == 0 || !letter.equals(letterAt(position - 1))) {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(letter);
        } else {
            holder.tvIndex.setVisibility(View.GONE);
        }
        holder.tvName.setText(mPersons.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvIndex;
        TextView tvName;
    }
}
