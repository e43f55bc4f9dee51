/*
 * Edits a list of trip legs, each row showing a label, a day counter and a chosen destination.
 * Per-row state lives in playD (day counts as text) and selectedCities, both indexed by adapter
 * position. They are padded when a row is first bound or picked, and trimmed together with the
 * label list when a row is deleted. Tapping a destination parses a province/city/area JSON asset
 * on a worker thread, with a progress dialog driven through a Handler. It then opens a three-level
 * picker whose choice is stored at the row's index and shown on the row.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ServeAnBean;
import com.zenlelia.worldbuddy.model.AllProvinceInfo;
import com.zenlelia.worldbuddy.view.NumberAddSubView;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ButlerTripAdapter extends RecyclerView.Adapter<ButlerTripAdapter.ViewHolder>{


    /**
     * Trip labels: their size is the row count, and delete removes from this same list object, so
     * the caller's list shrinks too.
     */
    private   List list;
    private  final Context context;
    private  List<ServeAnBean.DataBean> items;
    private  List<String> playD;

    /**
     * The day count of each row, at the row's index; the counters write into it as they change.
     */
    public  List<String> getPlayD() {
        return playD;
    }

    /**
     * Replaces the per-row counts; setData passes each entry to Integer.parseInt, so every entry
     * must be an integer string.
     */
    public  void setPlayD( List<String> playD) {
        this.playD = playD;
    }

    private static final int SHOW_DIALOG = 0;
    private static final int DISMISS_DIALOG = 1;
    private static final int PARSE_PROVINCE_SUCCESS = 2;
    private static final int PARSE_PROVINCE_FAIL = 3;

    /**
     * Picker data in parallel: options2Items.get(p) holds province p's cities and
     * options3Items.get(p).get(c) the areas of city c, so all three share indexes.
     */
    private ArrayList<AllProvinceInfo.AllProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private ProgressDialog progressDialog;

    private int playDay;

    /**
     * A no-argument Handler uses the looper of the thread that builds the adapter; the parser
     * thread sends it codes so the dialog is shown, hidden or followed by a toast there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_DIALOG:
                    if(!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case DISMISS_DIALOG:
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case PARSE_PROVINCE_FAIL:
                    ToastUtil.showToast(context, "获取城市数据失败，请稍后再试");
                    break;
            }
        }
    };

    /**
     * Destination text per row at the row's index, padded with "" for rows not yet picked; the
     * getter returns this live list, not a copy.
     */
    private List<String> selectedCities = new ArrayList<>();

    public List<String> getSelectedCities() {
        return selectedCities;
    }
    public ButlerTripAdapter(Context context, List list) {
        this.context = context;
        this.items=items;
        this.list=list;
        // Created here because the handler's show and dismiss cases call it without a null check.
        progressDialog = new ProgressDialog(context);
        playD=new ArrayList<>();
    }

    @Override
    public ButlerTripAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_butler_trip, parent, false);

        ButlerTripAdapter.ViewHolder viewHolder = new ButlerTripAdapter.ViewHolder(inflate);

        // The holder is kept as the item view's tag because the destination click reads it back
        // from there.
        inflate.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The progress dialog is shown through the handler first, then the asset is read and parsed on
     * a new thread. The picker is opened only from the handler once the lists are ready.
     */
    private void showCityDialog(ViewHolder holder) {
        handler.sendEmptyMessage(SHOW_DIALOG);
        new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<AllProvinceInfo.AllProvinceBean> jsonBean = parseData(getJson("provinceAll.json"));//用Gson 转成实体
                final ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
                final ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();
                // City and area lists are appended in step with province i, keeping the indexes
                // the picker relies on.
                for (int i = 0; i < jsonBean.size(); i++) {

                    ArrayList<String> CityList = new ArrayList<>();
                    ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();     //该省所有城市的地区列表（第三级）

                    for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {    //遍历该省份的所有城市
                        String CityName = jsonBean.get(i).getData().get(c).getName();
                        CityList.add(CityName);
                        ArrayList<String> City_AreaList = new ArrayList<>();    //该城市的所有地区列表
//如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                        if (jsonBean.get(i).getData().get(c).getCity() == null
                                || jsonBean.get(i).getData().get(c).getCity().size() == 0) {
                            City_AreaList.add("");
                        } else {
                            City_AreaList.addAll(jsonBean.get(i).getData().get(c).getCity());
                        }
                        Province_AreaList.add(City_AreaList);
                    }
                    cityItems.add(CityList);
                    areaItems.add(Province_AreaList);
                }
                if (jsonBean.size() > 0&&
                        cityItems.size() > 0 &&
                        areaItems.size() > 0) {//只有在数据大于0的情况下才弹出dialog

                    handler.sendEmptyMessage(DISMISS_DIALOG);
                    // The fields are replaced inside the posted Runnable, so they change on the
                    // handler's thread right before showPickerView reads them.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            options1Items = jsonBean;
                            options2Items = cityItems;
                            options3Items = areaItems;
                            showPickerView(holder);
                        }
                    });

                } else {
                    ToastUtil.showToast(context, "数据加载失败，请稍后再试");
                    handler.sendEmptyMessage(DISMISS_DIALOG);
                    handler.sendEmptyMessage(PARSE_PROVINCE_FAIL);
                }
            }
        }).start();

    }


    private void showPickerView(final ViewHolder viewHolder) {
        // The picked text joins the province, city and area names with no separator; a city with
        // no areas contributes the padded "" as its area.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
//返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);

                // Stored at the row's index; rows not yet picked hold "".
                int row = viewHolder.getAdapterPosition();
                // A holder no longer bound reports NO_POSITION, so the choice is shown on it but
                // not stored. Otherwise the list is padded first: with size 1 and row 3, indexes 1
                // to 3 get "" and index 3 is then set.
                if (row != RecyclerView.NO_POSITION) {
                    while (selectedCities.size() <= row) {
                        selectedCities.add("");
                    }
                    selectedCities.set(row, tx);
                }
                Toast.makeText(context, tx, Toast.LENGTH_SHORT).show();


                viewHolder.setSelectedText(tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // All three levels come from the fields assigned just before this call in showCityDialog.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();

    }
    /**
     * Copies every province from the parsed wrapper into a new list that showCityDialog walks by
     * index.
     */
    public ArrayList<AllProvinceInfo.AllProvinceBean> parseData(String result) {//Gson 解析
        ArrayList<AllProvinceInfo.AllProvinceBean> detail = new ArrayList<>();
        AllProvinceInfo allProvinceInfo = new Gson().fromJson(result, AllProvinceInfo.class);
        for (AllProvinceInfo.AllProvinceBean allProvinceBean : allProvinceInfo.getAll_province()) {
            detail.add(allProvinceBean);
        }
        return detail;
    }
    /**
     * Lines are joined without newlines, which JSON treats as whitespace; on an IOException the
     * text read so far is returned and the reader is still closed in finally.
     */
    private String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_trip;
        private TextView tv_order_place;
        private ImageButton btn_delete_trip;
        private RelativeLayout rl_destination;
        private NumberAddSubView playNum;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_trip = (TextView) itemView.findViewById(R.id.tv_trip);
            btn_delete_trip = (ImageButton) itemView.findViewById(R.id.btn_delete_trip);
            rl_destination = (RelativeLayout) itemView.findViewById(R.id.rl_destination);
            playNum = (NumberAddSubView) itemView.findViewById(R.id.number_add_sub_view2);

            tv_order_place= (TextView) itemView.findViewById(R.id.tv_order_place);
        }
        public void setSelectedText(String text) {
            if (tv_order_place != null) {
                tv_order_place.setText(text);
            }
        }

        /**
         * playDay is read from the counter at bind time; the counter and the destination then show
         * the row's entries in playD and selectedCities, and playD follows the counter.
         */
        public void setData(final int position) {
            rl_destination.setTag(position);

            playDay=playNum.getValue();

            // playD is padded with "0" so every bound row has a count, and the stored value
            // replaces whatever the recycled counter last showed.
            while (playD.size() <= position) {
                playD.add("0");
            }
            playNum.setValue(Integer.parseInt(playD.get(position)));
            // A row with no stored city gets empty text, so a recycled holder does not keep
            // another row's destination.
            setSelectedText(position < selectedCities.size() ? selectedCities.get(position) : "");
            // Both buttons store the counter's new value as text at this row's index, using the
            // position captured in this bind.
            playNum.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
                @Override
                public void onAddNumberClick(View view, int value) {
                    playD.set(position, value + "");
                }

                @Override
                public void onSubNumberClick(View view, int value) {
                    playD.set(position, value + "");
                }
            });

            // Entries are cast to String, so the list given to the constructor must hold strings.
            tv_trip.setText("行程"+((String) list.get(position)));

            // The first row never shows a delete button, and the click handler repeats the
            // position check.
            if ( position<1){
                btn_delete_trip.setVisibility(View.GONE);
            } else {
                btn_delete_trip.setVisibility(View.VISIBLE);
            }

            btn_delete_trip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 1) {
                        // Labels, cities and counts are removed at the same index so later rows
                        // shift down together. The size checks cover rows whose entries were never
                        // padded.
                        list.remove(position);
                        if (position < selectedCities.size()) {
                            selectedCities.remove(position); // 重要！！！在删除项目时，还要删除相应的城市
                        }
                        if (position < playD.size()) {
                            playD.remove(position);
                        }
                        // A full refresh rebinds every row, which renews the positions captured by
                        // the listeners after the shift.
                        notifyDataSetChanged();
                    }
                }
            });
                rl_destination.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was set in onCreateViewHolder to this same holder, so the picker
                        // result goes back to the tapped row.
                        showCityDialog((ViewHolder) ViewHolder.this.itemView.getTag());
                    }
                });

        }

    }


}
