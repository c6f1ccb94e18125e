/*
 * Lazily created singleton with helpers for a floating overlay. One method shows or hides a
 * layout. The other wires the close button so that it hides both the overlay image and itself.
 */
package com.meldelin.shortplay.global.instance;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SuspensionManager {

    private static SuspensionManager instance;

    public static SuspensionManager getInstance() {
        if (instance == null){
            synchronized (SuspensionManager.class){
                instance = new SuspensionManager();
            }
        }
        return instance;
    }
    public void showViewSuspension(RelativeLayout suspensionView,boolean show) {
        // GONE removes the layout from measurement as well as hiding it, so surrounding views
        // reflow.
        suspensionView.setVisibility(show ? View.VISIBLE:View.GONE);
    }

    public void onClickView(Activity activity, ImageView suspensionIv, ImageView closeIv) {
        // The close button hides the image and also itself, so the overlay cannot be closed twice.
        closeIv.setOnClickListener(v -> {
            suspensionIv.setVisibility(View.GONE);
            closeIv.setVisibility(View.GONE);
        });
        suspensionIv.setOnClickListener(v -> {
        });
    }
}
