/*
 * Lets the user edit a grid of up to nine album photos handed in by the caller, then saves the
 * resulting URL list to the server. onCreate reads a field key and a URL list from the intent and
 * binds the non-empty URLs to a four-column grid through ImagePickerAdapter. Tapping the add cell
 * opens a camera/album dialog that launches the image picker. Picked images are uploaded by
 * setImgByStr, whose response swaps their paths for server URLs before they join the grid and
 * listimg. A preview can remove images, after which both lists are rebuilt from the preview
 * result, and saving posts listimg as a JSON array and finishes.
 */
package com.zenlelia.worldbuddy.view.newpersonDetailsPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ImageUpdateBean;
import com.zenlelia.worldbuddy.imageup.ImagePickerAdapter;
import com.zenlelia.worldbuddy.imageup.SelectDialog;
import com.zenlelia.worldbuddy.imageup.imageloader.GlideImageLoader;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalAlbumActivity extends AppCompatActivity implements View.OnClickListener,ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position value that onItemClick treats as a tap on the add cell rather than on a photo.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Picker launches return under this code and their result is uploaded. REQUEST_CODE_PREVIEW8
     * comes back from previewing the "life" grid. REQUEST_CODE_PREVIEW is used for other names and
     * is not handled in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT8 = 107;
    public static final int REQUEST_CODE_PREVIEW = 108;
    public static final int REQUEST_CODE_PREVIEW8 = 115;
    /**
     * Upper bound on the grid size, used for the adapter, the picker's limit and the over-count
     * check in onActivityResult.
     */
    private int maxImgCount = 9;
    private ImagePickerAdapter adapter_life;
    private RecyclerView rl_personal;
    /**
     * Grid items for the "life" album; the same list is handed to the adapter at construction and
     * again through setImages.
     */
    private ArrayList<ImageItem> selImageList8;
    /**
     * URLs from the most recent upload response, assigned before its code is checked.
     */
    private List<String> imgUrl;
    private TextView tv_save;
    private ImageView iv_back;
    /**
     * Taken from the intent and used as the form field name under which the URL array is saved.
     */
    private String topImg;

    /**
     * Last list returned by the picker or the preview screen.
     */
    ArrayList<ImageItem> images = null;

    /**
     * URL list that is saved; starts as the intent's "img" extra and is extended by uploads and
     * rebuilt by previews.
     */
    private List<String> listimg;

    /**
     * Static, so every instance of this activity shares one queue.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_album);
        topImg = getIntent().getStringExtra("topImg");
        listimg = getIntent().getStringArrayListExtra("img");

        // Must run after listimg is read, because the grid is seeded from it.
        initWidget();
        initImagePicker();
    }

    /**
     * Configures the shared ImagePicker singleton; its settings persist across launches, and the
     * selection limit set here is overwritten before each launch in onItemClick.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);// 允许裁剪
        imagePicker.setSaveRectangle(true);// 是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);// 限制选择数量
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // Crop frame of 800x800 and saved output of 1000x1000 pixels.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_personal = (RecyclerView) findViewById(R.id.rl_personal);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        //个人生活照
        selImageList8 = new ArrayList<>();
        // Null or empty URLs are skipped, so an extra of ["a", "", "b"] gives a grid of two items
        // while listimg still holds three strings until a preview result rebuilds it.
        if(listimg!= null && listimg.size()>0){
            for (String image:listimg) {
                if(!TextUtils.isEmpty(image)){
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = image;
                    selImageList8.add(imageItem);
                }
            }
        }
        // The "life" tag given below is passed back as the name argument of onItemClick, which
        // selects the branch in each switch.
        adapter_life = new ImagePickerAdapter(this, selImageList8, maxImgCount);
        adapter_life.setOnItemClickListener(this, "life");
        rl_personal.setLayoutManager(new GridLayoutManager(this, 4));
        rl_personal.setHasFixedSize(true);
        rl_personal.setAdapter(adapter_life);
    }

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    @Override
    public void onItemClick(View view, int position,String name) {
        // Any position other than IMAGE_ITEM_ADD is the index of a photo in the grid.
        switch (position) {

            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                //图片选择监听回调的dialog
                List<String> names = new ArrayList<>();
                // Dialog rows map to positions 0 (camera) and 1 (album) in the listener below.
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                switch (name) {
                                    case "life":
                                        // The limit shrinks by the photos already in the grid,
                                        // e.g. 9 - 6 = 3 more may be picked.
                                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList8.size());
                                        Intent intentTake = new Intent(PersonalAlbumActivity.this, ImageGridActivity.class);
                                        // Tells ImageGridActivity to open the camera directly
                                        // instead of the gallery grid.
                                        intentTake.putExtra("TAKE",true);
                                        startActivityForResult(intentTake, REQUEST_CODE_SELECT8);
                                        break;
                                }
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                switch (name) {
                                    case "life":
                                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList8.size());
                                        Intent intentAlbum = new Intent(PersonalAlbumActivity.this, ImageGridActivity.class);
                                        startActivityForResult(intentAlbum, REQUEST_CODE_SELECT8);
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                },names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview opens at the tapped photo.
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                switch (name) {
                    case "life":
                        // Passes the adapter's current list, so the preview result reflects
                        // deletions against what the grid shows.
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter_life.getImages());
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW8);
                        break;
                    default:
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                        break;
                }
                break;
        }
    }

    /**
     * Sends every picked file in one multipart POST and, on a "200" reply, adds them to the grid.
     * upfile must be non-empty, since its first item is read before the loop. codeImg picks which
     * list receives the result; only REQUEST_CODE_SELECT8 is acted on.
     */
    public void setImgByStr(final ArrayList<ImageItem> upfile, final int codeImg) {
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        List<File> files = new ArrayList<>();
        List<String> filename = new ArrayList<>();

        //检查第一张图片是否存在
        File file = new File(upfile.get(0).path);
        if (!file.exists()) {
            ToastUtil.showToast(this, "文件不存在，请修改文件路径");
        }
        System.out.println("----upfile>>"+upfile.get(0).path);
        // The token travels in the query string, not as a form field.
        String photoUrl = MyUrl.IMAGE_UPLODE_NEW+"?token="+token;
        Log.e("TAG","联网请求地址-------------"+MyUrl.IMAGE_UPLODE_NEW);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(photoUrl);
        //多张图片上传
        for (int i = 0; i < upfile.size(); i++) {
            files.add(new File(upfile.get(i).path));
            filename.add(files.get(i).getName());
            // All files share the field name "upfile[]", each with its own file name, in selection
            // order.
            builder.addFile("upfile[]",filename.get(i),files.get(i));
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG","请求失败--->"+e.getMessage());
                ToastUtil.showToast(PersonalAlbumActivity.this, "上传失败，请稍候再试");
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG","图片请求成功------------------->"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // The body is parsed twice: JSONObject for the code and Gson for the URL list.
                    ImageUpdateBean imageUpdateBean = new Gson().fromJson(response,ImageUpdateBean.class);
                    imgUrl = imageUpdateBean.getUrls();
                    // The code is compared as a string, so a numeric 200 in the JSON still matches
                    // after getString.
                    if (code.equals("200")) {
                        Toast.makeText(PersonalAlbumActivity.this, "图片正在上传", Toast.LENGTH_SHORT).show();
                        //添加生活照
                        if (codeImg == REQUEST_CODE_SELECT8) {
                            // Runs only when the server code is "200". listimg gains the returned
                            // URLs, and the grid the items of this upload, now pointing at those
                            // URLs, so a list rebuilt after a preview keeps them. Any other code, or
                            // a parse exception, leaves both lists unchanged.
                            for (int i = 0; i < upfile.size(); i++) {
                                // URLs are paired with items by index, so the i-th returned URL
                                // replaces the i-th picked path.
                                upfile.get(i).path = imgUrl.get(i);
                            }
                            // Takes only as many URLs as files were sent, e.g. three files keep
                            // the first three URLs.
                            listimg.addAll(imgUrl.subList(0, upfile.size()));
                            selImageList8.addAll(upfile);
                            adapter_life.setImages(selImageList8);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PersonalAlbumActivity.this, "上传失败，请稍候再试");
                }
            }
        });
    }

    /**
     * 图片回调监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are told apart first by result code: RESULT_CODE_ITEMS comes from the picker,
        // RESULT_CODE_BACK from the preview screen.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if (data != null && requestCode == REQUEST_CODE_SELECT8) {//个人生活照
                //添加图片返回
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // E.g. 7 in the grid plus 3 picked is 10, above 9, so a toast is shown and
                    // nothing is uploaded.
                    if (images.size() + selImageList8.size() > maxImgCount) {
                        ToastUtil.showToast(this, "图片数量超出9张，请重新选择");
                    }else{
                        // The grid is not touched here; the new items join only in the upload's
                        // success callback.
                        setImgByStr(images, REQUEST_CODE_SELECT8);
                    }
                }
            }
        }else if(resultCode == ImagePicker.RESULT_CODE_BACK){
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW8) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview list replaces the grid wholesale, so removals made there take
                    // effect.
                    selImageList8.clear();
                    selImageList8.addAll(images);
                    adapter_life.setImages(selImageList8);

                    // listimg is rebuilt from item paths; uploaded items already carry server
                    // URLs, and seeded items carry the URLs they came with.
                    listimg.clear();
                    for (int i = 0; i < images.size(); i++) {
                        String url = images.get(i).path;
                        System.out.println("url33333----"+url);
                        listimg.add(url);
                    }
                }
            }
        }
        // The superclass call comes after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts u_type, token and the album JSON under the topImg key, then finishes on both success
     * and error.
     */
    private void sentDataToNet() {
        String token = CacheUtils.getString(this, "token");
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        // One Volley queue is created on first save and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG","相册修改成功=="+s);
                        // Success keeps result code 2 set in onClick.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG","相册修改不成功=="+volleyError.getMessage());
                PersonalAlbumActivity.this.setResult(RESULT_CANCELED);
                ToastUtil.showToast(PersonalAlbumActivity.this, "保存失败，请稍候再试");
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // getParams runs when Volley builds the body, so listimg is read at send time, not
                // when this request is created.
                String u_type = CacheUtils.getString(PersonalAlbumActivity.this, "u_type");
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < listimg.size(); i++) {
                    String url = listimg.get(i);
                    jsonArray.put(url);
                }
                Map<String, String> map = new HashMap<>();
                map.put("u_type", u_type);
                map.put("token", token);
                // E.g. a listimg of u1 and u2 is sent as the JSON text of a two-element array
                // under the caller's key.
                map.put(topImg, jsonArray.toString());
                return map;
            }
        };
        requestQueue.add(mStringRequest);
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass.
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Back finishes without sending anything.
                this.finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent();
                // Result code 2 is set before the request is sent. The activity finishes on both
                // the success and the error callback; on error the result becomes RESULT_CANCELED.
                PersonalAlbumActivity.this.setResult(2, intent);
                sentDataToNet();
                break;
        }
    }
}
