/*
 * Thin wrappers around Glide that load a URL into an ImageView. Every load overload calls the
 * five-argument load, which sets the placeholder and error images, an optional transformation and
 * an optional listener. loadNoPlaceholder always uses a default icon, and loadAsBitmap decodes to
 * a Bitmap. Exceptions thrown while building a request are printed and swallowed.
 */
package com.alletec.net.core;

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

public class ImageLoader {
    /**
     * Returns without touching Glide for a null view, or when there is neither a URL nor a
     * resource id.
     */
    public static void load(ImageView imageView, int loadingAndfailResId, String imageUrl, BitmapTransformation bitmapTransformation,
                            RequestListener listener) {

        // With no URL only a given resource id is shown: Glide fails the load and shows the error image.
        if ((StringUtils.isEmpty(imageUrl) && loadingAndfailResId == 0) || imageView == null) {
            return;
        }

        // Both images start as the caller's resource; the placeholder may be replaced below.
        RequestOptions options = new RequestOptions()
                .placeholder(loadingAndfailResId)
                .error(loadingAndfailResId);

        Context context = imageView.getContext();

        try {
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context)
                    .load(imageUrl);

            if (drawableRequestBuilder != null) {
                // With an id of 0, the cc_net_v2_main_normal_icon drawable is looked up by name
                // and shown while loading, but the error image stays 0; load(view, url) takes this
                // path.
                if (loadingAndfailResId != 0) {
                    options.placeholder(loadingAndfailResId);
                } else {
                    options.placeholder(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_main_normal_icon"));
                }
                if (bitmapTransformation != null) {
                    options.transform(bitmapTransformation);
                }
                if (listener != null) {
                    drawableRequestBuilder.listener(listener);
                }
                // Applying the options and then calling into() starts the request; a listener, if
                // given, receives Glide's success and failure callbacks.
                drawableRequestBuilder.apply(options);
                drawableRequestBuilder.into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns at once for an empty URL or a null view; otherwise the default icon is both the
     * placeholder and the error image, because this method takes no resource id.
     */
    public static void loadNoPlaceholder(ImageView imageView, String imageUrl, BitmapTransformation bitmapTransformation,
                                         RequestListener listener) {

        if (StringUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }

        Context context = imageView.getContext();

        RequestOptions options = new RequestOptions()
                .placeholder(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_main_normal_icon"))
                .error(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_main_normal_icon"));

        try {
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context)
                    .load(imageUrl);

            if (drawableRequestBuilder != null) {
                if (bitmapTransformation != null) {
                    options.transform(bitmapTransformation);
                }
                if (listener != null) {
                    drawableRequestBuilder.listener(listener);
                }
                drawableRequestBuilder.apply(options);
                drawableRequestBuilder.into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void load(ImageView imageView, String imageUrl, BitmapTransformation bitmapTransformation) {
        load(imageView, 0, imageUrl, bitmapTransformation, null);
    }

    public static void load(ImageView imageView, int loadingAndfailResId, String imageUrl, BitmapTransformation bitmapTransformation) {
        load(imageView, loadingAndfailResId, imageUrl, bitmapTransformation, null);
    }


    /**
     * Passes a null URL, so Glide shows loadingAndfailResId as both placeholder and error image;
     * with an id of 0 the call returns early.
     */
    public static void load(ImageView imageView, int loadingAndfailResId) {
        load(imageView, loadingAndfailResId, null, null, null);
    }


    public static void load(ImageView imageView, int loadingAndfailResId, String imageUrl) {
        load(imageView, loadingAndfailResId, imageUrl, null, null);
    }

    public static void load(ImageView imageView, String imageUrl, RequestListener listener) {
        load(imageView, 0, imageUrl, null, listener);
    }

    public static void load(ImageView imageView, String imageUrl) {
        load(imageView, 0, imageUrl, null, null);
    }

    /**
     * Unlike load, this method does not check the URL, and it substitutes no default icon when the
     * id is 0.
     */
    public static void loadAsBitmap(ImageView imageView, int loadingAndfailResId, String imageUrl) {
        if (imageView == null) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(loadingAndfailResId)
                .error(loadingAndfailResId);

        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext()).asBitmap().load(imageUrl);
            bitmapRequestBuilder.apply(options);
            bitmapRequestBuilder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
