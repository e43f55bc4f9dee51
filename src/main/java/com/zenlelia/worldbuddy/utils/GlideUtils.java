/*
 * Wraps Glide calls that load network or resource images into ImageViews with placeholder and
 * error drawables, disk caching and a 600 ms cross-fade. Every method does nothing when the target
 * view is null. The overloads differ in the context passed to Glide, the fallback drawables, and
 * whether the image is fitted or resized.
 */
package com.zenlelia.worldbuddy.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;

/**       关于图片加载的封装
 *  Glide的封装
 * */
public class GlideUtils {


    /**
     * Chosen at compile time when the caller's static type is Activity; Glide.with(Activity) ties
     * the request to that Activity's lifecycle, and unlike the Context overload, no fitCenter is
     * set.
     */
    public static void loadUrlImage(Activity context, String url, ImageView iv, int loadImage,int errImage) {
        if (iv != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(loadImage);//默认资源
            requestOptions.error(errImage);//错误或null地址
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//硬盘缓存
            Glide.with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))//动画效果
                    .apply(requestOptions)
                    .into(iv);
        }
    }



    public static void loadUrlImage(Context context, String url, ImageView iv, int loadImage,int errImage) {
        if (iv != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(loadImage);//默认资源
            requestOptions.error(errImage);//错误或null地址
            requestOptions.fitCenter();//整张图片都可见
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//硬盘缓存
            Glide.with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))//动画效果
                    .apply(requestOptions)
                    .into(iv);
        }
    }

    /**
     * 加载图片,以默认头像作为占位和错误图片
     * */
    public static void loadUrlImage(Context context, String url, ImageView iv) {
        // Uses the application context, so the load is not cancelled with any Activity.
        // setDefaultRequestOptions changes the defaults of the RequestManager returned for that
        // context, so later requests through it inherit these drawables.
        if (iv != null) {
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .error(R.drawable.icon_shade_user_48x48)//错误或null地址
                            .placeholder(R.drawable.icon_shade_user_48x48))//默认资源
                    .load(url)
                    .into(iv);
        }
    }


    /**
     * 加载本地drawable,以defaul_pic作为占位和错误图片
     * */
    public static void loadLocalImageWithDefaultHolder(Context context, @DrawableRes int ResId, ImageView imageView) {
        // Loads a drawable resource id rather than a URL, but still goes through Glide, so it gets
        // the cross-fade and the fallback drawables.
        if (imageView != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.defaul_picdrile);//默认资源
            requestOptions.error(R.drawable.defaul_picdrile);//错误或null地址
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//硬盘缓存
            Glide.with(context)
                    .load(ResId)
                    .transition(DrawableTransitionOptions.withCrossFade(600))//动画效果
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 加载本地drawable,不经过Glide,没有动画
     */
    public static void loadLocalImageNoGlide( @DrawableRes int ResId, ImageView imageView){
        // Sets the resource synchronously on the calling thread, with no placeholder, caching or
        // animation.
        if (imageView != null){
            imageView.setImageResource(ResId);
        }

    }

    /**
     * 加载图片,匹配defaul_pic占位图片
     * */
    public static void loadImageWithDefaultHolder(Context context, String url, ImageView iv) {
        if (iv != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.defaul_picdrile);//默认资源
            requestOptions.error(R.drawable.defaul_picdrile);//错误或null地址
            requestOptions.fitCenter();//整张图片都可见
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//硬盘缓存
            Glide.with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))//动画效果
                    .apply(requestOptions)
                    .into(iv);
        }
    }

    /**
     * 加载图片,匹配defaul_pic占位图片
     * */
    public static void loadImageWithDefaultHolder(Context context, String url, ImageView iv, int resw, int resh) {
        if (iv != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.defaul_picdrile);//默认资源
            requestOptions.error(R.drawable.defaul_picdrile);//错误或null地址
            requestOptions.fitCenter();//整张图片都可见
            // override fixes the target size at resw by resh pixels instead of the view's measured
            // size; for example, 200 and 100 give a 200x100 target that fitCenter scales the image
            // to fit inside.
            requestOptions.override(resw,resh);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//硬盘缓存
            Glide.with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))//动画效果
                    .apply(requestOptions)
                    .into(iv);
        }
    }

    /**Glide加载图片,转化为圆形
     */
    public static void loadRoundImage(Context context, String url, ImageView iv){
        if (iv != null){
            // Takes the same application-context, default-options route as the three-argument
            // loadUrlImage, adding centerCrop and a GlideCircleTransform built from the caller's
            // context.
            Glide.with(context.getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions()
                    .centerCrop()
                    .transform(new GlideCircleTransform(context))
                    .error(R.drawable.icon_shade_user_48x48)//错误或null地址
                    .placeholder(R.drawable.icon_shade_user_48x48))//默认资源
                    .load(url)
            .into(iv);
        }
    }
}
