package tools;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldelin.shortplay.global.instance.AppConfigHolder;
import com.meldelin.shortplay.netlib.bean.data.AppConfigData;
import com.meldelin.shortplay.ui.web.WebViewActivity;

import utils.ActivityNavigator;

/**
 * Links in agreement texts: a tapped phrase opens the user agreement or the privacy policy, at the
 * link the API's config gives.
 */
public class SpannableHelper {
    public static final int AGREEMENT = 1;
    public static final int PRIVACY = 2;

    /** Links length characters from start (nothing when start is -1, a phrase not found). */
    public static void setClickableSpan(Context context, SpannableString text, int start, int length, int type) {
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppConfigData config = AppConfigHolder.getInstance().getConfig();
                WebViewActivity.setUrl(type == PRIVACY ? config.getPrivate_agreement() : config.getUser_agreement_link());
                ActivityNavigator.start(context, new Intent(context, WebViewActivity.class));
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
