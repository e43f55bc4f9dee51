/*
 * Friend list screen that fills one list, mFriends, from a single network request. That list is
 * shared with FriendListAdapter, which sorts it in place. Adapter positions therefore match
 * mFriends positions, and both the side-bar jump and the row tap look up rows through the adapter.
 * The request is started once from onCreateView. Its response replaces the list contents and
 * toggles the side bar. Parse or network failures are only logged, and the list stays as it was.
 */
package com.zenlelia.worldbuddy.view.im;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.FriendListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.SideBar;
import com.zenlelia.worldbuddy.view.im.adapter.FriendListAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Friend list page of the message screen: loads the user's friends (MyUrl.FRIENDS_LIST with the
 * cached u_id and token), shows them sorted by pinyin with a letter side bar, and opens a private
 * chat with the tapped friend.
 */
public class FriendFragment extends Fragment {

    private static final String TAG = "FriendFragment";

    private ListView mListView;
    private TextView mEmptyView;
    private SideBar mSideBar;
    private FriendListAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so clearing and refilling it here changes what
     * the adapter shows.
     */
    private final List<FriendListBean.DataBean> mFriends = new ArrayList<>();

    /** A new page each time: a fragment instance belongs to one activity. */
    public static FriendFragment getInstance() {
        return new FriendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_friend, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_im_friend);
        mEmptyView = (TextView) view.findViewById(R.id.tv_im_friend_empty);
        mSideBar = (SideBar) view.findViewById(R.id.sb_im_friend);
        TextView dialog = (TextView) view.findViewById(R.id.tv_im_friend_dialog);
        // The side bar shows the letter currently being touched in this overlay view.
        mSideBar.setTextView(dialog);

        mAdapter = new FriendListAdapter(getActivity(), mFriends);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (s == null || s.length() == 0) return;
                // The section is the letter as a char code. -1 means no friend's name starts with
                // that letter, and the list then stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads the row from the adapter, whose order is the sorted order that is on
                // screen.
                openChat(mAdapter.getItem(position));
            }
        });
        loadFriends();
        return view;
    }

    private void openChat(FriendListBean.DataBean friend) {
        if (friend == null || getActivity() == null) return;
        // The chat target id is the friend's numeric user id turned into a String.
        final String targetId = "" + friend.getRel_u_id();
        boolean hasInfo = friend.getUser_info_public() != null;
        final String name = hasInfo ? friend.getUser_info_public().getU_nickname() : "";
        final String img = hasInfo ? friend.getUser_info_public().getU_img() : null;
        // The global provider is replaced on every chat opened. It answers only for this friend's
        // id and returns null for any other user.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                if (!targetId.equals(userId)) {
                    return null;
                }
                // A null avatar URL gives a UserInfo with no portrait instead of parsing a null
                // string.
                return new UserInfo(targetId, name, img == null ? null : Uri.parse(img));
            }
        }, true);
        RongIM.getInstance().startPrivateChat(getActivity(), targetId, name);
    }

    private void loadFriends() {
        // Without an attached activity there is no context to read the cached u_id and token from.
        if (getActivity() == null) return;
        String uid = CacheUtils.getString(getActivity(), "u_id");
        String token = CacheUtils.getString(getActivity(), "token");
        // The id and token go into the query string as stored, so the request uses whatever the
        // cache returns.
        String url = MyUrl.FRIENDS_LIST + "?u_id=" + uid + "&token=" + token;
        OkHttpUtils.get()
                .url(url)
                .params(new HashMap<String, String>())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            FriendListBean bean = new Gson().fromJson(response, FriendListBean.class);
                            // A null body or null data array leads to an empty list, which shows
                            // the empty view and hides the side bar.
                            showFriends(bean == null ? null : bean.getData());
                        } catch (Exception e) {
                            Log.e(TAG, "好友列表解析失败--->" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(TAG, "好友列表请求失败--->" + (e == null ? "" : e.getMessage()));
                    }
                });
    }

    private void showFriends(List<FriendListBean.DataBean> friends) {
        if (mAdapter == null) return;
        // The list is cleared and refilled rather than replaced, so the adapter and this fragment
        // keep sharing one list.
        mFriends.clear();
        if (friends != null) {
            mFriends.addAll(friends);
        }
        mAdapter.updateListView(mFriends);
        // The ListView shows the empty text view by itself when there are no rows. Hiding the side
        // bar avoids letters that jump to nothing.
        mSideBar.setVisibility(mFriends.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
