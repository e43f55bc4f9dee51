/*
 * Loads banner images through GlideUtils for the banner library's ImageLoader. A BannerBean item
 * loads its b_img URL, with defaul_picdrile passed for both drawable arguments. A String path goes
 * to the default-holder loader, and a path of any other type leaves the ImageView untouched.
 */
package com.zenlelia.worldbuddy.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.BannerBean;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.youth.banner.loader.ImageLoader;

/** 设置图片加载方法 */

public class GlideImageLoader extends ImageLoader {
  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {
    if (path instanceof BannerBean.DataBeanX.DataBean) {
      GlideUtils.loadUrlImage(
          context,
          ((BannerBean.DataBeanX.DataBean) path).getB_img(),
          imageView,
          R.drawable.defaul_picdrile,
          R.drawable.defaul_picdrile);
    } else if (path instanceof String) {
      GlideUtils.loadImageWithDefaultHolder(context, path.toString(), imageView);
    }
  }
}
