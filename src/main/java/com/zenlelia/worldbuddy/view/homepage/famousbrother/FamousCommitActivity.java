/*
 * Lists the comments for one item, whose id arrives as an int Intent extra, and lets the user add
 * a comment through a full-width input dialog. initView loads the list with a GET that carries the
 * cached token and sign 30, and processDataCommit attaches an adapter only when the returned list
 * is not empty. The commit button opens the dialog, and its send button posts the text with the
 * same id and sign and closes the dialog. A "200" reply to that post reloads the list through
 * dataToNetCommit.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.NewFamousCommitBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousCommitListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

public class FamousCommitActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The default 0 is kept when the extra is absent; the value is sent as c_id both when loading
     * the list and when adding a comment.
     */
    private int id;
    private List<NewFamousCommitBean.DataBean> item;
    private RecyclerView rl_commit_list;
    private TextView iv_plan_back;
    private Button btn_commit;
    private Button tv_send;
    private EditText edt_content;
    /**
     * The latest input dialog, replaced on each commit tap; the delayed focus task looks up the
     * EditText inside it.
     */
    private Dialog dialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The layout is set before any findViewById, and the list request starts last so its response
     * finds the views ready.
     */
    private void initView() {
        setContentView(R.layout.activity_famous_commit);
        id = getIntent().getIntExtra("id", id);
        rl_commit_list = findViewById(R.id.rl_commit_list);
        iv_plan_back = findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

        dataToNetCommit();
    }

    private void dataToNetCommit() {
        String token = CacheUtils.getString(FamousCommitActivity.this, "token");
        Map<String, String> map = new HashMap<>();


        // sign=30 goes with both the list request and the add request; the log line leaves out the
        // token.
        final String url = MyUrl.FAMOUS_COMMIT_LIST + "?token=" + token + "&c_id=" + id + "&sign=30";
        Log.e("TAG", "评论列表--->" + MyUrl.FAMOUS_COMMIT_LIST + "?c_id=" + id);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Only a "200" code is parsed into the list; any other code leaves the
                            // current list as it is and is only logged.
                            if (code.equals("200")) {
                                //请求数据成功
                                processDataCommit(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "评论列表------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "评论列表--请求失败->" + e.getMessage());
                    }
                });
    }

    /**
     * With an empty data list no adapter is set, so whatever adapter was there before stays; after
     * a first comment is added, the reload returns one item and the list appears.
     */
    private void processDataCommit(String json) {
        NewFamousCommitBean newFamousCommitBean = new Gson().fromJson(json, NewFamousCommitBean.class);
        item = newFamousCommitBean.getData();
        if (item.size() > 0) {
            rl_commit_list.setAdapter(new FamousCommitListAdapter(FamousCommitActivity.this, item));
            rl_commit_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plan_back:
                finish();
                break;
            case R.id.btn_commit:
                showListDialogAdd();
                break;
            default:
        }
    }

    /**
     * Builds a title-less input dialog, puts the cursor in the EditText and asks for the soft
     * keyboard, then stretches the window to full width once it is shown.
     */
    private void showListDialogAdd() {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText receive the soft keyboard.
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.item_commit_appoint, null);
        tv_send = view.findViewById(R.id.tv_send);
        edt_content = view.findViewById(R.id.edt_content);
        edt_content.setFocusable(true);
        edt_content.setFocusableInTouchMode(true);
        edt_content.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) edt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_content, 0);

        // Sending dismisses the dialog at once, without waiting for the reply, and empty text is
        // posted as well.
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edt_content.getText().toString();

                System.out.println("---content>>" + content);
                dataToNetCommitAdd(content);
                dialog2.dismiss();
            }
        });

        dialog2.setContentView(view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog2.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog2.show();
        // Attributes are applied after show so the MATCH_PARENT width replaces the size the window
        // takes when it is first shown.
        window.setAttributes(lp);
        // After 200 ms the EditText is looked up again in the shown dialog and focus and the
        // keyboard are requested again, on the UI thread (the Timer's own thread may not touch views).
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        edt_content = dialog2.findViewById(R.id.edt_content);
                        edt_content.setFocusable(true);
                        edt_content.setFocusableInTouchMode(true);
                        edt_content.requestFocus();
                        InputMethodManager inputManager =
                                (InputMethodManager) edt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edt_content, 0);
                    }
                });
            }

        }, 200); //设置弹出软键盘

    }


    /**
     * Posts the new comment as form fields: the cached token and user id, the item id as c_id and
     * an empty for_id. On a "200" reply the list is fetched again so the new comment appears;
     * other replies are only logged.
     */
    private void dataToNetCommitAdd(String content) {
        String token = CacheUtils.getString(FamousCommitActivity.this, "token");
        String u_id = CacheUtils.getString(FamousCommitActivity.this, "u_id");
        Map<String, String> map = new HashMap<>();
        final String url = MyUrl.APPOINT_ADD_COMMIT;
        Log.e("TAG", "添加评论--->" + url);

        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)
                .addParams("u_id", u_id)
                .addParams("sign", "30")
                .addParams("c_content", content)
                .addParams("c_id", id + "")
                .addParams("for_id", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (code.equals("200")) {

                                dataToNetCommit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "添加评论------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "评论列表失败--->" + e.getMessage());
                    }
                });
    }
}
