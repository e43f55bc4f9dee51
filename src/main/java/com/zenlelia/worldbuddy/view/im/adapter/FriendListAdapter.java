/*
 * List adapter that also answers SectionIndexer queries from a cached pinyin string per row. On
 * every list change, setList converts each nickname to upper-case pinyin once. It then sorts the
 * list in place by initial and then by full pinyin, and rebuilds mPinyins in the new order. As a
 * result, index i of mPinyins always belongs to row i. getView uses the section lookups to show a
 * letter header only on the first row of each initial.
 */
package com.zenlelia.worldbuddy.view.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.FriendListBean;
import com.zenlelia.worldbuddy.controller.adapter.SortAdapter;
import com.zenlelia.worldbuddy.utils.CharacterParser;
import com.zenlelia.worldbuddy.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend rows (avatar and nickname) sorted by the pinyin of the nickname, with the initial letter
 * shown above the first friend of each letter. The list passed in is sorted in place, so the
 * caller's list and the rows keep the same positions. Sections are the initials: 'A'-'Z' or '#'.
 */
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Section reported for a position outside the list.
     */
    private static final char OTHER = '#';

    private final Context mContext;
    /**
     * The caller's list is held, not copied. Sorting it in setList reorders the caller's list as
     * well.
     */
    private List<FriendListBean.DataBean> mList;
    /** Upper-case pinyin of each row's nickname, parallel to mList. */
    private final List<String> mPinyins = new ArrayList<>();

    public FriendListAdapter(Context context, List<FriendListBean.DataBean> list) {
        mContext = context;
        setList(list);
    }

    /** Shows a new list (sorted in place like the first one) and refreshes the rows. */
    public void updateListView(List<FriendListBean.DataBean> list) {
        setList(list);
        notifyDataSetChanged();
    }

    private void setList(List<FriendListBean.DataBean> list) {
        // A null list becomes a new empty list, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<FriendListBean.DataBean>() : list;
        CharacterParser parser = CharacterParser.getInstance();
        // Keyed by object identity, so two beans that compare equal still keep their own entry.
        // Each nickname is converted once here instead of on every comparison.
        final Map<FriendListBean.DataBean, String> pinyins = new IdentityHashMap<>();
        for (FriendListBean.DataBean bean : mList) {
            pinyins.put(bean, pinyinOf(parser, bean));
        }
        Collections.sort(mList, new Comparator<FriendListBean.DataBean>() {
            @Override
            public int compare(FriendListBean.DataBean a, FriendListBean.DataBean b) {
                String pa = pinyins.get(a);
                String pb = pinyins.get(b);
                int initials = PinyinComparator.compareInitials(
                        PinyinComparator.initialOf(pa), PinyinComparator.initialOf(pb));
                // Rows with the same initial are ordered by full pinyin, so "BAI" comes before
                // "BEN".
                return initials != 0 ? initials : pa.compareTo(pb);
            }
        });
        // Rebuilt after sorting so the pinyin at each index matches the row now at that index.
        mPinyins.clear();
        for (FriendListBean.DataBean bean : mList) {
            mPinyins.add(pinyins.get(bean));
        }
    }

    private static String nicknameOf(FriendListBean.DataBean bean) {
        if (bean == null || bean.getUser_info_public() == null) return "";
        String name = bean.getUser_info_public().getU_nickname();
        return name == null ? "" : name;
    }

    private static String pinyinOf(CharacterParser parser, FriendListBean.DataBean bean) {
        String name = nicknameOf(bean).trim();
        // An empty or blank nickname gets an empty pinyin instead of going through the parser.
        if (name.length() == 0) return "";
        String pinyin = parser.getSelling(name);
        // Upper-casing makes the initials match the upper-case letters that section lookups use.
        return pinyin == null ? "" : pinyin.toUpperCase();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FriendListBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The initial of the row at position, as a char value. */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mPinyins.size()) return OTHER;
        // The section value is the initial char widened to int. getView casts it back to char for
        // the header.
        return PinyinComparator.initialOf(mPinyins.get(position));
    }

    /** The first row whose initial is section (a char such as 'A'), or -1 if there is none. */
    @Override
    public int getPositionForSection(int section) {
        // The count is passed along so the shared helper can scan this adapter's rows.
        return SortAdapter.firstOfSection(this, getCount(), section);
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < mPinyins.size(); i++) {
            String letter = String.valueOf(PinyinComparator.initialOf(mPinyins.get(i)));
            // Initials are kept in order of first appearance, which is the sorted order. The
            // contains check makes this quadratic in the number of distinct letters.
            if (!sections.contains(letter)) sections.add(letter);
        }
        return sections.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_friend, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_friend_letter);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_friend_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendListBean.DataBean bean = mList.get(position);
        int section = getSectionForPosition(position);
        // A header shows only when this row is the first one with its initial. Every later row
        // with the same initial hides it.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(String.valueOf((char) section));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(nicknameOf(bean));
        // A bean without public info loads a null URL, and the default avatar is then shown as the
        // error image.
        String img = bean != null && bean.getUser_info_public() != null ? bean.getUser_info_public().getU_img() : null;
        Glide.with(mContext)
                .load(img)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.im_friend_avatar_default)
                        .error(R.drawable.im_friend_avatar_default))
                .into(holder.ivAvatar);
        return convertView;
    }

    /**
     * Caches the three child views on the row, so a recycled row skips the findViewById calls.
     */
    private static class ViewHolder {
        TextView tvLetter;
        ImageView ivAvatar;
        TextView tvName;
    }
}
