package com.meldelin.shortplay.wrapper.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.meldelin.shortplay.R;

/**
 * The app's one image loader (Glide): an image from a URL into a view, with a placeholder shown
 * until it arrives and kept if it fails.
 */
public class GlideHelper {

    public static void load(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(imageView);
    }

    public static void load(Fragment fragment, ImageView imageView, String url) {
        Glide.with(fragment).load(url).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(imageView);
    }
}
