/*
 * Loads an image from a URL string into an ImageView through Glide, with an optional placeholder
 * and error drawable, a bitmap transformation and a request listener. Most overloads pass 0 for
 * the placeholder and null for the options they lack, and end in the five-argument load. That load
 * replaces a 0 placeholder with a drawable looked up by name through ResourcesId. loadAsBitmap
 * requests a Bitmap with the given placeholder, and loadNoPlaceholder uses the named drawable for
 * both placeholder and error. Each method returns early on a null view and prints, rather than
 * throws, any exception from building the request.
 */
package com.orange.embedded.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.alletec.net.utils.ResourcesId;
import com.alletec.net.core.StringUtils;

/**
 * @Name ImageLoader
 * @Description 图片加载封装。
 */

public class ImageLoader {
    public static void load(ImageView imageView, int placeholderId) {
        // Passes a null URL, which the full overload checks with StringUtils.isEmpty before it
        // builds any request.
        load(imageView, placeholderId, null, null, null);
    }

    public static void load(ImageView imageView, int placeholderId, String imageUrl) {
        load(imageView, placeholderId, imageUrl, null, null);
    }

    public static void load(ImageView imageView, int placeholderId, String imageUrl, BitmapTransformation transformation) {
        load(imageView, placeholderId, imageUrl, transformation, null);
    }

    public static void load(ImageView imageView, int placeholderId, String imageUrl, BitmapTransformation transformation, RequestListener loadHandler) {
        // Returns before Glide is touched, so the view keeps whatever it already shows.
        if (StringUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }

        // The error drawable keeps placeholderId even when it is 0; only the placeholder is
        // replaced below.
        final RequestOptions options = new RequestOptions().placeholder(placeholderId).error(placeholderId);
        Context context = imageView.getContext();
        try {
            // The request is bound to the view's own context.
            RequestBuilder<Drawable> builder = Glide.with(context).load(imageUrl);
            if (builder == null) {
                return;
            }
            // A caller-given id is set again here; 0 means none was given, so load(view, url) ends
            // up with the named default drawable.
            if(placeholderId != 0) {
                options.placeholder(placeholderId);
            }else {
                // 未指定占位图时使用默认图标
                options.placeholder(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_main_normal_icon"));
            }
            // set transform
            if (transformation != null) {
                // The transformation only takes effect once the options are applied at the end.
                options.transform(transformation);
            }

            //图片加载回调
            if (loadHandler != null) {
                builder.listener(loadHandler);
            }

            // Options must be applied before into(), which starts the request for this view.
            builder.apply(options);
            builder.into(imageView);
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no error back from this
            // method.
            e.printStackTrace();
        }
    }

    /**
     * The 0 placeholder makes the full overload fall back to the named default drawable.
     */
    public static void load(ImageView imageView, String imageUrl) {
        load(imageView, 0, imageUrl, null, null);
    }

    public static void load(ImageView imageView, String imageUrl, BitmapTransformation transformation) {
        load(imageView, 0, imageUrl, transformation, null);
    }

    public static void load(ImageView imageView, String imageUrl, RequestListener loadHandler) {
        load(imageView, 0, imageUrl, null, loadHandler);
    }

    /**
     * Unlike load, only a null view stops this method; the URL is passed to Glide unchecked.
     */
    public static void loadAsBitmap(ImageView imageView, int placeholderId, String imageUrl) {
        if (imageView == null) {
            return;
        }

        final RequestOptions options = new RequestOptions().placeholder(placeholderId).error(placeholderId);

        try {
            // asBitmap makes the request decode to a Bitmap instead of a Drawable.
            RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(imageUrl);
            builder.apply(options);
            builder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * @Description 图片加载，不使用调用方的占位图，占位图和错误图均为默认图标
     */
    public static void loadNoPlaceholder(ImageView imageView, String imageUrl, BitmapTransformation transformation, RequestListener loadHandler) {
        if (StringUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        // Looks up the same named drawable twice, once for the placeholder and once for the error
        // image.
        final RequestOptions options = new RequestOptions().placeholder(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_main_normal_icon")).error(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_main_normal_icon"));
        try {
            RequestBuilder<Drawable> builder = Glide.with(context).load(imageUrl);
            if (builder == null) {
                return;
            }
            // set transform
            if (transformation != null) {
                options.transform(transformation);
            }
            //图片加载回调
            if (loadHandler != null) {
                builder.listener(loadHandler);
            }

            builder.apply(options);
            builder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
