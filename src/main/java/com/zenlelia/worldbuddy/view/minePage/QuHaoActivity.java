/*
 * Lets the user pick a phone area code from a list that is loaded once from the server and
 * narrowed by a search box. parseCodes fills allCodes. filter copies the matching entries into
 * shownCodes. Both the adapter and the item click read shownCodes by position, and filter, the
 * only method that changes shownCodes, always ends by notifying the adapter. Typing refilters on
 * each edit. The load also refilters with the current text, so a search typed before the reply
 * arrives still applies.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Area-code picker for the phone-number forms (login, register, forgot password, bind and
 * change phone). The list comes from MyUrl.COUNTRYURL:
 * {"code":200,"data":[{"country":"中国","areacode":"86"}, ...]}. The tapped entry goes back with
 * result code 2 and "code" = "+" followed by the digits (e.g. "+86"); the callers keep what
 * follows the "+".
 */
public class QuHaoActivity extends AppCompatActivity {

    /** Result code the callers read the chosen area code with. */
    public static final int RESULT_AREA_CODE = 2;

    private ImageView iv_quhao_back;
    private EditText et_quhao_search;
    private ListView lv_quhao;

    /** Every entry as {country, digits}. */
    private final List<String[]> allCodes = new ArrayList<>();
    /** The entries matching the search text, as shown. */
    private final List<String[]> shownCodes = new ArrayList<>();
    private AreaCodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qu_hao);
        iv_quhao_back = (ImageView) findViewById(R.id.iv_quhao_back);
        et_quhao_search = (EditText) findViewById(R.id.et_quhao_search);
        lv_quhao = (ListView) findViewById(R.id.lv_quhao);

        iv_quhao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter has to exist before any filter call, since filter notifies it; the request
        // starts only further down.
        adapter = new AreaCodeAdapter();
        lv_quhao.setAdapter(adapter);
        lv_quhao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownCodes, the filtered list on screen, not allCodes.
                String[] entry = shownCodes.get(position);
                Intent data = new Intent();
                // Stored codes have no "+", so one is added here: the entry {country, "86"}
                // returns "+86".
                data.putExtra("code", "+" + entry[1]);
                // The result is sent with RESULT_AREA_CODE rather than RESULT_OK (-1), so a caller
                // must check for 2.
                setResult(RESULT_AREA_CODE, data);
                finish();
            }
        });
        et_quhao_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters from allCodes, so deleting characters widens the list again.
                filter(s.toString());
            }
        });

        getCodesFromNet();
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    private void getCodesFromNet() {
        OkHttpUtils.get()
                .url(MyUrl.COUNTRYURL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the list stays empty and the user sees no message.
                        Log.e("TAG", "区号请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        parseCodes(response);
                    }
                });
    }

    /** Fills allCodes from the reply. */
    private void parseCodes(String json) {
        // Cleared first, so a repeated reply replaces the entries instead of appending to them.
        allCodes.clear();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray data = object.optJSONArray("data");
            // Any reply other than code 200 with a data array leaves allCodes empty, and the list
            // shows nothing.
            if (object.optInt("code") == 200 && data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String country = item.optString("country");
                    // " +86 " and "86" both become "86". Because stored codes carry no "+", the
                    // "+" added on display and on return is never doubled.
                    String digits = item.optString("areacode").replace("+", "").trim();
                    // Entries whose code is empty after trimming are skipped.
                    if (!TextUtils.isEmpty(digits)) {
                        allCodes.add(new String[]{country, digits});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilds shownCodes using whatever is already in the search box.
        filter(et_quhao_search.getText().toString());
    }

    /** Shows the entries whose country or code contains the text. */
    private void filter(String text) {
        // A "+" in the search text is dropped because stored codes have none. Typing "+86"
        // therefore matches "86", and an empty key shows every entry.
        String key = text == null ? "" : text.trim().replace("+", "");
        shownCodes.clear();
        for (String[] entry : allCodes) {
            // A case-sensitive substring match on the country name or the digits: "8" matches both
            // 86 and 886.
            if (key.isEmpty() || entry[0].contains(key) || entry[1].contains(key)) {
                shownCodes.add(entry);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class AreaCodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return shownCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Rows are recycled through convertView. The two text views are looked up again on
                // each bind.
                view = LayoutInflater.from(QuHaoActivity.this).inflate(R.layout.item_qu_hao, parent, false);
            }
            String[] entry = shownCodes.get(position);
            ((TextView) view.findViewById(R.id.tv_quhao_country)).setText(entry[0]);
            ((TextView) view.findViewById(R.id.tv_quhao_code)).setText("+" + entry[1]);
            return view;
        }
    }
}
