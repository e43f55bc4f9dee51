/*
 * Builds a four-row home screen inside a RecyclerView. Row 0 holds a grid of service shortcuts and
 * buttons that open activities, row 1 shows companion entries from a horizontal inner list, row 2
 * shows service cases, and row 3 shows two article strips loaded over the network. getItemCount
 * fixes the count at four, and getItemViewType maps each position to the view type with the same
 * number, which both onCreateViewHolder and onBindViewHolder switch on. Row 3 first renders any
 * cached JSON for each article URL, then sends a Volley GET through a shared static queue; the
 * response is cached and rendered again. Holders write into adapter fields such as gvImages and
 * the inner RecyclerViews, so the grid click handler and the network callbacks rely on a row 0
 * bind and a row 3 holder having happened first.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ServeAnBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointTogetherBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.controller.adapter.PeerPageAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.AboutgosActivity;
import com.zenlelia.worldbuddy.view.homepage.AccessActivity;
import com.zenlelia.worldbuddy.view.homepage.AnLiDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.ButlerServiceDetailsActivity;
import com.zenlelia.worldbuddy.view.homepage.CharteredActivity;
import com.zenlelia.worldbuddy.view.homepage.CourseTutorActivity;
import com.zenlelia.worldbuddy.view.homepage.CrisisManagementActivity;
import com.zenlelia.worldbuddy.view.homepage.NewStrategyDetailActivity;
import com.zenlelia.worldbuddy.view.homepage.TicketPurchaseActivity;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.EntranceOrderActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ViewHolderBase> {
    /**
     * Used to inflate layouts, start activities, look up strings and create request queues.
     */
    private final Context context;
    /**
     * Service case list handed to SeverAnAdapter each time row 2 binds.
     */
    private List<ServeAnBean.DataBean> items;
    /**
     * Companion list handed to PeerPageAdapter each time row 1 binds.
     */
    private List<AppointTogetherBean.DataBean> itemsYueBan;
    /**
     * Overwritten by both processDataNew and processDataShare, so it holds whichever article
     * response was parsed last; each NewStudentAdapter receives the list as it was when that
     * adapter was made.
     */
    private List<FamousShareNewBean.DataBeanX.DataBean> item;
    private List<StrategyNewsBean.DataBean> itemss;
    private String uid;
    /**
     * Keeps the given list references rather than reading them once, so the inner adapters see
     * whatever those lists contain when their rows bind.
     */
    public HomePageAdapter(Context context, List<ServeAnBean.DataBean> items, List<AppointTogetherBean.DataBean> itemsYueBan
            , List<FamousShareNewBean.DataBeanX.DataBean> item, String token, String uid) {
            this.context = context;
            this.items = items;
            this.itemsYueBan = itemsYueBan;
            this.item = item;
            this.uid = uid;
    }
    /**
     * Parallel arrays filled by OneViewHolder.setOneData: index i of each forms one grid cell.
     * Both stay null until row 0 binds.
     */
    private String[] gvTexts = null;
    private int[] gvImages = null;
    private ArrayList<HashMap<String, Object>> lstItems;
    private SimpleAdapter saItems;
    /**
     * Set in the GlViewHolder constructor and later filled by processDataGl.
     */
    private RecyclerView recwImage;
    //新生攻略
    private RecyclerView rec_newStudent;
    private RecyclerView rec_shareBrother;
    /**
     * Static, so one Volley queue serves every instance of this adapter in the process. It is
     * created from the application context, so the queue keeps no reference to an activity.
     */
    private static RequestQueue sharedQueue;

    /**
     * Creates the queue on first use and returns the same one afterwards; getDataFromNew and
     * getDataFromShare go through here.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    public HomePageAdapter.ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderBase holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_one_item, parent, false);
            holder = new OneViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
            holder = new TwoViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_two_item, parent, false);
            holder = new ThreeViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_listview, parent, false);
            holder = new GlViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomePageAdapter.ViewHolderBase holder, int position) {
        if (getItemViewType(position) == 0) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.llSerchServe.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /**
                     *跳详情
                     */
                    Intent intent = new Intent(context, AnLiDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
            oneViewHolder.tvChurchyard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /**
                     * 入校手续   or 离校手续
                     */
                    Intent intent = new Intent(context, AccessActivity.class);
                    context.startActivity(intent);
                }
            });
            oneViewHolder.tvOutbound.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /**
                     * 包车列表
                     */
                    Intent intent = new Intent(context, CharteredActivity.class);
                    context.startActivity(intent);
                }
            });
            oneViewHolder.tvYume.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /**
                     * 入学常识
                     */
                    Intent intent = new Intent(context, AboutgosActivity.class);
                    context.startActivity(intent);
                }
            });
            oneViewHolder.setOneData(position);
        } else if (getItemViewType(position) == 1) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            twoViewHolder.setTwoData(position);
        } else if (getItemViewType(position) == 2) {
            ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
            threeViewHolder.setData(position);
        } else if (getItemViewType(position) == 3) {
            GlViewHolder glViewHolder = (GlViewHolder) holder;
            glViewHolder.setData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else if (position == 3) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 4;
    }


    /**
     * Common base so the adapter can declare a single holder type parameter.
     */
    class ViewHolderBase extends RecyclerView.ViewHolder {
        public ViewHolderBase(View itemView) {
            super(itemView);
        }
    }

    /**
     * 最上层第一个布局数据
     */
    class OneViewHolder extends ViewHolderBase {
        private LinearLayout llSerchServe;
        private TextView tvChurchyard;
        private TextView tvOutbound;
        private ImageView tvYume;
        private GridView gvItems;

        public OneViewHolder(View itemView) {
            super(itemView);
            llSerchServe = (LinearLayout) itemView.findViewById(R.id.ll_sch_serve);
            tvChurchyard = (TextView) itemView.findViewById(R.id.tv_churchyard);
            tvOutbound = (TextView) itemView.findViewById(R.id.tv_outbound);
            tvYume = (ImageView) itemView.findViewById(R.id.tv_yume);
            gvItems = (GridView) itemView.findViewById(R.id.gv_items);
        }

        /**
         * Rebuilds both arrays and a new SimpleAdapter on every bind. Cell 0, for example, pairs
         * the home_item3_orders image with the home_item6_parttime text, and tapping it opens
         * NewBrotherHelpActivity because the click handler looks up gvImages[0].
         */
        public void setOneData(int position) {
            /**
             * 最上层 gv 的数据内容
             */
            gvImages = new int[]{
                    R.drawable.home_item3_orders,
                    R.drawable.home_item1_car,
                    R.drawable.home_item2_butler,
                    R.drawable.home_item_orders,
                    R.drawable.home_item4_tutor,
                    R.drawable.home_item5_management,
                    R.drawable.home_item7_insurance,
                    R.drawable.home_item8_airport
            };

            gvTexts = new String[]{
                    context.getString(R.string.home_item6_parttime),
                    context.getString(R.string.home_item1_car),
                    context.getString(R.string.home_item2_butler),
                    context.getString(R.string.home_item3_orders),
                    context.getString(R.string.home_item4_tutor),
                    context.getString(R.string.home_item5_management),
                    context.getString(R.string.home_item7_insurance),
                    context.getString(R.string.home_item8_airport)
            };
            // The keys "itemImage" and "itemText" must match the from-array given to
            // SimpleAdapter, which binds the image resource id to R.id.itemImage and the text to
            // R.id.itemText.
            lstItems = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < gvTexts.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("itemImage", gvImages[i]);
                map.put("itemText", gvTexts[i]);
                lstItems.add(map);
            }
            saItems = new SimpleAdapter(context, lstItems, R.layout.home_gv_item,
                    new String[]{"itemImage", "itemText"}, new int[]{R.id.itemImage, R.id.itemText});

            gvItems.setAdapter(saItems);
            // A transparent selector hides the grid's default pressed highlight.
            gvItems.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // Each bind installs a fresh listener, and that listener reads the adapter-level
            // gvImages array just filled above.
            gvItems.setOnItemClickListener(new ItemClickListener());
        }
    }


    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long rowid) {
            // Switches on the cell's drawable id rather than its position, so reordering both
            // arrays together keeps each cell's destination. For example, position 3 gives
            // gvImages[3] = home_item_orders, which opens EntranceOrderActivity. The case labels
            // need compile-time constants, which the final R ids of the app module provide. An id
            // with no case does nothing.
            switch (gvImages[position]) {
                case R.drawable.home_item1_car:
                    //包车
                    Intent intent = new Intent(context, CharteredActivity.class);
                    context.startActivity(intent);
                    break;
                case R.drawable.home_item2_butler:
                    //管家服务
                    Intent intent1 = new Intent(context, ButlerServiceDetailsActivity.class);
                    // The receiving screen gets the type as the string "1", not an int.
                    intent1.putExtra("type","1");
                    context.startActivity(intent1);
                    break;
                case R.drawable.home_item3_orders:
                    /**
                     * 先声达人
                     */
                    Intent intent11 = new Intent(context, NewBrotherHelpActivity.class);
                    context.startActivity(intent11);
                    break;
                case R.drawable.home_item4_tutor:
                    /**
                     * 家教
                     */
                    Intent intent2 = new Intent(context, CourseTutorActivity.class);
                    context.startActivity(intent2);
                    break;
                case R.drawable.home_item5_management:
                    /**
                     * 危机管理
                     */
                    Intent intent3 = new Intent(context, CrisisManagementActivity.class);
                    context.startActivity(intent3);
                    break;
                case R.drawable.home_item7_insurance:
                    // The insurance cell only shows a toast and opens no screen.
                    ToastUtil.showToast(context, "敬请期待！");
                    /**
                     * 保险
                     */
                    break;
                case R.drawable.home_item8_airport:
                    Intent intent4 = new Intent(context, TicketPurchaseActivity.class);
                    context.startActivity(intent4);
                    /**
                     * 买票
                     */
                    break;
                case R.drawable.home_item_orders:
                    /**
                     * 入口令排序
                     */
                    Intent intent6 = new Intent(context, EntranceOrderActivity.class);
                    context.startActivity(intent6);
                    break;
            }
        }
    }


    /**
     * 第二个标签布局
     */
    class TwoViewHolder extends ViewHolderBase {
        private RecyclerView recItemImage;
        private RelativeLayout rl_application;

        public TwoViewHolder(View itemView) {
            super(itemView);
            recItemImage = (RecyclerView) itemView.findViewById(R.id.rec_item_image);
            rl_application = (RelativeLayout) itemView.findViewById(R.id.rl_application);
        }

        /**
         * The header opens AppointTogetherActivity. A new PeerPageAdapter is built on every bind,
         * so the row reflects the current contents of itemsYueBan.
         */
        public void setTwoData(int position) {
            rl_application.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /**
                     *新的约伴用
                     */
                    Intent intent = new Intent(context, AppointTogetherActivity.class);
                    context.startActivity(intent);
                }
            });
            recItemImage.setAdapter(new PeerPageAdapter(context, itemsYueBan));
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // Clears the custom manager's flag, which gates only its canScrollVertically answer.
            linearLayoutManager.setScrollEnabled(false);
            recItemImage.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * 第三个标签
     */
    class ThreeViewHolder extends ViewHolderBase {
        private RecyclerView recTwImage;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            recTwImage = (RecyclerView) itemView.findViewById(R.id.rec_tw_image);
        }

        /**
         * Builds a fresh horizontal SeverAnAdapter over items on every bind.
         */
        public void setData(int position) {
            recTwImage.setAdapter(new SeverAnAdapter(context, items));
            recTwImage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * 第四个标签
     */
    class GlViewHolder extends ViewHolderBase {
        private LinearLayout llGl;
        private TextView tv1, tvNewStudent, tv2, tvShare;
        private SwipeRefreshLayout srlRefresh;
        private RelativeLayout rl_new_student, rl_brother_share;

        /**
         * Besides its own views, the constructor assigns the adapter-level fields recwImage,
         * rec_newStudent and rec_shareBrother. Network callbacks therefore render into the views
         * of the most recently created row 3 holder.
         */
        public GlViewHolder(View itemView) {
            super(itemView);
            llGl = (LinearLayout) itemView.findViewById(R.id.ll_gl);
            tv1 = (TextView) itemView.findViewById(R.id.tv_1);
            tvNewStudent = (TextView) itemView.findViewById(R.id.tv_new_student);
            tv2 = (TextView) itemView.findViewById(R.id.tv_2);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            recwImage = (RecyclerView) itemView.findViewById(R.id.rec_w_image);
            rl_new_student = (RelativeLayout) itemView.findViewById(R.id.rl_new_student);
            rl_brother_share = (RelativeLayout) itemView.findViewById(R.id.rl_brother_share);
            rec_newStudent = (RecyclerView) itemView.findViewById(R.id.rec_newStudent);
            rec_shareBrother = (RecyclerView) itemView.findViewById(R.id.rec_shareBrother);

        }

        /**
         * Both headers pass the list URL to NewStrategyDetailActivity as the "url" extra:
         * ra_type=1 for the new student guide and ra_type=2 for senior shares, each with an empty
         * u_id value. Each strip is then filled cache-first and refreshed from the network.
         */
        public void setData(int position) {
            rl_new_student.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //新生攻略列表
                    String url = MyUrl.ARTICLE_LIST+ "?ra_type=1&u_id=";
                    Intent i = new Intent(context, NewStrategyDetailActivity.class);
                    i.putExtra("url", url);
                    context.startActivity(i);
                }
            });
            rl_brother_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //师兄分享列表
                    String url = MyUrl.ARTICLE_LIST + "?ra_type=2&u_id=";
                    Intent i = new Intent(context, NewStrategyDetailActivity.class);
                    i.putExtra("url", url);
                    context.startActivity(i);
                }
            });

            // 新生攻略
            String url = MyUrl.ARTICLE_LIST + "?ra_type=1&u_id=";
            System.out.println("--新生攻略数据->>"+url);
            // The cache key is the full URL string, the same key the response listener writes. A
            // successful response therefore becomes the instant content of the next bind, and an
            // empty or missing entry skips straight to waiting for the network.
            String saveJson = CacheUtils.getString(context, url);
            if (!TextUtils.isEmpty(saveJson)) {
                processDataNew(saveJson);
            }
            // The request goes out on every bind even after a cache hit, so the strip can render
            // twice: once from cache and once from the fresh response.
            getDataFromNew(url);

            //  师兄分享
            String url2 = MyUrl.ARTICLE_LIST + "?ra_type=2&u_id=";
            System.out.println("--师兄分享数据->>"+url2);
            // Same cache-then-network order as above, keyed by the ra_type=2 URL.
            String saveJson2 = CacheUtils.getString(context, url2);
            if (!TextUtils.isEmpty(saveJson2)) {
                processDataShare(saveJson2);
            }
            getDataFromShare(url2);
        }
    }


    /**
     * 请求--第四个标签新生攻略
     */
    private void getDataFromGl(final String url) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CacheUtils.putString(context, url, s);
                Log.e("TAG", "s新生攻略======--->" + s);
                processDataGl(s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "不成功==" + volleyError.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * 请求--第四个标签新生攻略
     */
    private void getDataFromNew(final String url) {
        // A GET through the shared queue. Volley delivers the listener on the main thread, so
        // processDataNew can touch views directly. On error nothing is rendered, and any cached
        // content already shown stays.
        RequestQueue requestQueue = getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CacheUtils.putString(context, url, s);
                Log.e("TAG", "s新生攻略======--->" + s);
                processDataNew(s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "不成功==" + volleyError.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 请求--第四个标签师兄分享
     */
    private void getDataFromShare(final String url) {
        // The same flow as getDataFromNew, except the response goes to processDataShare and fills
        // the senior share strip.
        RequestQueue requestQueue = getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CacheUtils.putString(context, url, s);
                Log.e("TAG", "s师兄分享======--->" + s);
                processDataShare(s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "不成功==" + volleyError.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }


    // 新生攻略
    private void processDataGl(String json) {
            // Parses the body into StrategyNewsBean, keeps its list in itemss and rebuilds
            // recwImage as a vertical list backed by GlAdapter.
            StrategyNewsBean strategyBean = new Gson().fromJson(json, StrategyNewsBean.class);
            itemss = strategyBean.getData();
                recwImage.setAdapter(new GlAdapter(context, item));
                recwImage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        }

    // 新生攻略
    private void processDataNew(String json) {
            // Malformed JSON returns quietly. Gson yields null for empty input, and that case and
            // a missing data object also return, leaving whatever adapter the strip already had.
            FamousShareNewBean strategyBean;
            try {
                strategyBean = new Gson().fromJson(json, FamousShareNewBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (strategyBean == null || strategyBean.getData() == null) {
                return;
            }
            // Writes the shared item field, then attaches a new horizontal NewStudentAdapter over
            // that list to rec_newStudent.
            item = strategyBean.getData().getData();
            rec_newStudent.setAdapter(new NewStudentAdapter(context, item));
            rec_newStudent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

    }

    // 师兄分享
    private void processDataShare(String json) {
            // Uses the same parsing and early returns as processDataNew, but fills
            // rec_shareBrother; it also reassigns item.
            FamousShareNewBean strategyBean;
            try {
                strategyBean = new Gson().fromJson(json, FamousShareNewBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (strategyBean == null || strategyBean.getData() == null) {
                return;
            }
            item = strategyBean.getData().getData();
            rec_shareBrother.setAdapter(new NewStudentAdapter(context, item));
            rec_shareBrother.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }



    // 自定义 layoutManager，实现能否纵向滑动的控制
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        // 是否支持滑动的标志位
        private boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * The new value takes effect the next time RecyclerView asks canScrollVertically, so it
         * can be toggled after the manager is attached.
         */
        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }
    }

}
