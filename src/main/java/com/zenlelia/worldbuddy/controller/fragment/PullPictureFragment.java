/*
 * Lets the user pick up to maxImgCount images from the camera or gallery into a four-column grid.
 * Each pick uploads the whole selection as one multipart POST and stores the returned URLs. The
 * grid keeps three parallel lists in step: selImageList8 holds the local images the adapter shows,
 * imgUrl holds the server URLs by the same position, and listimg holds paths. Long-press deletion
 * and the preview screen both edit these lists. The next button requires a description and at
 * least one uploaded URL, then passes the URL list to NewFamousDetailReleaseActivity.
 * sentDataToNet posts imagesList8 through Volley.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousDetailReleaseActivity;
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

/**
 * 功能:上传图片
 */

public class PullPictureFragment extends Fragment implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Both the grid capacity and the picker limit; each time the picker opens, the limit shrinks
     * by the number already chosen.
     */
    private int maxImgCount = 8;
    /**
     * Position the adapter reports for the add tile; onItemClick treats it as "open picker" and
     * every other position as "preview".
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_PREVIEW = 108;
    /**
     * Results for both camera and gallery picks arrive under this code in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT8 = 107;
    /**
     * Preview results under this code are used to sync the lists after deletions made in the
     * preview screen.
     */
    public static final int REQUEST_CODE_PREVIEW8 = 115;

    private ImagePickerAdapter adapter_life;
    /**
     * Its value becomes the form-field name that sentDataToNet uses for the image array.
     */
    private String topImg;
    private TextView tv_save;
    /**
     * The same instance is handed to the adapter, and the code mutates it in place (addAll, clear,
     * remove) before calling setImages.
     */
    private ArrayList<ImageItem> selImageList8;
    /**
     * Set only when an upload for REQUEST_CODE_SELECT8 returns code "200"; sentDataToNet reads it.
     */
    private List<String> imagesList8;
    private ImageView iv_back;
    private List<String> listimg;
    private EditText edt_introduce;
    private String image;
    private Button btn_next;
    private RecyclerView rl_personal;

    /**
     * Server URLs, expected to line up by index with selImageList8. It is null after a failed
     * upload and is replaced completely by each successful one.
     */
    private List<String> imgUrl;
    private List<String> album;
    /**
     * Holds the most recent batch returned by the picker or the preview screen.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pull_picture, container, false);
        initWidget(v);
        initImagePicker();
        return v;
    }

    //初始化上传图片，剪裁图片
    private void initImagePicker() {
        // ImagePicker is a process-wide singleton, so these settings persist for other screens
        // too; onItemClick overwrites the select limit before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setCrop(true);//允许裁剪
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);//选中数量
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // The crop frame is 800x800 pixels and the saved file is scaled to 1000x1000.
        imagePicker.setFocusWidth(800);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    //初始化控件
    private void initWidget(View v) {
        btn_next = (Button) v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        edt_introduce = (EditText) v.findViewById(R.id.edt_introduce);
        edt_introduce.setOnClickListener(this);
        rl_personal = (RecyclerView) v.findViewById(R.id.rl_personal);
        selImageList8 = new ArrayList<>();
        // Registering with the tag "life" makes the adapter pass that name back to onItemClick,
        // whose switches act only on it.
        adapter_life = new ImagePickerAdapter(getActivity(), selImageList8, maxImgCount);
        adapter_life.setOnItemClickListener(this, "life");
        rl_personal.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rl_personal.setHasFixedSize(true);
        rl_personal.setAdapter(adapter_life);
        adapter_life.setLongClickListener(new ImagePickerAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, String type) {
                try {
                    // The lists are expected to hold the same images in the same order, so one
                    // position removes the matching entry from each. Any exception skips the
                    // toast.
                    selImageList8.remove(position);//根据长按索引删除对应路径
                    // Size checks are needed because listimg is only filled after a preview, and
                    // imgUrl can be shorter or null while an upload is pending or after it failed.
                    if (listimg != null && position < listimg.size()) {
                        listimg.remove(position);
                    }
                    if (imgUrl != null && position < imgUrl.size()) {
                        imgUrl.remove(position);
                    }
                    adapter_life.setImages(selImageList8);
                    ToastUtil.showToast(getActivity(), "删除成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //提示框
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is always built and returned, but it is shown only while the activity is not
        // finishing.
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle, listener, names);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    //调用相机调取相册
    @Override
    public void onItemClick(View view, int position, final String name) {
        switch (position) {
            case IMAGE_ITEM_ADD:

                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                switch (name) {
                                    case "life":
                                        // With 3 images already selected the picker allows 5 more.
                                        // This is recomputed on every open because the singleton
                                        // keeps the last limit.
                                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList8.size());    //选中数量限制

                                        Intent intent8 = new Intent(getActivity(), ImageGridActivity.class);
                                        // This TAKE extra is the only difference from the gallery
                                        // branch below; both return under REQUEST_CODE_SELECT8.
                                        intent8.putExtra("TAKE", true);
                                        startActivityForResult(intent8, REQUEST_CODE_SELECT8);    //拍照
                                        break;
                                }

                                break;
                            case 1:
                                switch (name) {
                                    case "life":
                                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList8.size());    //选中数量限制

                                        Intent intent88 = new Intent(getActivity(), ImageGridActivity.class);
                                        startActivityForResult(intent88, REQUEST_CODE_SELECT8);    //相册图片
                                        break;
                                }
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开图片查看器
                Intent intentPreview = new Intent(getActivity(), ImagePreviewDelActivity.class);
                // The preview opens at the tapped index over the adapter's current list; its
                // result comes back as RESULT_CODE_BACK.
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                switch (name) {
                    case "life":
                        // The cast requires getImages to return an ArrayList, since putExtra needs
                        // a Serializable list here.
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

    //获取照片上传
    public void setImgByStr(final ArrayList<ImageItem> upfile, final int codeImg) {
        String token = CacheUtils.getString(getActivity(), "token");
        Map<String, String> postParams = new HashMap<>();
        final List<File> files = new ArrayList<File>();
        final List<String> filename = new ArrayList<String>();
        // Only the first path is checked, and a missing file shows a toast without stopping the
        // upload.
        File file = new File(upfile.get(0).path);
        if (!file.exists()) {
            ToastUtil.showToast(getActivity(), "文件不存在，请修改文件路径");
        }
        System.out.println("----upfile>>" + upfile.get(0).path);
        String photoUrl = MyUrl.IMAGE_UPLODE_NEW + "?token=" + token;//联网请求地址
        Log.e("TAG", "联网请求地址-------------" + MyUrl.IMAGE_UPLODE_NEW);

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(photoUrl);
        for (int i = 0; i < upfile.size(); i++) {
            files.add(new File(upfile.get(i).path));
            filename.add(files.get(i).getName());
            // Each file goes under the repeated multipart field "upfile[]" with its own file name.
            builder.addFile("upfile[]", filename.get(i), files.get(i));
        }

        builder.build().execute(new StringCallback() {

            @Override
            public void onError(Request arg0, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                // After a failure the next button reports that no image is uploaded until a later
                // pick uploads successfully.
                imgUrl = null;
                Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "图片请求成功------------------->" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws if "code" is absent, which skips the URL update below.
                    String code = object.getString("code");
                    Gson gson = new Gson();
                    ImageUpdateBean imageUpdateBean = gson.fromJson(response, ImageUpdateBean.class);
                    // Assigned before the code check, so any parsable body replaces imgUrl;
                    // imagesList8 changes only on "200".
                    imgUrl = imageUpdateBean.getUrls();
                    if (code.equals("200")) {
                        Toast.makeText(getActivity(), "图片正在上传", Toast.LENGTH_SHORT).show();
                        if (codeImg == REQUEST_CODE_SELECT8) {
                            imagesList8 = imgUrl;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //回调函数返回图片对象
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Newly picked items are appended to the existing selection, and then the whole selection
        // is uploaded again.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT8) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList8.addAll(images);//把选中图片加入列表
                    adapter_life.setImages(selImageList8);
                    setImgByStr(selImageList8, requestCode);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW8) {
                try {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (images != null) {
                        // Keeps a URL only if its matching local path survived the preview,
                        // preserving order. Example: paths A,B,C with URLs a,b,c; deleting B
                        // returns A,C, so imgUrl becomes a,c. The loop stops at the shorter list.
                        if (imgUrl != null) {
                            List<String> keptUrls = new ArrayList<>();
                            for (int i = 0; i < selImageList8.size() && i < imgUrl.size(); i++) {
                                for (ImageItem item : images) {
                                    if (item.path != null && item.path.equals(selImageList8.get(i).path)) {
                                        keptUrls.add(imgUrl.get(i));
                                        break;
                                    }
                                }
                            }
                            imgUrl = keptUrls;
                        }
                        // The list is refilled in place so the adapter and later code keep using
                        // the same instance.
                        selImageList8.clear();
                        selImageList8.addAll(images);
                        adapter_life.setImages(selImageList8);
                        if (listimg != null) {
                            listimg.clear();
                        }
                        // Rebuilds listimg from the paths the preview returned, so it mirrors the
                        // new selection order.
                        for (int i = 0; i < images.size(); i++) {
                            String url = images.get(i).path;
                            System.out.println("url33333----" + url);
                            listimg.add(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sentDataToNet() {
        final String token = CacheUtils.getString(getActivity(), "token");
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        // A new Volley queue is created on each call; the response is only logged.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "相册修改成功==" + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "相册修改不成功==" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so it reads imagesList8
                // at send time, not when the request is queued.
                String u_type = CacheUtils.getString(getActivity(), "u_type");
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < imagesList8.size(); i++) {
                    jsonArray.put(imagesList8.get(i));
                }
                Map<String, String> map = new HashMap<>();
                map.put("u_type", u_type);
                map.put("token", token);
                // The value is a JSON array string such as ["u1","u2"], sent under the field named
                // by topImg.
                map.put(topImg, jsonArray.toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Sets result code 2 and starts the post, then finishes the activity immediately
            // without waiting for the response.
            case R.id.tv_save:
                Intent intent = new Intent();
                getActivity().setResult(2, intent);
                sentDataToNet();
                getActivity().finish();
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.btn_next:
                String content = edt_introduce.getText().toString();
                // Only the first URL decides whether an upload counts as done; a null or empty
                // list blocks navigation.
                if (imgUrl == null || imgUrl.isEmpty()) {
                    image = "";
                } else {
                    image = imgUrl.get(0);
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(getActivity(), "请输入服务描述");
                } else if (TextUtils.isEmpty(image)) {
                    ToastUtil.showToast(getActivity(), "请上传图片");
                } else {
                    Intent i = new Intent(getActivity(), NewFamousDetailReleaseActivity.class);
                    i.putExtra("content", content);
                    // The image and video extras are sent empty; the uploaded URLs travel only as
                    // "album". The cast works because imgUrl comes from Gson's or the code's own
                    // ArrayList.
                    i.putExtra("image", "");
                    i.putExtra("video", "");
                    i.putStringArrayListExtra("album", (ArrayList<String>) imgUrl);
                    startActivity(i);
                }
                break;
        }

    }

}
