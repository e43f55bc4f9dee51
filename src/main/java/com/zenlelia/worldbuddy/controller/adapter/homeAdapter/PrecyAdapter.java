/*
 * Shows the comment rows of a post's detail page and lets the user reply to another person's
 * comment. Binding fills each row's avatar, texts and reply label and decides whether a reply icon
 * is shown, hiding it on rows whose poster equals uId. Tapping the icon opens a bottom dialog. Its
 * send button stores the row's poster in put and calls getHfData, which posts art_id, token,
 * reply_id, content and type_id to MyUrl.PEERDEL_URL. put and replyInput are adapter fields shared
 * by every holder, so a send uses whichever input the most recently opened dialog put there.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.PeerDetailsBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.OtherPerpeoActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

/**
 * 朋友圈详情页适配器
 */

public class PrecyAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Sent as the type_id form parameter, always as the string "1".
     */
    private static final int TYPEID =1;
    private Context context;
    private List<PeerDetailsBean.OtherBean> items;
    /**
     * The current user's id. Each row's put is compared with it to tell the user's own comments
     * from others'.
     */
    private String uId;
    /**
     * Overwritten on every bind, and set to the tapped row's poster just before a reply is sent.
     * getHfData sends it as reply_id.
     */
    private String put;
    /**
     * Replaced each time a reply dialog is built. getHfData reads its text, so a dialog must have
     * been opened before any send.
     */
    private EditText replyInput;
    public PrecyAdapter(Context context, List<PeerDetailsBean.OtherBean> items, String uId) {
        this.context = context;
        this.items = items;
        this.uId = uId;
    }


    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_details_peer,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
      // The cast always holds because onCreateViewHolder only ever creates this ViewHolder type.
      ViewHolder hodler = (ViewHolder) holder;
        hodler.setData(position);
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    /**
     * The holder acts as the click listener for its own reply icon. setData registers it on each
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView ivConPeer;
        private TextView tvContent;
        private TextView tvAuthor;
        private ImageView tvCountDetails;
        private TextView tvNickna;
        Dialog mReplyDialog;

        public ViewHolder( View itemView) {
            super(itemView);
            ivConPeer = itemView.findViewById(R.id.iv_con_peer);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvNickna = itemView.findViewById(R.id.tv_nickna);
            tvCountDetails = itemView.findViewById(R.id.tv_count_details);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_count_details:
                    // Each click builds a new dialog, and mReplyDialog always refers to the
                    // latest one.
                    mReplyDialog = new Dialog(context,R.style.my_dialog);
                    LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.user_dialog, null);
                    //为回复按钮添加点击事件
                    root.findViewById(R.id.btn_pop).setOnClickListener(btnlistener);
                    replyInput = (EditText) root.findViewById(R.id.text_content);
                    mReplyDialog.setContentView(root);
                    Window dialogWindow = mReplyDialog.getWindow();
                    dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.x = 0; // 新位置X坐标
                    lp.y = -20; // 新位置Y坐标
                    // The dialog window spans the full screen width. Measuring the root with 0, 0,
                    // which is UNSPECIFIED for both dimensions, gives its natural height, and that
                    // height then becomes the window height.
                    lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
                    root.measure(0, 0);
                    lp.height = root.getMeasuredHeight();
                    lp.alpha = 1f; // 透明度
                    dialogWindow.setAttributes(lp);
                    mReplyDialog.setCanceledOnTouchOutside(true);
                    mReplyDialog.show();
                    break;
                default:
                    break;
            }
        }
        /**
         * Built once per holder and attached to the send button of every dialog that holder opens.
         */
        private View.OnClickListener btnlistener =new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_pop:
                        String editText = replyInput.getText().toString();
                        // Empty input only shows a toast and leaves the dialog open, so nothing is
                        // sent.
                        if(TextUtils.isEmpty(editText)){
                            Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                        }else {
                            // put must be set before getHfData runs, because getHfData reads the
                            // field rather than taking a parameter. The row must still hold a
                            // position in the adapter for this lookup to work. The dialog is
                            // dismissed only after the request has read replyInput.
                            put = items.get(getAdapterPosition()).getPut();
                            getHfData();
                            mReplyDialog.dismiss();
                        }

                        break;
                }
            }
        };


        public void setData(final int position) {
            String imgUrl = items.get(position).getPut_img();
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions
                            (new RequestOptions()
                                    .centerCrop()
                                    .transform(new GlideCircleTransform(context))
                                    .error(R.drawable.icon_shade_user_48x48)
                                    .placeholder(R.drawable.icon_shade_user_48x48))
                    .load(imgUrl).into(ivConPeer);
            // reply_id and put_id are compared below to choose the reply label.
            final String reply_id = items.get(position).getReply_id();
            String put_id = items.get(position).getPut_id();

            tvContent.setText(items.get(position).getPut_id());
            tvAuthor.setText(items.get(position).getAdd_time());
            put = items.get(position).getPut();
            // put must be non-null here. For the user's own rows the icon is hidden, and the "回复
            // ->" prefix appears only when put_id differs from reply_id. For example, put_id "5"
            // with reply_id "5" shows just the comment content. Rows by anyone else always show
            // the icon and the prefixed label.
            if(put.equals(uId)){
                tvCountDetails.setVisibility(View.GONE);
             if(!put_id.equals(reply_id)){
                 tvNickna.setText("回复 ->"+reply_id+":"+items.get(position).getCom_content());
             }else {
                 tvNickna.setText(items.get(position).getCom_content());
             }
            }else {
                tvCountDetails.setVisibility(View.VISIBLE);
                tvNickna.setText("回复 ->"+reply_id+":"+items.get(position).getCom_content());
            }
            tvCountDetails.setOnClickListener(this);
            ivConPeer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
                        intent.setComponent(component);
                    }
                    // Opens the poster's profile, sending that row's put as u_id.
                    intent = new Intent(context, OtherPerpeoActivity.class);
                    // This re-reads the poster from the bound item rather than using the shared
                    // put field, which later binds or sends may have changed.
                    String put = items.get(position).getPut();
                    intent.putExtra("u_id", put);
                    context.startActivity(intent);

                }
            });
        }
    }
    /**
     * Sends one reply request and reports the outcome only through logs and a toast; the list is
     * not refreshed.
     */
    private void getHfData() {
        // art_id comes from the first row, so this needs a non-empty list and assumes every row
        // belongs to the same post.
        String  art_id  = items.get(0).getArt_id() ;
        String token = CacheUtils.getString(context, "token");
        String content = replyInput.getText().toString();
        // The token itself is never logged. The line prints "***" when a token exists and an empty
        // string when it doesn't.
        Log.e("TAG","回复token---------->"+(TextUtils.isEmpty(token) ? "" : "***"));
        String url = MyUrl.PEERDEL_URL;
        Log.e("TAG","url======--->"+url);
        OkHttpUtils.post()
                .url(url)
                .addParams("art_id",art_id)
                .addParams("token",token)
                .addParams("reply_id",put)
                .addParams("content",content)
                .addParams("type_id",TYPEID+"")
                .build()
                .execute(new StringCallback() {
                    // A failed request is only logged, and the user sees no message.
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","请求失败--->"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Any response that reaches this callback shows "回复成功". The response body
                        // is logged but not checked.
                        Log.e("TAG","回复请求成功------------------->"+response);
                        Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
