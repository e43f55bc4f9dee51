/*
 * Drives the RecyclerView of a custom-service detail screen as exactly four fixed rows, with one
 * view type per position from 0 to 3. Row 1 builds a five-tab pager of image-and-text fragments.
 * Row 3 starts a project-list request and sets up ordering in one of two ways: a direct order
 * button carrying the price passed to the constructor, or, when that price is empty, a price
 * detail dialog and a selectable service dialog. Every request goes through dataToNetProject,
 * whose mode code picks the parser. The parsers and dialogs share adapter fields such as item,
 * dialog, tv_price_low and the running selection totals. The customer-service icon opens a confirm
 * dialog that checks the call permission before dialing.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ServiceProjectBean;
import com.zenlelia.worldbuddy.controller.adapter.TabLayoutVPAdapter;
import com.zenlelia.worldbuddy.controller.fragment.NewStudentAirFragment;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.CustomServiceDetailActivity;
import com.zenlelia.worldbuddy.view.homepage.ServiceOrderMessageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 描述：定制服务适配器
 */

public class CustomServiceAdapter extends RecyclerView.Adapter<CustomServiceAdapter.ViewHolderBase> {

    /**
     * Holds the constructor's Context cast to the activity. It is used for inflating views and
     * building dialogs, for the support fragment manager and for permission calls, so callers must
     * pass a CustomServiceDetailActivity.
     */
    private CustomServiceDetailActivity context;
    /**
     * These views belong to the row at position 1. They are stored on the adapter by
     * TwoViewHolder's constructor because only that one row uses them.
     */
    private TabLayout tabFragmentread;
    private ViewPager viewPager;
    private TabLayoutVPAdapter fragmentReadAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;

    private NewStudentAirFragment newStudentAirFrg;
    private NewStudentAirFragment newStudentAirFrg2;
    private NewStudentAirFragment newStudentAirFrg3;
    private NewStudentAirFragment newStudentAirFrg4;
    private NewStudentAirFragment newStudentAirFrg5;
    private String token;
    private RecyclerView rl_detail;
    /**
     * Latest project list. Each parser and each dialog overwrites it, so it always reflects the
     * most recent response.
     */
    private List<ServiceProjectBean.DataBeanX.DataBean> item;
    private ServiceProjectBean.DataBeanX itemss;
    private Button btn_quxiao;
    private Button btn_order;
    private TextView tv_quxiao;
    private TextView tv_price_low;
    private TextView tv_price_all;
    /**
     * Only the most recently built dialog. The cancel and order listeners dismiss whatever this
     * field holds when they are clicked.
     */
    private Dialog dialog;
    private List<String> prices;
    /**
     * Scratch values for the price sum in processDataGl1. all is reset to zero before each sum, so
     * repeated binds do not add up across requests.
     */
    int countP;
    int all;
    /**
     * An empty string selects the customizing flow in FourViewHolder. Any other value selects the
     * direct order flow.
     */
    private String price;

    /**
     * Stores the values only. The id and item_id fields, declared further down, are forwarded as
     * extras when the direct order button is pressed.
     */
    public CustomServiceAdapter(Context context, String price, String token, String id, List<String> item_id) {
        this.context = (CustomServiceDetailActivity) context;
        this.price = price;
        this.token = token;
        this.id = id;
        this.item_id = item_id;
    }

