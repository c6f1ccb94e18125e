/*
 * Shows two lists: recently watched dramas at the top and a paged three-column grid of collected
 * dramas below, with an edit mode for removing collected items. Pull-to-refresh and load-more both
 * go through loadData, which advances pageReq and asks CollectionViewModel to fetch. The view
 * model's LiveData observers then fill the two adapters and close the refresh layout. pageReq is
 * shared between loadData and the collection observer, which uses isRefresh() to tell a first page
 * from an appended one, so every refresh path resets it before loading. Bus events only set
 * needReload, and the reload happens when the page is next shown.
 */
package com.meldelin.shortplay.fragment

import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelin.shortplay.R
import com.meldelin.shortplay.adapter.MyCollectionAdapter
import com.meldelin.shortplay.adapter.RecentWatchPlayAdapter
import com.meldelin.shortplay.databinding.FragmentMyCollectBinding
import com.meldelin.shortplay.dialog.ReservedDramaInfoDialog
import com.meldelin.shortplay.event.VideoSourcesClickEvent
import com.meldelin.shortplay.global.instance.AppSession
import com.meldelin.shortplay.model.event.FirstLoginEvent
import com.meldelin.shortplay.model.event.GoHomeEvent
import com.meldelin.shortplay.model.event.IEvent
import com.meldelin.shortplay.model.event.UpdateCollectionEvent
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel
import com.meldelin.shortplay.netlib.bean.req.PageReqBean
import com.meldelin.shortplay.netlib.bean.req.track.TrackDataBean
import com.meldelin.shortplay.netlib.bean.req.track.TrackDataReqBean
import com.meldelin.shortplay.ui.activity.RecentlyActivity
import com.meldelin.shortplay.ui.activity.VideoActivity
import com.meldelin.shortplay.ui.base.BaseFragment
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil
import com.meldelin.shortplay.util.sensorsdata.SensorsDataUtil
import com.meldelin.shortplay.viewmodel.CollectionViewModel
import click.ClickHelper
import com.meldelin.shortplay.constant.EventConstants
import com.meldelin.shortplay.log.Fog
import com.meldelin.shortplay.tools.ReportingManager
import com.meldelin.shortplay.wrapper.EventBusWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tools.DimenUtil
import utils.ActivityNavigator
import utils.ToastUtil

/**
 * @Description: 追剧列表
 */
class MyCollectionFragment : BaseFragment() {

    /**
     * Nullable until createRootView runs, so every view access below uses a safe call and does
     * nothing while it is null.
     */
    private var binding: FragmentMyCollectBinding? = null
    private val collectionViewModel: CollectionViewModel by viewModels()

    //最近观看页adapter
    private val recentAdapter: RecentWatchPlayAdapter by lazy {
        createRecentAdapter()
    }

    //收藏选集Adapter
    private val collectionAdapter: MyCollectionAdapter by lazy {
        createCollectionAdapter()
    }

    /**
     * One shared instance; pageName is set once in onFirstVisible, and trackModuleExposure
     * overwrites the module fields on every click before sending it.
     */
    private val sensorsParams: VideoSourcesClickEvent = VideoSourcesClickEvent()

    /**
     * Passed unchanged to every fetchRecent call; this class never resets or advances it.
     */
    private val recentPageReq = PageReqBean()

    /**
     * Page state for the collection grid: reset on refresh, advanced in loadData, and read by the
     * collection observer.
     */
    private val pageReq = PageReqBean()

    /**
     * Set by login or collection-change events and cleared in onShowToUser, which then triggers
     * one refresh.
     */
    private var needReload = false

    override fun createRootView(): View? {
        binding = FragmentMyCollectBinding.inflate(LayoutInflater.from(getContext()))
        return binding?.root
    }


    /**
     * After a login, a visible page refreshes at once, but needReload stays true, so the next
     * onShowToUser refreshes again.
     */
    override fun onEvent(iEvent: IEvent?) {
        if (iEvent is FirstLoginEvent) {
            needReload = true
            //登录回来后自动刷新列表
            if (isVisibleToUser) binding?.refreshLayout?.autoRefresh()
        } else if (iEvent is UpdateCollectionEvent) {
            needReload = true
        }
    }

