/*
 * Loads and shows one article. onCreate reads the id and title from the intent and shows the title
 * at once. dataToNet then sends a GET, processData accepts only code 200 with data and stores it
 * in article, and showData fills title, time, read count, author and the WebView. article is null
 * until such a reply arrives, so tapping the author does nothing before that. The WebView is set
 * up by PageHomeImgActivity.setUpWebView before loading and destroyed in onDestroy.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ArticleDetailsBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * Detail of one article. Callers pass "ra_id" (a String from most lists, an int from
 * MyArticleReleaseListAdapter) and "title". The article is loaded from
 * MyUrl.ARTICLE_RELEASE_DETAILS?ra_id=..., parsed as ArticleDetailsBean; tapping the author opens
 * ArticlePersonalMessageActivity with the author under "ARTICLE_AUTHOR".
 */
public class ArticleDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_article_back;
    private TextView tv_article_bar_title;
    private TextView tv_article_title;
    private LinearLayout ll_article_author;
    private ImageView iv_article_author;
    private TextView tv_article_author;
    private TextView tv_article_time;
    private TextView tv_article_read;
    private WebView wv_article_content;

    /**
     * Always a String here, even when the caller sent an int; "" when the extra is absent.
     */
    private String ra_id;
    private String title;
    /**
     * Null until a reply with code 200 and non-null data arrives.
     */
    private ArticleDetailsBean.DataBean article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        iv_article_back = (ImageView) findViewById(R.id.iv_article_back);
        tv_article_bar_title = (TextView) findViewById(R.id.tv_article_bar_title);
        tv_article_title = (TextView) findViewById(R.id.tv_article_title);
        ll_article_author = (LinearLayout) findViewById(R.id.ll_article_author);
        iv_article_author = (ImageView) findViewById(R.id.iv_article_author);
        tv_article_author = (TextView) findViewById(R.id.tv_article_author);
        tv_article_time = (TextView) findViewById(R.id.tv_article_time);
        tv_article_read = (TextView) findViewById(R.id.tv_article_read);
        wv_article_content = (WebView) findViewById(R.id.wv_article_content);

        iv_article_back.setOnClickListener(this);
        ll_article_author.setOnClickListener(this);

        // WebView settings are applied before any content is loaded into it.
        PageHomeImgActivity.setUpWebView(wv_article_content);

        // Most callers send the id as text; MyArticleReleaseListAdapter sends an int.
        Bundle extras = getIntent().getExtras();
        // getStringExtra returns null for an int extra, so the raw value is read and turned into
        // text; an int 15 becomes "15".
        Object id = extras == null ? null : extras.get("ra_id");
        ra_id = id == null ? "" : String.valueOf(id);
        title = getIntent().getStringExtra("title");
        // With no title, the bar shows "文章详情" and the body title stays blank. showData replaces
        // both when the server sends a non-empty title.
        tv_article_bar_title.setText(TextUtils.isEmpty(title) ? "文章详情" : title);
        tv_article_title.setText(title == null ? "" : title);

        dataToNet();
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    private void dataToNet() {
        // With no id, no request is sent and the screen keeps only the intent's title.
        if (TextUtils.isEmpty(ra_id)) {
            Toast.makeText(this, "文章不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The token is not checked here, so the request goes out even for a signed-out user.
        String token = CacheUtils.getString(this, "token");
        String url = MyUrl.ARTICLE_RELEASE_DETAILS;
        // The logged URL shows ra_id only, not the token parameter.
        Log.e("TAG", "文章详情--->" + url + "?ra_id=" + ra_id);
        OkHttpUtils.get()
                .url(url)
                .addParams("ra_id", ra_id)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "文章详情请求失败--->" + e.getMessage());
                        Toast.makeText(ArticleDetailsActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse or display exception ends in a toast instead of escaping the
                            // callback.
                            processData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ArticleDetailsActivity.this, "文章加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void processData(String json) {
        ArticleDetailsBean bean = new Gson().fromJson(json, ArticleDetailsBean.class);
        // Any code other than 200, or a missing data object, shows the "not found or deleted"
        // toast and leaves the intent's title on screen.
        if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
            Toast.makeText(this, "文章不存在或已删除", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before showData so the author click handler can reach the author afterwards.
        article = bean.getData();
        showData();
    }

    private void showData() {
        if (!TextUtils.isEmpty(article.getRa_title())) {
            tv_article_title.setText(article.getRa_title());
            tv_article_bar_title.setText(article.getRa_title());
        }
        // A null time shows as empty, and the read count is concatenated as a number, e.g. "阅读
        // 12".
        tv_article_time.setText(article.getRa_time() == null ? "" : article.getRa_time());
        tv_article_read.setText("阅读 " + article.getRead_num());

        // Without public author info, the author row is hidden, so it cannot be tapped.
        ArticleDetailsBean.DataBean.UserInfoPublicBean author = article.getUser_info_public();
        if (author != null) {
            ll_article_author.setVisibility(View.VISIBLE);
            tv_article_author.setText(author.getU_nickname() == null ? "" : author.getU_nickname());
            Glide.with(this)
                    .setDefaultRequestOptions(new RequestOptions()
                            .circleCrop()
                            .error(R.drawable.icon_shade_user_48x48)
                            .placeholder(R.drawable.icon_shade_user_48x48))
                    .load(author.getU_img())
                    .into(iv_article_author);
        } else {
            ll_article_author.setVisibility(View.GONE);
        }

        // HTML content wins. ra_url is loaded only when the content is empty, and with both empty
        // the WebView stays blank.
        String content = article.getRa_content();
        if (!TextUtils.isEmpty(content)) {
            // A null base URL means relative links and image paths in the HTML have no site to
            // resolve against.
            wv_article_content.loadDataWithBaseURL(null, wrapHtml(content), "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(article.getRa_url())) {
            wv_article_content.loadUrl(article.getRa_url());
        }
    }

    /** The release editor stores HTML; pictures are fitted to the screen width. */
    private static String wrapHtml(String body) {
        // The viewport meta lays the page out at device width. max-width 100% with height auto
        // shrinks wide images and keeps their aspect ratio; on a 360px-wide screen, a 1200px image
        // fits into 352 CSS px after the 4px side padding.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:0 4px;color:#333;font-size:16px;line-height:1.6;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}</style></head><body>"
                + body
                + "</body></html>";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_article_back:
                finish();
                break;
            case R.id.ll_article_author:
                // Before the reply arrives, or when the article has no author, the tap does
                // nothing.
                if (article != null && article.getUser_info_public() != null) {
                    Intent intent = new Intent(this, ArticlePersonalMessageActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable only takes Serializable values, so the compiler ensures the
                    // author type implements it.
                    bundle.putSerializable("ARTICLE_AUTHOR", article.getUser_info_public());
                    intent.putExtras(bundle);
                    // The id is forwarded as a String whatever type the caller sent.
                    intent.putExtra("ra_id", ra_id);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before the WebView is destroyed. After destroy() the view must not be
        // used again.
        wv_article_content.stopLoading();
        wv_article_content.destroy();
        super.onDestroy();
    }
}
