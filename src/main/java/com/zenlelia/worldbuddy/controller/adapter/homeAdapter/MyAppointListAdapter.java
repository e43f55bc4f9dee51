package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ActiveAgreeBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointActiveListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointInviteOtherBean;
import com.zenlelia.worldbuddy.bean.homePageBean.RongYunMessageBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RongIMCacheUtils;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointInviteActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointMessageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class MyAppointListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves both as the Context for inflating rows and as the starter of every screen a click
     * opens.
     */
    private AppointMessageActivity context;
    /**
     * items, item, statusJoin and uId are adapter-wide rather than per row. Every invite row bound
     * overwrites them, so a click uses whatever the latest response stored. The agree status is
     * also kept per row in statusByPosition, and a click reads that row's status.
     */
    private List<AppointActiveListBean.DataBean> itemActive;
    /**
     * Kept by reference as passed, unlike the active list, and read again at the bound position
     * inside later request callbacks.
     */
    private List<AppointInviteOtherBean.DataBean> itemInvite;
    /**
     * Set only by processData on a code-200 token response and read only when a join succeeds.
     */
    private RongYunMessageBean.DataBean items;
    /**
     * Never changes after construction; getItemCount, setData and the click handler all branch on
     * it.
     */
    private int type;
    /**
     * Holds the last parsed agree data; only its status is read, right after it is set.
     */
    private ActiveAgreeBean.DataBean item;
    /**
     * Assigned from the cache on every invite-row bind, before any request that reads it is sent;
     * it stays null in active mode, whose click path never reads it.
     */
    private String uId;
    private int statusJoin;
    /**
     * Keyed by adapter position; a rebind overwrites a row's entry, but entries are never removed.
     */
    private SparseIntArray statusByPosition = new SparseIntArray();
    /**
     * Supplies the id sent as u_id, user_id, token_id and rel_id in the requests, and in active
     * mode the name, image, location and constellation passed to the next screen.
     */
    private UserInfo mUserInfo;

    /**
     * Plain holder for one user's profile values, with a getter and setter per field and no
     * checks.
     */
    public static class UserInfo {
        private int u_id;
        private String nick_name;
        private String user_img;
        private String from_location;
        private String constellation;

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getFrom_location() {
            return from_location;
        }

        public void setFrom_location(String from_location) {
            this.from_location = from_location;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }
    }

    /**
     * A type of 1 shows the active list, and any other value shows the invite
     * list.
     */
    public MyAppointListAdapter(AppointMessageActivity context, List<AppointActiveListBean.DataBean> listActive, List<AppointInviteOtherBean.DataBean> listInvite, UserInfo userInfo, int type) {
        this.context = context;
        // The active list is copied, so a null listActive throws here, while the invite list is
        // kept as given and may be null.
        this.itemActive = new ArrayList<>(listActive);
        this.type = type;
        this.itemInvite = listInvite;
        this.mUserInfo = userInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes share the item_appoint_me layout and one holder type, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_appoint_me, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //数据绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        // Any exception while binding, such as an out-of-range index, is printed and swallowed, so
        // the row keeps whatever setData had set before it failed.
        try {
            myViewHolder.setData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //数据条数获取
    @Override
    public int getItemCount() {
        int size = 0;
        // Counts only the list the mode shows; a null list counts as zero rows.
        if (type == 1) {
            if (itemActive != null) {
                size = itemActive.size();
            }
        } else {
            if (itemInvite != null) {
                size = itemInvite.size();
            }
        }
        return size;
    }


    /**
     * Requests chat details for the profile user, and processData stores them in items. uId is
     * read from the cache synchronously here, before the request is sent, so it is already set
     * when the check-then-agree chain that setData starts next reads it.
     */
    private void dataToNetToken() {
        String token = CacheUtils.getString(context, "token");
        uId = CacheUtils.getString(context, "u_id");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.GET_TOKEN + "?u_id=" + mUserInfo.getU_id();
        Log.e("TAG", "获取im用户信息--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse failure is printed and items stays as it was; the response
                            // is still logged below.
                            processData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "获取im用户信息------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "获取im用户信息请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Parses the whole body with Gson. Code 200 stores the data in items and saves the nickname,
     * the user id as text and the image through RongIMCacheUtils. Any other code changes nothing,
     * so items may stay null or keep an earlier response's data. An empty body gives a null bean
     * and throws, which the caller catches.
     */
    private void processData(String result) {
        Gson gson = new Gson();
        RongYunMessageBean messageBean = gson.fromJson(result, RongYunMessageBean.class);
        if (messageBean.getCode() == 200) {
            items = messageBean.getData();
            RongIMCacheUtils.saveCacheUserInfo(items.getU_nickname(), items.getUserId() + "", items.getU_img());
        }
    }


    /**
     * Posts a friend request from uId to the profile user, the first step after an invite row is
     * clicked. Any response, whatever its code, goes on to dataToNetJoin for the same position;
     * only a transport error ends the chain here.
     */
    private void dataToNetFriendAdd(final int position) {
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.ADD_FRIEND;
        Log.e("TAG", "添加好友--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("u_id", uId)
                .addParams("rel_id", mUserInfo.getU_id() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            dataToNetJoin(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "好友添加消息提醒------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "好友添加请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Joins the row's appointment with type fixed at 2. Every value travels in the query string,
     * and the posted map stays empty.
     */
    private void dataToNetJoin(final int position) {
        String token = CacheUtils.getString(context, "token");
        Map<String, String> map = new HashMap<>();
        // Example: a row with id 12 and class_id 3 gets r_id=12&class_id=3 appended after the
        // token, token_id and u_id values.
        String url = MyUrl.APPOINT_JOIN + "?token=" + token + "&token_id=" + mUserInfo.getU_id() + "&u_id=" + uId + "&r_id="
                + itemInvite.get(position).getId() + "&class_id=" + itemInvite.get(position).getClass_id() + "&type=2";
        // the session token is masked in the log output
        Log.e("TAG", "参加活动--->" + url.replaceAll("token=[^&]*", "token=***"));
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jb = new JSONObject(response);
                            int code = jb.getInt("code");
                            // Any code other than 200 returns here, which also skips the success
                            // log at the end, so no conversation opens.
                            if (code != 200) {
                                Log.e("TAG", "参加活动失败--->" + response);
                                return;
                            }
                            // targetId and title come from the shared field items, and the
                            // "status" extra from this row's entry in statusByPosition. These are
                            // filled by the responses that setData started. If items is still
                            // null, the exception is caught and no conversation opens.
                            String targetId = items.getUserId();
                            String title = items.getU_nickname();
                            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                                    .appendPath("appointconversation")
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                                    .appendQueryParameter("targetId", targetId)
                                    .appendQueryParameter("title", title).build();
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.putExtra("targetUserid", targetId);
                            intent.putExtra("title", title);
                            intent.putExtra("status", statusByPosition.get(position, statusJoin));
                            // The remaining extras come from the clicked row; u_id here is the
                            // row's user_id, not uId.
                            intent.putExtra("position", itemInvite.get(position).getPosition());
                            intent.putExtra("class_id", itemInvite.get(position).getClass_id());
                            intent.putExtra("activeId", itemInvite.get(position).getId());
                            intent.putExtra("u_id", itemInvite.get(position).getUser_id());
                            intent.putExtra("activity", "invite");
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------参加活动------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "参加活动请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * Asks whether the row's request is agreed, sending the profile user as user_id, uId as u_id
     * and the row id as r_id.
     */
    private void dataToNetAgree(final int position) {
        String token = CacheUtils.getString(context, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.APPOINT_AGREE + "?token=" + token + "&user_id=" + mUserInfo.getU_id() + "&u_id=" + uId + "&r_id="
                + itemInvite.get(position).getId();
        Log.e("TAG", "检测是否同意--->" + url.replaceAll("token=[^&]*", "token=***"));
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jb = new JSONObject(response);
                            int code = jb.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                ActiveAgreeBean agreeBean = gson.fromJson(response, ActiveAgreeBean.class);
                                item = agreeBean.getData();
                                // statusJoin and this row's entry are set only on code 200, and the
                                // row's entry is later passed as the "status" extra when the
                                // conversation opens.
                                statusJoin = item.getStatus();
                                statusByPosition.put(position, statusJoin);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------检测是否同意------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "检测是否同意请求失败--->" + e.getMessage());
                    }
                });
    }


    /**
     * Starts the per-row check in invite mode. Codes 200 and 400 both continue to dataToNetAgree,
     * so either answer leads to a status being fetched. Any other code, a parse failure or a
     * transport error ends the chain with no status recorded for the row.
     */
    private void dataToNet(final int position) {
        String token = CacheUtils.getString(context, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.APPOINT_ADDTEST + "?token=" + token + "&r_id=" + itemInvite.get(position).getId() + "&class_id=" + itemInvite.get(position).getClass_id();
        Log.e("TAG", "检测是否参加过活动--->" + url.replaceAll("token=[^&]*", "token=***"));
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jb = new JSONObject(response);
                            int code = jb.getInt("code");
                            if (code == 200) {
                                dataToNetAgree(position);
                            } else if (code == 400) {
                                dataToNetAgree(position);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------检测是否参加过活动------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "检测是否参加过活动请求失败--->" + e.getMessage());
                    }
                });
    }


    /**
     * An inner class rather than a static one, because it reads the adapter's lists, type and user
     * info and calls the adapter's request methods.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_sex;
        private ImageView img_star;
        private TextView tv_age;
        private TextView tv_name;
        private TextView tv_sex;
        private ImageView img_active;
        private TextView tv_introduce;
        private RelativeLayout rl_message;

        public ViewHolder(View itemView) {
            super(itemView);
            //实例化
            img_active = (ImageView) itemView.findViewById(R.id.img_active);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            rl_message = (RelativeLayout) itemView.findViewById(R.id.rl_message);
        }

        //数据绑定方法
        public void setData(final int position) {
            // Comes from the list the mode shows and selects both the icon and the detail field
            // that follows the label.
            int classId;
            if (type == 1) {
                classId = itemActive.get(position).getClass_id();
            } else {
                classId = itemInvite.get(position).getClass_id();
            }

            // Values 1 to 8 each set an icon and a category label; any other value sets no icon.
            String s = null;
            if (classId == 1) {
                img_active.setBackgroundResource(R.drawable.icon_qita);
                s = "其他";
            } else if (classId == 2) {
                img_active.setBackgroundResource(R.drawable.meishi_small);
                s = "美食";
            } else if (classId == 3) {
                img_active.setBackgroundResource(R.drawable.yundong);
                s = "运动";
            } else if (classId == 4) {
                img_active.setBackgroundResource(R.drawable.dianying_small);
                s = "电影";
            } else if (classId == 5) {
                img_active.setBackgroundResource(R.drawable.tushuguan);
                s = "图书馆";
            } else if (classId == 6) {
                img_active.setBackgroundResource(R.drawable.lvxing);
                s = "旅行";
            } else if (classId == 7) {
                img_active.setBackgroundResource(R.drawable.kaipa);
                s = "开趴";
            } else if (classId == 8) {
                img_active.setBackgroundResource(R.drawable.youxi);
                s = "游戏";
            }

            // In invite mode every bind, including a rebind while scrolling, sends the token
            // request and starts the check-then-agree chain again for this row. The token call
            // must come first because it assigns uId.
            if (type != 1) {
                dataToNetToken();
                dataToNet(position);
            }
            s += " . ";

            // Classes 1, 2, 3 and 8 append the title, 4 and 5 append the position, 6 appends the
            // end and 7 appends the type. Example: classId 4 gives the label for 4, then " . ",
            // then the row's getPosition().
            if (classId == 1) {
                s += type == 1 ? itemActive.get(position).getTitle() : itemInvite.get(position).getTitle();
            } else if (classId == 2) {
                s += type == 1 ? itemActive.get(position).getTitle() : itemInvite.get(position).getTitle();
            } else if (classId == 3) {
                s += type == 1 ? itemActive.get(position).getTitle() : itemInvite.get(position).getTitle();
            } else if (classId == 4) {
                s += type == 1 ? itemActive.get(position).getPosition() : itemInvite.get(position).getPosition();
            } else if (classId == 5) {
                s += type == 1 ? itemActive.get(position).getPosition() : itemInvite.get(position).getPosition();
            } else if (classId == 6) {
                s += type == 1 ? itemActive.get(position).getEnd() : itemInvite.get(position).getEnd();
            } else if (classId == 7) {
                s += type == 1 ? itemActive.get(position).getType() : itemInvite.get(position).getType();
            } else if (classId == 8) {
                s += type == 1 ? itemActive.get(position).getTitle() : itemInvite.get(position).getTitle();
            }
            tv_introduce.setText(s);
            System.out.println("--name11111->>" + mUserInfo);
            // Each bind sets a new listener, which captures this bind's position and classId.
            rl_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Active mode opens AppointInviteActivity with the row's fields and the
                    // profile user's details; the message extra joins location and constellation
                    // with two spaces.
                    if (type == 1) {
                        Intent intent = new Intent(context, AppointInviteActivity.class);
                        intent.putExtra("name", mUserInfo.getNick_name());
                        intent.putExtra("u_id", String.valueOf(mUserInfo.getU_id()));
                        intent.putExtra("classId", classId);
                        intent.putExtra("status", itemActive.get(position).getStatus());
                        intent.putExtra("r_id", itemActive.get(position).getId() + "");
                        intent.putExtra("position", itemActive.get(position).getPosition());
                        intent.putExtra("title", itemActive.get(position).getTitle());
                        intent.putExtra("content", itemActive.get(position).getContent());
                        intent.putExtra("payment", itemActive.get(position).getPayment());
                        intent.putExtra("time", itemActive.get(position).getStart_time());
                        intent.putExtra("sex", itemActive.get(position).getSex());
                        intent.putExtra("img", itemActive.get(position).getImg());
                        intent.putExtra("sex", itemActive.get(position).getSex());
                        intent.putExtra("imageUrl", mUserInfo.getUser_img());
                        intent.putExtra("message", mUserInfo.getFrom_location() + "  " + mUserInfo.getConstellation());
                        intent.putExtra("type", itemActive.get(position).getType());
                        intent.putExtra("start", itemActive.get(position).getStart());
                        intent.putExtra("end", itemActive.get(position).getEnd());
                        intent.putExtra("flight", itemActive.get(position).getFlight());
                        intent.putExtra("estimate", itemActive.get(position).getEstimate());
                        intent.putExtra("appointtitle", itemActive.get(position).getInvite_tags().getTitle());
                        context.startActivity(intent);
                    } else {
                        // Invite mode opens no screen directly. The conversation opens only if the
                        // friend-add request gets any response and the join that follows returns
                        // code 200.
                        dataToNetFriendAdd(position);
                    }
                }
            });
        }
    }
}