    /**
     * Observers and the refresh listener are registered before autoRefresh, so the refresh reaches
     * loadData and its results reach the adapters.
     */
    override fun onFirstVisible() {
        Fog.d(TAG, "onFirstVisible MyCollectionFragment")
        sensorsParams.pageName = "追剧收藏(my list)"
        initRecyclerView()
        observeViewModel()

        // When logged out, no data is requested here, and both lists stay empty until the user
        // pulls to refresh.
        if (AppSession.getInstance().isLoggedIn()) {
            //首次自动刷新
            binding?.refreshLayout?.autoRefresh()
        }
        bindClickListeners()
        reportPageShow()
    }

    /**
     * The page-show report runs on every showing; a pending reload is consumed first so it happens
     * only once.
     */
    override fun onShowToUser() {
        Fog.d(TAG, "onShowToUser MyCollectionFragment")
        if (needReload) {
            needReload = false
            binding?.refreshLayout?.autoRefresh()
        }
        reportPageShow()
        ReportingManager.getInstance().reportPageView()
    }

    /**
     * Restarts the collection grid from its first page, and because that is a refresh, also
     * refetches the recent list.
     */
    override fun resetAndLoad() {
        pageReq.reset()
        loadData()
    }

    private fun bindClickListeners() {
        //最近观看--》更多
        binding?.tvRecentMore?.let {
            ClickHelper.setClickListener(it) {
                ActivityNavigator.startActivity(requireActivity(),Intent(requireActivity(), RecentlyActivity::class.java))
            }
        }

        //收藏选集---进入编辑模式
        binding?.tvEdit?.let {
            ClickHelper.setClickListener(it) {
                collectionAdapter.isEditable = true
                setEditMode(true)
            }
        }


        //收藏选集---全选/取消全选
        binding?.cbSelectAll?.let {
            // The checkbox has already toggled when the click fires, so isChecked is the new state
            // to apply to every item.
            ClickHelper.setClickListener(it) {
                //true为选择全部
                if (binding?.cbSelectAll?.isChecked == true) {
                    collectionAdapter.selectAll()
                } else {
                    collectionAdapter.unselectAll()
                }
            }
        }

        //收藏选集---取消编辑
        binding?.tvCancelEdit?.let {
            ClickHelper.setClickListener(it) {
                collectionAdapter.isEditable = false
                setEditMode(false)
            }
        }

        //收藏选集---取消收藏
        binding?.layoutDelete?.let {
            ClickHelper.setClickListener(it) {
                // Does nothing when nothing is selected; on success the result comes back through
                // deleteLiveData.
                val selectedIds = collectionAdapter.selectedIds
                if (selectedIds.isNotEmpty()) {
                    collectionViewModel.deleteCollections(
                        requireContext(),
                        selectedIds
                    )
                }
            }
        }

        //最近观看adapter点击
        recentAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SimpleChapterModel
            //点击上报埋点
            trackItemClick(item, EventConstants.CLICK, EventConstants.LTLY)

            // The 1-based position goes into the module report, e.g. the first recent card reports
            // "1" in module "1".
            VideoActivity.startVideo(rootView.context, item.playlet_id)
            ExposureSensorsDataUtil.trackExposure("页面点击")
            trackModuleExposure(
                "最近观看", "1", (position + 1).toString(),
                item.playlet_id, item.title
            )
        }

        //收藏adapter点击
        collectionAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter?.getItem(position) as? SimpleChapterModel ?: return@setOnItemClickListener
            // In edit mode a tap only flips the item's selection and redraws that cell; nothing
            // opens and nothing is reported.
            if (collectionAdapter.isEditMode()) {
                collectionAdapter.toggleSelect(item)
                collectionAdapter.notifyItemChanged(position)
                return@setOnItemClickListener
            }

