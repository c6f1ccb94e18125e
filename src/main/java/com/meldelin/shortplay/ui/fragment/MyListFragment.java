/*
 * Shows the user's recent and collected playlets in one list backed by MyListAdapter, refreshed
 * and paged through the refresh layout. A refresh resets the page request and fires both the
 * recent and the collection request; a load-more fires only the collection request. Every answer,
 * success or failure, goes to onDataLoaded, which counts answers against expectedResponses and
 * rebuilds or extends the list only once the last expected answer arrives. Login and
 * collection-change events set needReload, and the next onVisible turns that into an automatic
 * refresh.
 */
package com.meldelin.shortplay.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldelin.shortplay.databinding.FragmentMyListBinding;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.model.event.FirstLoginEvent;
import com.meldelin.shortplay.model.event.IEvent;
import com.meldelin.shortplay.model.event.UpdateCollectionEvent;
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel;
import com.meldelin.shortplay.netlib.bean.req.PageReqBean;
import com.meldelin.shortplay.netlib.bean.resp.SimpleChapterBean;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;
import com.meldelin.shortplay.ui.adapter.MyListAdapter;
import com.meldelin.shortplay.ui.base.BaseFragment;
import com.meldelin.shortplay.ui.model.MyListEntity;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;
import com.meldelin.shortplay.log.Fog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import utils.ToastUtil;

@Deprecated
public class MyListFragment extends BaseFragment {
    /**
     * Set in createRootView; initView and the load callbacks use it, so they must run after the
     * view is created.
     */
    private FragmentMyListBinding binding;
    private MyListAdapter adapter;

    /**
     * Last successful responses. A failed request passes null and leaves the previous bean in
     * place, so a refresh can redraw from older data. collectBean is also replaced by load-more
     * answers.
     */
    private SimpleChapterBean recentBean;
    private SimpleChapterBean collectBean;

    /**
     * Set by login and collection-change events and consumed in onVisible.
     */
    private boolean needReload = false;

    private PageReqBean pageRequest = new PageReqBean();

    /**
     * Answers the current round waits for: 2 on a refresh (recent plus collection), 1 on a
     * load-more.
     */
    private int expectedResponses = 1;
    /**
     * Counts answers in the current round and goes back to 0 once it reaches expectedResponses.
     */
    private int receivedResponses = 0;

    private void requestData() {
        // increase runs before isRefresh is read, so the refresh decision sees the page state
        // after the increase.
        pageRequest.increase();
        if (pageRequest.isRefresh()) {
            // Set before either request is subscribed, so even an early answer is compared with
            // the right target.
            expectedResponses = 2;
            getApiService().recentPlaylet(pageRequest)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new CommonSubscriber<>(mContext, new OnSubscriberNextListener<SimpleChapterBean>() {
                        @Override
                        public void onNext(SimpleChapterBean resp) {
                            onDataLoaded(resp, null);
                        }

                        @Override
                        public void onFailure(String message) {
                            Fog.log(TAG, "onFailure");
                            ToastUtil.show(mContext, message);
                            // A failure still counts as an answer. Without this call the round
                            // would never reach expectedResponses, and the refresh indicator would
                            // never be finished.
                            onDataLoaded(null, null);
                        }
                    }));
        } else {
            expectedResponses = 1;
        }

