/*
 * Binds each AccountDeleteEntity to the layout registered for its item type. The constructor's
 * addItemType calls and the switch in convert key on the same TYPE_ constants, so a new type needs
 * both a layout here and a case there. The retry listener lives in a field that is only read when
 * the button is clicked, so it may be set before or after rows are bound.
 */
package com.meldelin.shortplay.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.model.AccountDeleteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account deletion notice: a head entry with the description, content entries with a title and
 * their points one a line, and an error entry whose retry button calls the retry listener.
 */
public class AccountDeleteAdapter extends BaseMultiItemQuickAdapter<AccountDeleteEntity, BaseViewHolder> {
    public interface OnRetryListener {
        void onRetry();
    }

    private OnRetryListener onRetryListener;

    public AccountDeleteAdapter(List<AccountDeleteEntity> data) {
        super(data);
        addItemType(AccountDeleteEntity.TYPE_HEAD, R.layout.item_account_delete_head);
        addItemType(AccountDeleteEntity.TYPE_CONTENT, R.layout.item_account_delete_content);
        addItemType(AccountDeleteEntity.TYPE_ERROR, R.layout.item_account_delete_error);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountDeleteEntity item) {
        switch (item.getItemType()) {
            case AccountDeleteEntity.TYPE_HEAD:
                holder.setText(R.id.tv_sub_des, item.getSubDes());
                break;
            case AccountDeleteEntity.TYPE_ERROR:
                // The listener is looked up at click time rather than bind time, so a later
                // setOnRetryListener takes effect and a null listener makes the click do nothing.
                holder.getView(R.id.tv_retry).setOnClickListener(v -> {
                    if (onRetryListener != null) {
                        onRetryListener.onRetry();
                    }
                });
                break;
            // TYPE_CONTENT lands here, as does any unmatched type. Null data gives empty list
            // text. Points "a" and "b" become "• a\n• b".
            default:
                List<String> lines = new ArrayList<>();
                if (item.getData() != null) {
                    for (String point : item.getData()) {
                        lines.add("• " + point);
                    }
                }
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_list, TextUtils.join("\n", lines));
                break;
        }
    }
}
