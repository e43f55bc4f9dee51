/*
 * Shows the signed-in user's friends and opens a private chat with the one tapped. onCreate reads
 * the cached user id, wires the views, starts the friend-list request and sets up an empty list
 * and adapter. The request's callback parses the JSON and hands the entries to updateFriendsList.
 * That method toggles the empty notice, refreshes or rebuilds the adapter and, on a first load,
 * attaches the click, long-click and search listeners. The listeners read the mFriendList field
 * when they fire, so they see whichever list was loaded last.
 */
package com.zenlelia.worldbuddy.view.im;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.FriendListBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.CharacterParser;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.im.adapter.FriendListAdapter;
import com.zenlelia.worldbuddy.view.im.db.Friend;
import com.zenlelia.worldbuddy.view.im.pinyin.SideBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.MemberMentionedActivity;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 好友聊天列表
 */

public class FriendsListActivity extends FragmentActivity implements View.OnClickListener{


    private View mHeadView;
    private FriendListAdapter mFriendListAdapter;
    private ListView mListView;
    private TextView mNameTextView;
    private TextView mUnreadTextView;
    private List<Friend> mFilteredFriendList;
    private CharacterParser mCharacterParser;
    private MemberMentionedActivity.PinyinComparator mPinyinComparator;
    /**
     * Holds the entries of the latest response; updateFriendsList replaces this reference rather
     * than copying the entries.
     */
    private List<FriendListBean.DataBean> mFriendList;
    private List<FriendListBean.DataBean> item;
    private SideBar mSidBar;
    private TextView mDialogTextView;

    private TextView mNoFriends;
    private EditText mSearchEditText;
    private ImageView iv_fr;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the request is built, since dataToNetFriend puts this id into the URL.
        uid = CacheUtils.getString(FriendsListActivity.this,"u_id");
        setContentView(R.layout.activity_friends_list);

        initView();

        // initData runs right after the request is issued and creates the empty list and adapter
        // that updateFriendsList inspects when the response is handled.
        dataToNetFriend();

        initData();
    }

    private void initView() {
        iv_fr = (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);

        mNoFriends = (TextView) findViewById(R.id.show_no_friend);
        mSidBar = (SideBar) findViewById(R.id.sidrbar);
        mDialogTextView = (TextView) findViewById(R.id.group_dialog);
        mSidBar.setTextView(mDialogTextView);
        // The no-friends notice starts visible and stays so until a response with at least one
        // entry arrives, including when the request fails.
        mNoFriends.setVisibility(View.VISIBLE);
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter's first character to a list position through the current
                // adapter; a result of -1 is skipped, so the list keeps its scroll position.
                int position = mFriendListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    private void initData(){

        mFriendList = new ArrayList<>();
        mFriendListAdapter = new FriendListAdapter(this, mFriendList);
        mListView.setAdapter(mFriendListAdapter);

        mFilteredFriendList = new ArrayList<>();

        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = MemberMentionedActivity.PinyinComparator.getInstance();
    }

    private void dataToNetFriend() {
        String token = CacheUtils.getString(FriendsListActivity.this, "token");
        Map<String, String> map = new HashMap<String, String>();
        // The user id and token go in the query string, so the empty params map adds nothing; the
        // log line below leaves the token out.
        String url = MyUrl.FRIENDS_LIST + "?u_id=" + uid + "&token=" + token;
        Log.e("TAG", "好友列表--->" + MyUrl.FRIENDS_LIST + "?u_id=" + uid);
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // A parse failure is only printed and leaves the list as it was; the raw
                        // response is logged either way.
                        try {
                            processDataNew(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "好友列表消息提醒------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failure is only logged; no retry is made and the empty notice stays as
                        // set.
                        Log.e("TAG", "好友列表请求失败--->" + e.getMessage());
                    }
                });

    }
    private void processDataNew(String json) {
        FriendListBean friendListBean = new Gson().fromJson(json, FriendListBean.class);
        // The data array is kept in the item field and, through updateFriendsList, also becomes
        // mFriendList.
        item = friendListBean.getData();
        updateFriendsList(item);
    }
    private void updateFriendsList(List<FriendListBean.DataBean> item) {
        // Example: on the first response mFriendList is still the empty list from initData, so
        // isReloadList stays false and the else branch builds a new adapter and attaches the
        // listeners. On a later response with 5 entries after 3, the old 3-entry list is cleared
        // and the adapter is simply handed the new list.
        boolean isReloadList = false;
        if ((mFriendList != null) && (mFriendList.size() > 0)) {
            mFriendList.clear();
            isReloadList = true;
        }
        // The response list itself becomes the field, so clearing it on a later reload empties
        // that earlier response's list.
        mFriendList = item;
        // A null data array is treated like an empty one and shows the no-friends notice.
        if ((mFriendList == null) || (mFriendList.size() <= 0)) {
            mNoFriends.setVisibility(View.VISIBLE);
        } else {
            mNoFriends.setVisibility(View.GONE);
        }
        if (isReloadList) {
            mSidBar.setVisibility(View.VISIBLE);
            mFriendListAdapter.updateListView(mFriendList);
        } else {
            mSidBar.setVisibility(View.VISIBLE);
            // Listeners are attached only in this branch, so a reload does not attach duplicates.
            mFriendListAdapter = new FriendListAdapter(this, mFriendList);
            mListView.setAdapter(mFriendListAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    int headerViewsCount = mListView.getHeaderViewsCount();
                    if (headerViewsCount>0){
                    }
                    // The provider answers only for the tapped row's id, with its nickname and
                    // avatar; other ids get null.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String s) {
                            String friendId = ""+(mFriendList.get(position).getRel_u_id());
                            if (!friendId.equals(s)) {
                                return null;
                            }
                            return new UserInfo(friendId,
                                    mFriendList.get(position).getUser_info_public().getU_nickname(),
                                    Uri.parse(mFriendList.get(position).getUser_info_public().getU_img()));
                        }
                    },true);
                    // The tapped position is used directly as an index into mFriendList, both for
                    // the provider above and for the chat's id and title.
                    RongIM.getInstance().startPrivateChat(FriendsListActivity.this, (""+mFriendList.get(position).getRel_u_id()), mFriendList.get(position).getUser_info_public().getU_nickname());
                }
            });
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    FriendListBean.DataBean dataBean = mFriendList.get(position - mListView.getHeaderViewsCount());
                    // Returning true consumes the long press, so no item click follows it.
                    return true;
                }
            });

            mSearchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The header view is shown only while the search text is empty and is removed
                    // as soon as any text is typed.
                    if (s.length() != 0) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.removeHeaderView(mHeadView);
                        }
                    } else {
                        if (mListView.getHeaderViewsCount() == 0) {
                            mListView.addHeaderView(mHeadView);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fr:
                finish();
                break;

            default:
                break;
        }
    }
}
