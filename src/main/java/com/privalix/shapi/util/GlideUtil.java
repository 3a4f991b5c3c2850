/*
 * Wraps Glide so callers can load a URL or drawable resource into an ImageView with one call, as a
 * center-cropped, circular or rounded-corner image, and can also read a dominant color from a
 * remote image. Each look keeps its RequestOptions in a static field that is built on the first
 * call that needs it and reused by later calls. Image requests are bound to the ImageView or
 * Context passed in, so Glide ties them to that owner's lifecycle.
 */
package com.privalix.shapi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privalix.shapi.R;

public class GlideUtil {
    /**
     * Shared by both load overloads: error image plus center crop.
     */
    private static RequestOptions defaultOptions;
    /**
     * Shared by all three loadCircle overloads; whichever runs first builds it, so the placeholder
     * and error images it holds depend on call order.
     */
    private static RequestOptions circleOptions;
    /**
     * Base options for loadRound, holding the error image and center crop.
     */
    private static RequestOptions roundOptions;

    /**
     * Starts an asynchronous load; if the URL fails, the error drawable is shown in its place.
     */
    public static void load(ImageView imageView, String url) {
        if (defaultOptions == null) {
            defaultOptions = new RequestOptions()
                    //加载失败时的图片
                    .error(R.drawable.bg_image_default)
                    //按照图片的宽高比将图片的某个部分展示在ImageView中展示出来,是完整图片的中心部分
                    .centerCrop();
        }
        Glide.with(imageView).load(url).apply(defaultOptions).into(imageView);
    }

    public static void load(ImageView imageView, int resId) {
        if (defaultOptions == null) {
            defaultOptions = new RequestOptions()
                    //加载失败时的图片
                    .error(R.drawable.bg_image_default)
                    //按照图片的宽高比将图片的某个部分展示在ImageView中展示出来,是完整图片的中心部分
                    .centerCrop();
        }
        Glide.with(imageView).load(resId).apply(defaultOptions).into(imageView);
    }

    /**
     * centerCrop followed by circleCrop gives a circular image, and the same circle drawable
     * covers both the loading and the failed state.
     */
    public static void loadCircle(ImageView imageView, String url) {
        if (circleOptions == null) {
            circleOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.bg_image_default_circle)
                    .error(R.drawable.bg_image_default_circle)
                    .circleCrop();
        }
        Glide.with(imageView).load(url).apply(circleOptions).into(imageView);
    }

    public static void loadCircle(ImageView imageView, int resId) {
        if (circleOptions == null) {
            circleOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.bg_image_default_circle)
                    .circleCrop();
        }
        Glide.with(imageView).load(resId).apply(circleOptions).into(imageView);
    }

    public static void loadCircle(ImageView imageView, String url, int placeHolderResId) {
        if (circleOptions == null) {
            circleOptions = new RequestOptions()
                    .centerCrop()
                    .circleCrop();
        }
        // The shared options are cloned before the placeholder is added, so this caller's
        // placeholder applies to this request only and is not stored in circleOptions.
        Glide.with(imageView).load(url).apply(circleOptions.clone().placeholder(placeHolderResId)).into(imageView);
    }

    public static void loadRound(ImageView imageView, String url, int radius) {
        if (roundOptions == null) {
            roundOptions = new RequestOptions()
                    //加载失败时的图片
                    .error(R.drawable.bg_image_default)
                    //按照图片的宽高比将图片的某个部分展示在ImageView中展示出来,是完整图片的中心部分
                    .centerCrop();
        }
        roundOptions = roundOptions.optionalTransform(new BitmapRoundTransform(radius));
        Glide.with(imageView).load(url).apply(roundOptions).into(imageView);
    }

    /**
     * Downloads the URL as a Bitmap, computes a Palette over the whole bitmap off the main thread,
     * and passes its dominant color to the listener. Nothing is reported if the load fails or the
     * palette comes back null.
     */
    public static void loadBitmapColor(Context context, String url, OnBitmapColorListener onBitmapColorListener) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Palette.Filter filter = new Palette.Filter() {
                    @Override
                    public boolean isAllowed(int rgb, float[] hsl) {
                        return true;
                    }
                };
                Target target = new Target.Builder()
                        .setMaximumLightness(0.5f)
                        .build();
                new Palette.Builder(resource)
                        .addFilter(filter)
                        .addTarget(target)
                        .setRegion(0, 0, resource.getWidth(), resource.getHeight())
                        .generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(@Nullable Palette palette) {
                                if (palette != null) {
                                    // White is the fallback when the palette found no swatches, so
                                    // the listener still gets a color.
                                    int color = palette.getDominantColor(Color.WHITE);
                                    if (onBitmapColorListener != null) {
                                        onBitmapColorListener.onBitmapColor(color);
                                    }
                                }
                            }
                        });
            }

            // No view holds the bitmap, so there is nothing to release when Glide clears the
            // request.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Receives the dominant color as a packed ARGB int.
     */
    public interface OnBitmapColorListener {
        void onBitmapColor(int color);
    }
}
