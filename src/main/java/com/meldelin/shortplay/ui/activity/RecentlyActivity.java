/*
 * The observer fills the adapter that initViews put in the grid, whenever CollectionViewModel's
 * recent LiveData changes while this activity is its owner. fetchRecent is asked for one page of
 * PAGE_SIZE items.
 */
package com.meldelin.shortplay.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.adapter.RecentWatchPlayAdapter;
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel;
import com.meldelin.shortplay.netlib.bean.req.PageReqBean;
import com.meldelin.shortplay.ui.view.TitleView;
import com.meldelin.shortplay.viewmodel.CollectionViewModel;

/**
 * All the playlets the user watched lately, newest first, three in a row; a tap opens the video
 * page of that playlet.
 */
public class RecentlyActivity extends BaseActivity {
    /** One page large enough for the whole watch history. */
    private static final int PAGE_SIZE = 100;
    /**
     * Made with the activity, so initViews and the observer work on the same adapter.
     */
    private final RecentWatchPlayAdapter adapter = new RecentWatchPlayAdapter();

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_recently, null);
    }

    @Override
    protected void initViews() {
        ((TitleView) findViewById(R.id.title_bar)).getTitleView().setText(R.string.mylist_recent);
        RecyclerView list = findViewById(R.id.rv_recent);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        // Only the playlet_id is passed, so no chapter matches and the video page stays on its
        // first chapter.
        adapter.setOnItemClickListener((listAdapter, view, position) ->
                VideoActivity.start(context, ((SimpleChapterModel) listAdapter.getItem(position)).playlet_id));
    }

    @Override
    protected void initData() {
        CollectionViewModel viewModel = new ViewModelProvider(this).get(CollectionViewModel.class);
        viewModel.getRecentLiveData().observe(this, resp -> {
            // A null or empty list also sets the empty layout; setList runs in every case.
            if (resp.data == null || resp.data.isEmpty()) {
                adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_my_list_empty_recent, null));
            }
            adapter.setList(resp.data);
        });
        PageReqBean req = new PageReqBean();
        // Only page_size is set, so the other paging fields keep PageReqBean's defaults.
        req.page_size = PAGE_SIZE;
        viewModel.fetchRecent(req, this);
    }
}
