/*
 * startIntentActivity puts the id into the intent, and initData reads it back, sends the detail
 * request on the IO scheduler and gets the answer on the main thread through CommonSubscriber. A
 * successful answer with data goes to show; a refused answer, an empty one or no answer at all
 * ends in a toast.
 */
package com.meldelin.shortplay.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meldelin.shortplay.databinding.ActivityDiscountBinding;
import com.meldelin.shortplay.netlib.bean.data.ActivityDetailData;
import com.meldelin.shortplay.netlib.bean.req.ActivityDetailReqBean;
import com.meldelin.shortplay.wrapper.image.GlideHelper;
import com.meldelin.shortplay.netlib.bean.resp.ActivityDetailRespBean;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;

import utils.ActivityNavigator;
import utils.ToastUtil;

/**
 * A promotion activity's page: loads the activity's details from the API and shows its title,
 * picture, description and price.
 */
public class DiscountActivity extends BaseActivity {
    private static final String EXTRA_ACTIVITY_ID = "activity_id";
    private ActivityDiscountBinding binding;

    public static void startIntentActivity(Activity activity, String activityId) {
        Intent intent = new Intent(activity, DiscountActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        ActivityNavigator.start(activity, intent);
    }

    @Override
    protected View createContentView() {
        binding = ActivityDiscountBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initData() {
        // The id comes back under the same key that startIntentActivity used.
        ActivityDetailReqBean req = new ActivityDetailReqBean(getIntent().getStringExtra(EXTRA_ACTIVITY_ID));
        getService().getActivityDetail(req).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(this, new OnSubscriberNextListener<ActivityDetailRespBean>() {
                    @Override
                    public void onNext(ActivityDetailRespBean resp) {
                        if (resp.isSuccessful() && resp.data != null) {
                            show(resp.data);
                        } else {
                            // A refused answer or one without data goes to the same onFailure, so
                            // the server's msg is shown as the toast.
                            onFailure(resp.msg);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // The answer can arrive after the page has closed; then no toast is shown.
                        if (!isDestroyed()) {
                            ToastUtil.show(context, message);
                        }
                    }
                }));
    }

    private void show(ActivityDetailData data) {
        // onNext does not check the page, so this check keeps a late answer from filling the views
        // of a destroyed page.
        if (isDestroyed()) {
            return;
        }
        binding.titleBar.setTitle(data.title);
        binding.tvDescription.setText(data.description);
        binding.tvPrice.setText(data.price);
        // The text is set either way; a null or empty price hides the line, while a price such as
        // "$0.99" shows it.
        binding.tvPrice.setVisibility(TextUtils.isEmpty(data.price) ? View.GONE : View.VISIBLE);
        GlideHelper.load(this, binding.ivPicture, data.image_url);
    }
}