    /**
     * Types 2 and 3 inflate the same price layout but get different holders. Type 2's holder binds
     * nothing, while type 3's holder looks up the order views. getItemCount limits positions to
     * 0–3, so only these four types arise.
     */
    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderBase viewHolderBase = null;
        if (viewType == 0) {
            View oneView;
            oneView = LayoutInflater.from(context).inflate(R.layout.item_custom_about_us, parent, false);
            viewHolderBase = new OneViewHolder(oneView);
        } else if (viewType == 1) {
            View twoView;
            twoView = LayoutInflater.from(context).inflate(R.layout.item_service_introduce, parent, false);
            viewHolderBase = new TwoViewHolder(twoView);
        } else if (viewType == 2) {
            View threeView;
            threeView = LayoutInflater.from(context).inflate(R.layout.item_price_introduce, parent, false);
            viewHolderBase = new ThreeViewHolder(threeView);
        } else if (viewType == 3) {
            View fourView;
            fourView = LayoutInflater.from(context).inflate(R.layout.item_price_introduce, parent, false);
            viewHolderBase = new FourViewHolder(fourView);
        }
        return viewHolderBase;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        // getItemViewType is evaluated again for each branch. The cast in each branch matches the
        // holder that onCreateViewHolder built for the same type.
        if (getItemViewType(position) == 0) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            //设置数据
            oneViewHolder.setOneData(position);
        } else if (getItemViewType(position) == 1) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            //设置数据
            twoViewHolder.setTwoData(position);
        } else if (getItemViewType(position) == 2) {
            ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
            //设置数据
            threeViewHolder.setData(position);
        } else if (getItemViewType(position) == 3) {
            FourViewHolder fourViewHolder = (FourViewHolder) holder;
            //设置数据
            fourViewHolder.setData(position);
        }
    }

    /**
     * Position n maps to type n for positions 0 to 3. The fallback to super is not reached while
     * getItemCount stays at 4.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 1;
        } else if (position == 2) {
            type = 2;
        } else if (position == 3) {
            type = 3;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    /**
     * The row count is fixed and does not depend on any data. Adding a row needs a new type here
     * and in both switch-like methods above.
     */
    @Override
    public int getItemCount() {
        return 4;
    }

    /**
     * A shared base type, so the adapter can be declared with a single holder class while each row
     * has its own subclass.
     */
    class ViewHolderBase extends RecyclerView.ViewHolder {
        public ViewHolderBase(View itemView) {
            super(itemView);
        }
    }

    class OneViewHolder extends ViewHolderBase {

        public OneViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Row 0 binds nothing, so it shows its inflated layout as it is.
         */
        public void setOneData(int position) {
        }
    }

    class TwoViewHolder extends ViewHolderBase {

        private RelativeLayout rl_application;
        private RecyclerView recItemImage;

        public TwoViewHolder(View itemView) {
            super(itemView);
            tabFragmentread = (TabLayout) itemView.findViewById(R.id.tab_fragmentread);
            viewPager = (ViewPager) itemView.findViewById(R.id.vp_fragmentread);
        }

        /**
         * Each bind builds five fresh fragments and titles. Fragment i pairs with title i in the
         * two parallel lists that TabLayoutVPAdapter receives.
         */
        public void setTwoData(int position) {

            //新生接机
            list_fragment = new ArrayList<>();
            list_title = new ArrayList<>();
            // The two full-width spaces put before each string indent the first line of the
            // fragment's text.
            newStudentAirFrg = NewStudentAirFragment.newInstance(R.drawable.jieji, "　　" + context.getString(R.string.jieji));
            newStudentAirFrg2 = NewStudentAirFragment.newInstance(R.drawable.peitong, "　　" + context.getString(R.string.xiaoyuan));
            newStudentAirFrg3 = NewStudentAirFragment.newInstance(R.drawable.wupin, "　　" + context.getString(R.string.wupin));
            newStudentAirFrg4 = NewStudentAirFragment.newInstance(R.drawable.kapian, "　　" + context.getString(R.string.kapian));
            newStudentAirFrg5 = NewStudentAirFragment.newInstance(R.drawable.zhusu, "　　" + context.getString(R.string.zhusu));
            list_fragment.add(newStudentAirFrg);
            list_fragment.add(newStudentAirFrg2);
            list_fragment.add(newStudentAirFrg3);
            list_fragment.add(newStudentAirFrg4);
            list_fragment.add(newStudentAirFrg5);
            // list_title is created a second time here, which replaces the empty list made a few
            // lines above before any title is added.
            list_title = new ArrayList<>();
            list_title.add("新生接机");
            list_title.add("入学陪同");
            list_title.add("物品购买");
            list_title.add("卡片办理");
            list_title.add("临时住宿");

            // With fixed mode the five tabs share the bar's width and do not scroll.
            tabFragmentread.setTabMode(TabLayout.MODE_FIXED);
            tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(0)));
            tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(1)));
            tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(2)));
            tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(3)));
            tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(4)));
            // The pages are managed by the activity's support fragment manager rather than a child
            // manager.
            fragmentReadAdapter = new TabLayoutVPAdapter(context.getSupportFragmentManager(), list_fragment, list_title);
            viewPager.setAdapter(fragmentReadAdapter);
            tabFragmentread.setupWithViewPager(viewPager);
            // A limit of 6 is more than the five pages, so every page stays alive once it has been
            // created.
            viewPager.setOffscreenPageLimit(6);
        }
    }

    class ThreeViewHolder extends ViewHolderBase {

        private RecyclerView recTwImage;

        public ThreeViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {

        }
    }

    class FourViewHolder extends ViewHolderBase {
        private LinearLayout ll_price_detail;
        private TextView tv_name;
        private LinearLayout ll_order;
        private Button btn_order_service;
        private ImageView img_kefu;

        public FourViewHolder(View itemView) {
            super(itemView);
            // tv_price_low is kept on the adapter so processDataGl1 can write the total there when
            // the response arrives later.
            tv_price_low = (TextView) itemView.findViewById(R.id.tv_price_low);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_order = (LinearLayout) itemView.findViewById(R.id.ll_order);
            ll_price_detail = (LinearLayout) itemView.findViewById(R.id.ll_price_detail);
            btn_order_service = (Button) itemView.findViewById(R.id.btn_order_service);
            img_kefu = (ImageView) itemView.findViewById(R.id.img_kefu);
        }

        public void setData(int position) {
            // Mode 1 starts on every bind. The sum appears only after the response has been
            // parsed.
            dataToNetProject(1);
            img_kefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("----telephone->>telephone");
                    telephone();
                }
            });
            tv_name.setText("预定须知");
            ll_order.setVisibility(View.VISIBLE);
            // Non-empty price: the detail row is hidden and the button opens the order screen
            // directly with price, idOne and the id list. Empty price: the button is relabeled and
            // opens the selection dialog (mode 3), and the detail row opens the price detail
            // dialog (mode 2).
            if (!price.equals("")) {
                ll_price_detail.setVisibility(View.GONE);
                btn_order_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ServiceOrderMessageActivity.class);
                        i.putExtra("price", price);
                        // String concatenation turns a null id into the text "null" instead of a
                        // missing extra.
                        i.putExtra("idOne", "" + id);
                        i.putStringArrayListExtra("id", (ArrayList<String>) item_id);
                        context.startActivity(i);
                    }
                });
            } else {
                btn_order_service.setText("定制服务");
                btn_order_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataToNetProject(3);
                    }
                });
                ll_price_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataToNetProject(2);
                    }
                });
            }
        }
    }

    /**
     * 发送网络请求
     */
    private void dataToNetProject(final int mode) {
        Map<String, String> map = new HashMap<String, String>();
        String url;
        // The token travels as a query parameter in the URL. The map stays empty, so no other data
        // is added to the request.
        url = MyUrl.PROJECT_LIST + "?" + "token=" + token;
        Log.e("TAG", "项目列表--->" + MyUrl.PROJECT_LIST);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // A malformed response or a non-numeric price fails inside the parser, is printed
                // here and is reported with a short toast. The screen keeps its previous text and
                // no dialog opens.
                try {
                    // mode is a code, not an adapter position. 1 sums all project
                    // prices into tv_price_low, 2 shows the price detail dialog, and 3 shows the
                    // selectable service dialog. Any other value only logs the response.
                    if (mode == 1) {
                        processDataGl1(response);
                    } else if (mode == 2) {
                        processDataGl(response);
                    } else if (mode == 3) {
                        processDataGl3(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
                // This runs after either branch, so the raw response is logged even when parsing
                // failed.
                Log.e("TAG", "上传时间请求成功-------项目列表------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged. No toast appears and nothing on screen changes.
                Log.e("TAG", "项目列表请求失败--->" + e.getMessage());
            }

        });

    }

    /**
     * 解析数据1
     */
    private void processDataGl1(String response) {
        // Example: prices "120", "80" and "50" give all = 250, and the label shows "$250". An
        // empty list shows "$0". A non-numeric price throws out of the loop, so the label keeps
        // its old text.
        Gson gson = new Gson();
        ServiceProjectBean serviceProjectBean = gson.fromJson(response, ServiceProjectBean.class);
        item = serviceProjectBean.getData().getData();
        //尝试价格
        prices = new ArrayList<String>();
        all = 0;
        for (int i = 0; i < item.size(); i++) {
            // prices collects the raw strings, but only the sum is displayed.
            prices.add(item.get(i).getPrice());
            countP = Integer.parseInt(item.get(i).getPrice());
            all = all + countP;
        }
        tv_price_low.setText("$" + all);
    }

    /**
     * 解析数据2
     */
    private void processDataGl(String response) {
        Gson gson = new Gson();
        ServiceProjectBean serviceProjectBean = gson.fromJson(response, ServiceProjectBean.class);
        // itemss keeps the whole data wrapper, and the dialog takes its inner list from it.
        itemss = serviceProjectBean.getData();
        showListDialog(itemss);
    }

    /**
     * 解析数据3
     */
    private void processDataGl3(String response) {
        Gson gson = new Gson();
        ServiceProjectBean serviceProjectBean = gson.fromJson(response, ServiceProjectBean.class);
        itemss = serviceProjectBean.getData();
        showListDialog2(itemss);

    }

    /**
     * 显示Dialog  2
     */
    private void showListDialog(ServiceProjectBean.DataBeanX itemss) {
        // item is replaced with the list shown in the dialog. PriceDetailAdapter shows one row per
        // entry.
        item = itemss.getData();
        //构造器
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //  填充器
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_price_details, null);
        //获取控件
        rl_detail = (RecyclerView) dialogView.findViewById(R.id.rl_detail);
        btn_quxiao = (Button) dialogView.findViewById(R.id.btn_quxiao);
        //设置适配器
        rl_detail.setAdapter(new PriceDetailAdapter(context, item));
        rl_detail.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // 将布局设置给Dialog
        dialog.setContentView(dialogView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // The current window attributes are copied first, so only the width and height change and
        // the rest stay as they are.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        //复制窗体属性
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //显示dialog
        dialog.show();
        //一定要在show()后面，不然不能设置属性
        dialogWindow.setAttributes(lp);
        // The cancel button closes the dialog held in the dialog field, which is the one just
        // shown.
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * priceO is the last parsed price and priceT is the running total of selected services in the
     * selection dialog.
     */
    int priceO = 0;
    int priceT = 0;
    /**
     * serviceId and servicePrice track the current selection. itemPrice and itemId are parallel
     * lists where index i describes item i.
     */
    private List<String> serviceId;
    private List<String> servicePrice;
    private List<String> itemPrice;
    private List<String> itemId;
    /**
     * id and item_id come from the constructor and are used only by the direct order button.
     */
    private String id;
    private List<String> item_id;

    /**
     * 显示Dialog  3
     */
    private void showListDialog2(ServiceProjectBean.DataBeanX itemss) {
        item = itemss.getData();
        //构造器
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //  填充器
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_order_service, null);
        //获取控件
        tv_quxiao = (TextView) dialogView.findViewById(R.id.tv_quxiao);
        rl_detail = (RecyclerView) dialogView.findViewById(R.id.rl_detail);
        tv_price_all = (TextView) dialogView.findViewById(R.id.tv_price_all);
        btn_order = (Button) dialogView.findViewById(R.id.btn_order);
        // Selections and the total are reset each time the dialog opens, so an earlier dialog's
        // choices do not carry over.
        servicePrice = new ArrayList<String>();
        serviceId = new ArrayList<String>();
        priceT = 0;
        // Sends the running total as a string together with the selected ids. Unlike the direct
        // path, no idOne extra is added.
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ServiceOrderMessageActivity.class);
                i.putExtra("price", "" + priceT);
                i.putStringArrayListExtra("id", (ArrayList<String>) serviceId);
                context.startActivity(i);
                dialog.dismiss();
            }
        });
        // Both lists are built in item order, so the adapter can look up the price and id for a
        // position using the same index.
        itemPrice = new ArrayList<String>();
        for (int i = 0; i < item.size(); i++) {
            itemPrice.add("" + item.get(i).getPrice());
        }
        itemId = new ArrayList<String>();
        for (int i = 0; i < item.size(); i++) {
            itemId.add("" + item.get(i).getId());
        }

        //设置适配器
        ChoiceDetailAdapter choiceDetailAdapter = new ChoiceDetailAdapter(context, item, itemPrice, itemId);
        rl_detail.setAdapter(choiceDetailAdapter);
        // Services are laid out in a grid of three columns.
        rl_detail.setLayoutManager(new GridLayoutManager(context, 3));
        choiceDetailAdapter.setOnItemClickListener(new ChoiceDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean states, String price, String id) {

                //选中
                if (states) {
                    servicePrice.add(price);
                    serviceId.add(id);
                    System.out.println("---->>state" + states);
                    priceO = Integer.parseInt(price);
                    priceT = priceT + priceO;
                    System.out.println("---->>priceO" + priceT);
                } else {
                    servicePrice.remove(price);
                    serviceId.remove(id);
                    System.out.println("---->>state" + states);
                    priceO = Integer.parseInt(price);
                    if (priceO > 0) {
                        priceT = priceT - priceO;
                        System.out.println("---->>priceO" + priceT);
                    }
                }
                // The total label is refreshed after every toggle, whether the service was
                // selected or deselected.
                tv_price_all.setText("$" + priceT);
            }
        });

        // 将布局设置给Dialog
        dialog.setContentView(dialogView);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        //复制窗体属性
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //显示dialog
        dialog.show();
        //一定要在show()后面，不然不能设置属性
        dialogWindow.setAttributes(lp);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Request code passed to requestPermissions to tag the call-permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * On confirm there are three cases. Permission missing and a rationale is due: a toast appears
     * and the app's settings page opens. Permission missing otherwise: permission is requested and
     * no call is made. Permission granted: CallPhone dials. The dialog is dismissed in every case.
     */
    private void telephone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("            客服电话:" + "010-55501234");
        builder.setNegativeButton("     取消                ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认                   ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(context, new String[]
                                        {Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    CallPhone();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * ACTION_CALL starts the call directly, without stopping at the dialer. It needs the
     * CALL_PHONE permission that telephone checks before calling this method.
     */
    private void CallPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "010-55501234");
        intent.setData(data);
        context.startActivity(intent);
    }
}