        // Sent on both refresh and load-more, with the same pageRequest the recent request used.
        getApiService().collectPlaylet(pageRequest)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(mContext, new OnSubscriberNextListener<SimpleChapterBean>() {
                    @Override
                    public void onNext(SimpleChapterBean resp) {
                        Fog.log(TAG, "onNext");
                        onDataLoaded(null, resp);
                    }

                    @Override
                    public void onFailure(String message) {
                        Fog.log(TAG, "onFailure");
                        ToastUtil.show(mContext, message);
                        onDataLoaded(null, null);
                    }
                }));
    }

    /**
     * Each call is one answer. An argument is null when its request failed or when the call comes
     * from the other request.
     */
    private void onDataLoaded(SimpleChapterBean recent, SimpleChapterBean collect) {
        if (recent != null) recentBean = recent;
        if (collect != null) collectBean = collect;
        receivedResponses++;
        // Exact equality: with expectedResponses 2, the first answer only stores its bean and the
        // second builds the list.
        if (receivedResponses == expectedResponses) {
            receivedResponses = 0;
            List<MyListEntity> datas = new ArrayList<>();
            // Example: 3 recent items and no collection give [title 1, strip 2 holding 3 children,
            // title 3, empty 6]. No recent items and 2 collection items give [1, 5, 3, 4, 4].
            if (pageRequest.isRefresh()) {
                // 刷新，追加最近、收藏的列表以及各自的标题
                datas.add(new MyListEntity(1));
                if (recentBean == null || CollectionUtils.isEmpty(recentBean.data)) {
                    // 空
                    datas.add(new MyListEntity(5));
                } else {
                    // 有数据
                    List<MyListEntity> recentDatas = new ArrayList<>();
                    for (SimpleChapterModel item : recentBean.data) {
                        // Children reuse type 2 but appear only inside the strip. The single
                        // wrapper entity built after the loop is the only top-level type-2 row.
                        MyListEntity newItem = new MyListEntity(2);
                        newItem.simpleChapterModel = item;
                        recentDatas.add(newItem);
                    }
                    MyListEntity item = new MyListEntity(2);
                    item.childDataBeanList = recentDatas;
                    datas.add(item);
                }
                datas.add(new MyListEntity(3));
                if (collectBean != null && !CollectionUtils.isEmpty(collectBean.data)) {
                    for (SimpleChapterModel item : collectBean.data) {
                        MyListEntity newItem = new MyListEntity(4);
                        newItem.simpleChapterModel = item;
                        datas.add(newItem);
                    }
                } else {
                    datas.add(new MyListEntity(6));
                }
                // setList replaces every row, so collection pages loaded earlier are dropped on
                // refresh.
                adapter.setList(datas);
                binding.refreshLayout.finishRefresh();
            } else {
                // 加载更多，只需要追加收藏的列表
                // Only this answer's page: after a failure the kept page would be appended again.
                if (collect != null && !CollectionUtils.isEmpty(collect.data)) {
                    for (SimpleChapterModel item : collect.data) {
                        MyListEntity newItem = new MyListEntity(4);
                        newItem.simpleChapterModel = item;
                        datas.add(newItem);
                    }
                }
                // An empty page, from no items or a failed request, calls loadMoreFail on
                // pageRequest. The empty addData and finishLoadMore still run, so the footer stops
                // loading.
                if (datas.size() == 0) {
                    // 没有更多数据了
                    pageRequest.loadMoreFail();
                }
                adapter.addData(datas);
                binding.refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    protected View createRootView() {
        binding = FragmentMyListBinding.inflate(LayoutInflater.from(getContext()));
        return binding.getRoot();
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Both events only mark the list stale; the reload waits until onVisible.
        if (event instanceof FirstLoginEvent) {
            needReload = true;
        } else if (event instanceof UpdateCollectionEvent) {
            needReload = true;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new MyListAdapter();
        // Must come before any row binds, because the adapter loads images and opens videos
        // through this fragment.
        adapter.setFragment(this);
        binding.recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(manager);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the page request before requestData increases it, so a refresh starts
                // paging over.
                pageRequest.reset();
                requestData();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // Only logged-in users get an initial load. Otherwise the list stays empty until an event
        // sets needReload and the fragment becomes visible.
        if (AppSession.getInstance().isLoggedIn()) binding.refreshLayout.autoRefresh();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The flag is cleared first, so all events that arrived while the fragment was hidden lead
        // to one autoRefresh.
        if (needReload) {
            needReload = false;
            binding.refreshLayout.autoRefresh();
        }
    }
}
