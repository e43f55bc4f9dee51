/*
 * Builds a messages screen: a two-page pager holding a RongIM conversation list and a friend
 * fragment, plus header rows that open system messages, an in-app customer-service chat or the
 * friends list screen. onCreate runs initView first, which reads the cached user id into uid and
 * wires the views and pager, then dataToNetFriend, whose URL embeds that uid. The request helpers
 * build GET URLs from uid and a cached token and only log the response or the error message; none
 * of them changes the UI. Every click is routed through one onClick switch keyed on the view id.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.im.FriendFragment;
import com.zenlelia.worldbuddy.view.im.FriendsListActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MessageActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout system_message;
    private LinearLayout online_service;
    private LinearLayout my_friends;

    private Fragment mConversationList =null;
    /**
     * initConversationList returns this when it is non-null instead of building a new list
     * fragment.
     */
    private Fragment mConversationFragment = null;
    private ViewPager mViewPager;
    /**
     * Backs the pager adapter; the order of adds in initView fixes page 0 as the conversation list
     * and page 1 as the friend fragment.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    private ImageView iv_fr;

    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Set in initView from the cache and concatenated as read into each request URL.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before dataToNetFriend, since initView is where uid is assigned.
        initView();
        dataToNetFriend();
    }

    private void initView() {
        setContentView(R.layout.activity_message);
        uid = CacheUtils.getString(MessageActivity.this, "u_id");
        system_message = (LinearLayout) findViewById(R.id.system_message);
        system_message.setOnClickListener(this);
        online_service = (LinearLayout) findViewById(R.id.online_service);
        online_service.setOnClickListener(this);
        my_friends = (LinearLayout) findViewById(R.id.my_friends);
        my_friends.setOnClickListener(this);
        iv_fr = (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);

        mConversationList =initConversationList();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // getItem and getCount read this list directly, so it has to be filled before the adapter
        // is set on the pager.
        mFragment.add(mConversationList);
        mFragment.add(FriendFragment.getInstance());

        // The anonymous adapter only indexes into mFragment; position 0 gives the conversation
        // list and position 1 the friend fragment, with getCount returning 2.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };

        mViewPager.setAdapter(mFragmentPagerAdapter);
    }

    private Fragment initConversationList() {
        if (mConversationFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationList")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .build();

            listFragment.setUri(uri);
            return listFragment;
        } else {
            return mConversationFragment;
        }
    }


    /**
     * 消息提醒
     */
    private void dataToNet() {
        String token = CacheUtils.getString(MessageActivity.this, "token");
        // The map is empty, so params adds nothing; u_id and token travel only in the query string
        // built below.
        Map<String, String> map = new HashMap<>();
        String urlMyTopic = MyUrl.MESSAGE_POINT + "?u_id=" + uid + "&token=" + token;
        // Logs the base URL only, not the full URL carrying the token.
        Log.e("TAG", "消息提醒--->" + MyUrl.MESSAGE_POINT);
        OkHttpUtils.get().url(urlMyTopic)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The response is only logged, not parsed.
                        Log.e("TAG", "消息提醒------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * 消息提醒
     */
    private void dataToNetSelf() {
        String token = CacheUtils.getString(MessageActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        // Same shape as dataToNet, but against a different endpoint and with fixed msg and type=2
        // query values appended.
        String urlMyTopic = MyUrl.MESSAGE_POINT_SELF + "?u_id=" + uid + "&token=" + token + "&msg=hahahaha&type=2";
        Log.e("TAG", "消息提醒--->" + MyUrl.MESSAGE_POINT_SELF);
        OkHttpUtils.get().url(urlMyTopic)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "消息提醒------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Called once from onCreate; both the success and the error callbacks only log.
     */
    private void dataToNetFriend() {
        String token = CacheUtils.getString(MessageActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        String urlMyTopic = MyUrl.FRIENDS_LIST + "?u_id=" + uid + "&token=" + token;
        Log.e("TAG", "好友列表--->" + MyUrl.FRIENDS_LIST);
        OkHttpUtils.get().url(urlMyTopic)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "好友列表消息提醒------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "好友列表请求失败--->" + e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_fr:
                finish();
                break;
            case R.id.system_message://系统消息
                Intent intent = new Intent(this, SystemMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.online_service://在线客服
                CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();
                // Province and city are fixed literals in the service info handed to the chat.
                csBuilder.province("北京").city("北京");
                // Opens a RongIM customer-service conversation for the literal service id given,
                // with the shown title.
                RongIM.getInstance().startCustomerServiceChat(this, "16",
                        "在线客服", csBuilder.build());
                break;
            case R.id.my_friends://我的好友
                // Shows a toast, then opens the friends list screen.
                ToastUtil.showToast(this, "好友列表");
                Intent friendsIntent = new Intent(this, FriendsListActivity.class);
                startActivity(friendsIntent);
                break;
        }
    }
}
