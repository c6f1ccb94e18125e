package com.meldelin.shortplay.ui.activity;

import android.content.Intent;
import android.view.View;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.fragment.MyCollectionFragment;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.model.PlayletModel;

/**
 * The main screen: the container of the app's pages. It takes the "data" extra the splash screen
 * hands on.
 */
public class MainActivity extends BaseActivity {
    private String launchData;

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_main, null);
    }

    @Override
    protected void initViews() {
        // Shows the my-list page; a restored screen has it back already.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_main_container, new MyCollectionFragment()).commit();
        }
    }

    @Override
    protected void initData() {
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        launchData = intent.getStringExtra("data");
        Fog.d(TAG, "launch data: " + launchData);
        openPushedPlaylet(intent);
    }

    /** A tapped push notification (push_flag) opens the video page of its activityParam playlet, at its chapter. */
    private void openPushedPlaylet(Intent intent) {
        Object param = intent.getSerializableExtra("activityParam");
        if (intent.getBooleanExtra("push_flag", false) && param instanceof PlayletModel) {
            VideoActivity.start(this, ((PlayletModel) param).playlet_id, ((PlayletModel) param).chapter_id);
        }
    }

    public String getLaunchData() {
        return launchData;
    }
}
