/*
 * Collects one passenger's details for joining a group flight booking and posts them to the
 * server. Names, phone and document number are typed in. The document type and nationality fields
 * are filled only through list dialogs. Nothing is copied into the String fields until the confirm
 * button is tapped. That tap checks the fields in a fixed order and opens a confirmation dialog,
 * and only its positive button sends the request; a response code of 200 closes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage.ticketbuy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 *  机票 团购 参团报名
 */
public class AddCrewActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText et_user_name;
    private EditText et_xing;
    private EditText et_ming;
    private EditText et_telephone;
    private EditText tv_num;
    private TextView tv_dismiss;
    private TextView tv_sure;
    /**
     * These Strings are copies of the view text, taken in onClick just before validation.
     * dataToNet reads them later, so they hold the values as of the last confirm tap.
     */
    private String name;//姓名
    private String onename;//姓
    private String toname;//名
    private String school;
    private String IDCard;//证件号
    /**
     * This field and et_air_num below are TextViews, not EditTexts. Their text is set only by a
     * list dialog opened on tap, so it is either an offered option or the layout's initial text.
     */
    private TextView ed_country;//国籍
    private TextView et_air_num;//证件类型
    private String phone;//电话号码
    private String idCardType;//证件类型
    private String num;
    private String start_time;
    private String country;//国籍
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_crew);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_xing = (EditText) findViewById(R.id.et_xing);
        et_ming = (EditText) findViewById(R.id.et_ming);

        et_air_num = (TextView) findViewById(R.id.et_air_num);
        // Taps on the two picker fields and on both buttons all go to onClick, which dispatches on
        // the view id.
        et_air_num.setOnClickListener(this);
        tv_num = (EditText) findViewById(R.id.tv_num);

        ed_country = (TextView) findViewById(R.id.ed_country);
        ed_country.setOnClickListener(this);

        et_telephone = (EditText) findViewById(R.id.et_telephone);
        tv_dismiss = (TextView) findViewById(R.id.tv_dismiss);
        tv_dismiss.setOnClickListener(this);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    private void dataToNet() {
        // Token and user id come from the local cache. The token travels in the query string,
        // while every other value goes in the POST form body.
        String token = CacheUtils.getString(AddCrewActivity.this, "token");
        String u_id = CacheUtils.getString(AddCrewActivity.this, "u_id");
        Map<String, String> map = new HashMap<>();
        // The type is sent as the fixed value 护照, which is also the only option typeDialogID
        // offers.
        map.put("id_card_type", "护照");
        map.put("id_card_code", IDCard);
        map.put("phone", phone);
        map.put("u_id", u_id);
        map.put("name", name);
        map.put("nameone", onename);
        map.put("nametow", toname);
        // onClick does not check country for emptiness, so a nationality that was never picked is
        // sent as whatever text the field holds.
        map.put("nationality", country);

        String url = MyUrl.TICKET_ADD_CREW + "?token=" + token;
        Log.e("TAG", "机票团购--参团--->" + MyUrl.TICKET_ADD_CREW);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only code 200 closes the screen. Any other code, or a body that is
                            // not JSON or has no "code", leaves the form open and shows a failure
                            // message to the user.
                            if (code == 200) {
                                finish();
                            } else {
                                ToastUtil.showToast(AddCrewActivity.this, "报名失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(AddCrewActivity.this, "报名失败");
                        }
                        Log.e("TAG", "上传时间请求成功-------机票团购--参团------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dismiss:
                finish();
                break;
            case R.id.tv_sure:
                // All values are read first, then checked in order. The first empty one shows its
                // toast and stops the chain, so each tap shows at most one message.
                name = et_user_name.getText().toString();
                onename = et_xing.getText().toString();
                toname = et_ming.getText().toString();

                phone = et_telephone.getText().toString();
                idCardType = et_air_num.getText().toString();
                IDCard = tv_num.getText().toString();
                country = ed_country.getText().toString();

                System.out.println("------->>message--" + "name--" + name + "--onename--" + onename + "--toname--" + toname + "--phone--" + phone + "--school--" +school + "--flight--" + idCardType + "--flight--" + IDCard + "--num--" +num + "--start_time--" + country + "--country--" + IDCard + "--IDCard--");

                if (name.isEmpty()) {
                    ToastUtil.showToast(this, "姓名不能为空");
                } else if (onename.isEmpty()) {
                    ToastUtil.showToast(this, "姓不能为空");
                } else if (toname.isEmpty()) {
                    ToastUtil.showToast(this, "名不能为空");
                } else if (phone.isEmpty()) {
                    ToastUtil.showToast(this, "手机号不能为空");
                } else if (idCardType.isEmpty()) {
                    ToastUtil.showToast(this, "护照不能为空");
                } else if (IDCard.isEmpty()) {
                    ToastUtil.showToast(this, "证件号不能为空");
                } else {
                    // Every checked field is non-empty here; the request itself still waits for
                    // the confirmation dialog.
                    releaseDialog();
                }
                break;
            case R.id.et_air_num: //证件类型
                // The document type list has a single entry, so this dialog can only write 护照 into
                // et_air_num.
                CharSequence[] id = new CharSequence[]{"护照"};
                typeDialogID(id);
                break;

            case R.id.ed_country: //国籍
                final CharSequence[] itesms = new CharSequence[]{"中国", "美国", "英国", "法国", "俄罗斯", "德国", "澳大利亚"};
                typeDialogCountry(itesms);
                break;

            case R.id.tv_school_open_time:
                releaseDialog();
                break;
        }
    }

    /**
     * 发布dialog
     */
    private void releaseDialog() {
        // Confirming calls dataToNet, which reads the fields captured in onClick. Cancelling
        // leaves them captured but unsent, and the next confirm tap captures them again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setTitle("发布"); //设置标题
        builder.setMessage("信息填写完毕确认定制？"); //设置内容
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { //设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dataToNet();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // The handler is empty because AlertDialog buttons dismiss the dialog themselves, so
            // cancelling just returns to the form.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //参数都设置完成了，创建并显示出来
        builder.create();
        builder.show();
    }

    /**
     * 国籍
     *
     * @param items
     */
    private void typeDialogCountry(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("国籍选择");
        // setItems shows a list that closes on tap, and which is the tapped index into items. The
        // label is echoed in a toast and copied into ed_country, where onClick reads it at submit.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(AddCrewActivity.this, "你选择了" + String.valueOf(items[which]), Toast.LENGTH_LONG).show();
                String choice = items[which].toString();
                ed_country.setText(choice);
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 证件类型选择
     *
     * @param items
     */
    private void typeDialogID(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("证件选择");
        // This follows the same pattern as the nationality dialog but writes the chosen type into
        // et_air_num.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(AddCrewActivity.this, "你选择了" + String.valueOf(items[which]), Toast.LENGTH_LONG).show();
                String choice = items[which].toString();
                et_air_num.setText(choice);
            }
        });
        builder.create();
        builder.show();
    }

}