            //2-预约剧
            if (item.playlet_play_type == 2) {
                // Play type 2 is handed to the view model instead of opening the player, and no
                // item-click report is sent for it.
                collectionViewModel.jumpToPlaylet(context, item.playlet_id)
            } else {
                //点击收藏视频，上报埋点
                trackItemClick(item, EventConstants.CLICK, EventConstants.MYCLL)
                ExposureSensorsDataUtil.trackExposure("页面点击")
                VideoActivity.startVideo(rootView.context, item.playlet_id)
            }
            // Sent for both branches above, with module "2" and a 1-based position, e.g. the
            // fourth cell reports "4".
            trackModuleExposure(
                "My Collection", "2", (position + 1).toString(),
                item.playlet_id, item.title
            )
        }
    }

    private fun observeViewModel() {
        //最近观看列表数据
        collectionViewModel.recentLiveData.observe(this) { recentResp ->

            hideStatusView(binding?.flStatus)
            // The more button shows only above four items, e.g. 5 items show it and 4 hide it.
            if (!recentResp?.list.isNullOrEmpty()) {
                //1.如果数量大于4显示更多按钮
                binding?.tvRecentMore?.visibility =
                    if ((recentResp?.list?.size ?: 0) > 4) View.VISIBLE else View.GONE
                //2.重置数据
                recentAdapter.setList(recentResp?.list ?: mutableListOf())
            } else {
                //设置空视图
                val emptyView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.item_my_list_empty_recent, null)
                // An empty recent response clears the previous list, so the empty view shows.
                recentAdapter.setList(null)
                // setList(null) clears the old items first, so the empty view is what shows.
                recentAdapter.setEmptyView(emptyView)
                //隐藏more按钮
                binding?.tvRecentMore?.visibility = View.GONE
            }
        }

        //收藏列表数据
        collectionViewModel.collectionLiveData.observe(this) { collectResp ->
            if (pageReq.isRefresh()) {
                // The refresh spinner is closed before the empty check, so it stops whether or not
                // data came back.
                binding?.refreshLayout?.finishRefresh()

                // An empty first page clears the old data, so the empty view and its go-home
                // button show; the edit state is left as it was.
                if (collectResp?.list.isNullOrEmpty()) {
                    //设置空视图
                    val emptyView =
                        LayoutInflater.from(requireContext()).inflate(R.layout.item_my_list_empty_collection, null)
                    collectionAdapter.setList(null)
                    collectionAdapter.setEmptyView(emptyView)
                    //跳转回首页按钮
                    val btnGoHome = emptyView.findViewById<View>(R.id.btn_goto_home)
                    ClickHelper.setClickListener(btnGoHome) {
                        EventBusWrapper.post(GoHomeEvent())
                    }
                    return@observe
                }
                // A non-empty first page always leaves edit mode, dropping any selection made on
                // the old data.
                collectionAdapter.isEditable = false
                //重置视图为非编辑态
                setEditMode(false)
                //推荐数据时隐藏编辑按钮
                binding?.tvEdit?.visibility =
                    if ((collectResp?.list?.get(0)?.is_recommend() ?: 0) == 0) View.VISIBLE else View.GONE
                //非空时重置数据
                collectionAdapter.setList(collectResp?.list ?: mutableListOf())
            } else {

                // An empty later page marks the end of the list; footer loading stops and no more
                // load-more calls follow.
                if (collectResp?.list.isNullOrEmpty()) {
                    //无更多数据
                    binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                    return@observe
                }
                //增加更多数据
                collectionAdapter.addData(collectResp?.list ?: mutableListOf())
                binding?.refreshLayout?.finishLoadMore()
            }
        }

        //删除成功
        collectionViewModel.deleteLiveData.observe(this) {
            // Removes the selected cells locally and leaves edit mode without refetching, unless
            // the grid is left empty.
            ToastUtil.show(
                getContext(),
                requireContext().resources.getString(R.string.zw_delete_tips)
            )
            //重置选中
            collectionAdapter.removeSelected()
            //重置视图为非编辑态
            collectionAdapter.isEditable = false
            setEditMode(false)
            //刷新UI
            if (collectionAdapter.data.isEmpty()) {
                //1.重置页码并调用接口刷新
                pageReq.reset()
                // When every visible item was deleted, the grid reloads from the first page, so
                // either the empty view or more data appears.
                loadData()
            }
        }

        //点击预约整剧弹窗
        collectionViewModel.reservedLiveData.observe(this) {
            // Null values are ignored, so only a non-null value opens the reserve dialog.
            if (it == null) return@observe
            val dialog = ReservedDramaInfoDialog(context,null,it)
            dialog.setSourcePage("my_list_page")
            dialog.show()
        }

        //页面状态观察(网络状态异常)
        collectionViewModel.statusLiveData.observe(this) {
            // Any status other than "1000" shows the status view over the status container. Hiding
            // it again happens only when a recent-watch response arrives.
            if ("1000" != it) {
                // "1000" is the only code that leaves the status view alone; hiding it again
                // happens only in the recent-list observer.
                showStatusView(binding?.flStatus)
            }
        }

        //刷新事件
        binding?.refreshLayout?.setOnRefreshListener {
            //重置页码
            pageReq.reset()
            // The reset makes the next increase yield a refresh page, which also refetches the
            // recent list.
            loadData()
        }

        //加载更多
        binding?.refreshLayout?.setOnLoadMoreListener {
            // No reset, so loadData moves on to the next page and the observer appends the
            // results.
            loadData()
        }
    }


    private fun loadData() {
        // Returns before advancing the page, so a request skipped for lack of context does not
        // skip a page number.
        val ctx = getContext() ?: return
        // Nine items fill exactly three rows of the three-column grid.
        pageReq.increase()
        //每页9张
        pageReq.page_size = 9
        //1.请求最近观看列表
        if (pageReq.isRefresh()) collectionViewModel.fetchRecent(recentPageReq, ctx)
        //2.请求收藏列表
        collectionViewModel.fetchCollection(pageReq, ctx)
    }

    private fun initRecyclerView() {
        //最近观看
        binding?.rvRecent?.adapter = recentAdapter
        //收藏选集
        binding?.rvCollection?.layoutManager = GridLayoutManager(requireContext(), 3)
        binding?.rvCollection?.adapter = collectionAdapter
        binding?.rvCollection?.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val edgePadding = DimenUtil.dp(15F)
            private val slidePadding = DimenUtil.dp(10F)
            private val bottomPadding = DimenUtil.dp(12F)


            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // index is the column of the cell, e.g. adapter position 4 with 3 spans gives
                // column 1, the middle one.
                val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                val index = parent.getChildAdapterPosition(view) % spanCount


                // Column 0 gets a 15dp left edge, column 1 gets 10dp on both sides, and column 2
                // gets a 15dp right edge. Any other column, possible only with more spans, gets no
                // side offset.
                when (index) {
                    0 -> {
                        //最左1
                        outRect.left = edgePadding
                    }

                    1 -> {
                        //中间间距10
                        outRect.right = slidePadding
                        outRect.left = slidePadding
                    }


                    2 -> {
                        //最后
                        outRect.right = edgePadding
                    }
                }
                //每个item的底边边距
                outRect.bottom = bottomPadding

            }
        })
    }

    private fun createRecentAdapter() = RecentWatchPlayAdapter()


    private fun createCollectionAdapter() = MyCollectionAdapter()

    /**
     * 点击item上报埋点(查看视频详情)
     * @param collection 数据bean
     * @param action 行为
     * @param source 来源 (最近观看/收藏选集)
     */
    private fun trackItemClick(collection: SimpleChapterModel, action: String, source: String) {
        val subData = TrackDataBean()
        // playlet_id is a String here; toInt throws NumberFormatException if it is not numeric,
        // which would stop the click before the player opens.
        subData.playlet_id = collection.playlet_id.toInt()
        subData.chapter_id = collection.current_chapter_id
        subData.chapter_num = collection.current_chapter_num
        val reportData = TrackDataReqBean()
        val dataList: MutableList<TrackDataBean> = ArrayList()
        dataList.add(subData)
        reportData.trackData = dataList
        // Reports a one-element list describing the tapped drama's current chapter, tagged with
        // the source list and action.
        ReportingManager.getInstance().report(reportData, source, action)
    }


    private fun reportPageShow() {
        //埋点上报页面展示
        lifecycleScope.launch(Dispatchers.IO) {
            ExposureSensorsDataUtil.trackPage("追剧收藏(my list)")
            ExposureSensorsDataUtil.flush()
        }
    }

    /**
     * 设置收藏选集编辑状态
     * @param isEdit true 编辑态,false取消编辑态
     */
    private fun setEditMode(isEdit: Boolean) {
        // Only switches the toolbar views; callers set collectionAdapter.isEditable separately,
        // and the two must be changed together.
        binding?.layoutDelete?.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding?.tvCancelEdit?.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding?.tvEdit?.visibility = if (isEdit) View.GONE else View.VISIBLE
        if (!isEdit) {
            //false时默认不选中
            binding?.cbSelectAll?.isChecked = false
        }
    }

    private fun trackModuleExposure(
        moduleName: String?,
        modulePosition: String?,
        bannerPosition: String?,
        reelId: String?,
        reelName: String?
    ) {
        // Mutates the shared sensorsParams in place; a null reelId or reelName is sent as an empty
        // string.
        sensorsParams.apply {
            this.moduleName = moduleName
            this.modulePosition = modulePosition
            this.bannerPosition = bannerPosition
            this.reelId = reelId ?: ""
            this.reelName = reelName ?: ""
        }
        SensorsDataUtil.track(sensorsParams)
    }
}
