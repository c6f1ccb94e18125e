/*
 * Shows the queue of chapters being downloaded, as held in DownLoadUtil.downloadList, and lets the
 * user pause or start one row or the whole queue, or select rows in edit mode to delete them.
 * setupContent registers the EventBus subscriber and the DownLoadUtil progress and status
 * listeners. It then binds the adapter and posts refreshRunnable, which recomputes allPaused, the
 * header and the empty view. Progress and status callbacks, clicks and delete results all schedule
 * that same runnable, so the bottom start/pause button follows the live status of the queue.
 * Starting a VIP chapter is allowed only while the stored vip_end_at lies in the future; otherwise
 * the VIP tips dialog opens. Deletion runs through DownLoadCompleteViewModel, and its result comes
 * back through deleteResult.
 */
package com.meldelin.shortplay.activity.download

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import click.ClickHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.okdownload.DownloadTask
import com.meldelin.base.base.BaseKtActivity
import com.meldelin.shortplay.R
import com.meldelin.shortplay.adapter.download.DownLoadingAdapter
import com.meldelin.shortplay.customview.CutomLinearLayoutManager
import com.meldelin.shortplay.databinding.ActivityDownloadingBinding
import com.meldelin.shortplay.dialog.CommonHintDialog
import com.meldelin.shortplay.dialog.DownLoadVipTipsDialog
import com.meldelin.shortplay.event.ButtonClickEvent
import com.meldelin.shortplay.global.instance.AppSession
import com.meldelin.shortplay.model.event.SubsDowntimeEvent
import com.meldelin.shortplay.netlib.bean.data.RechargeTemplateModel
import com.meldelin.shortplay.netlib.bean.data.WalletData
import com.meldelin.shortplay.room.entity.ChapterInfoData
import com.meldelin.shortplay.util.download.DownLoadUtil
import com.meldelin.shortplay.util.sensorsdata.ClickSensorsDataUtil
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil
import com.meldelin.shortplay.viewmodel.CommonViewModel
import com.meldelin.shortplay.viewmodel.DownLoadCompleteViewModel
import com.meldelin.shortplay.viewmodel.VideoDownLoadViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import storage.SpHelper
import helper.StatusBarUtil
import listener.VipDialogListener
import org.greenrobot.eventbus.ThreadMode
import utils.ActivityNavigator
import utils.SizeFormatter
import utils.StorageUtil
import utils.ToastUtil

class DownloadingActivity : BaseKtActivity<ActivityDownloadingBinding>() {

    private val logTag = "DownloadingActivity"
    private val adapter = DownLoadingAdapter()
    /**
     * True when no item in DownLoadUtil.downloadList has STATUS_DOWNLOADING. Only refreshState
     * sets it, so it can lag behind the real status until the next posted refresh.
     * onStartPauseClick reads it to choose between startAll and pauseAll.
     */
    private var allPaused = false
    /**
     * One shared instance is posted from every listener and click handler. Each post queues a
     * separate run of refreshState on the main thread.
     */
    private val refreshRunnable = Runnable { refreshState() }
    /**
     * Replaced by every showHintDialog call, so it holds only the most recent dialog.
     */
    private var hintDialog: CommonHintDialog? = null

    /**
     * Created on the first VIP prompt and reused after that. Its listener is set again before each
     * show.
     */
    private val vipTipsDialog by lazy { DownLoadVipTipsDialog(this) }

    companion object {
        fun openActivity(mContext: Activity) {
            val intent = Intent(mContext, DownloadingActivity::class.java)
            ActivityNavigator.startActivity(mContext, intent)
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        // Needed for receiveEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), false)

        // 注册下载进度/状态监听器
        registerTaskListeners()
        updateHeader()
        initRecyclerView()
        bindClickListeners()
        // Posting runs the first refreshState after the view is attached, instead of during
        // setupContent.
        binding.downloadSize.post(refreshRunnable)
        // The callback redraws every row and reruns refreshState whenever loadSaved invokes it.
        DownLoadUtil.loadSaved { adapter.notifyDataSetChanged(); refreshState() }
        // With nothing selected, the selected size shows the formatted zero and the available
        // storage is filled in.
        updateBottomBar()

        downloadCompleteViewModel.deleteResult.observe(this) {
            onDeleteResult(it)
        }
        // 充值弹窗总线
        commonViewModel.rechargeEvent.observe(this) {
            showRechargeDialog(it)
        }
        // 更新钱包数据
        commonViewModel.walletEvent.observe(this) {
            updateWallet(it)
        }
        trackPageExposure()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: SubsDowntimeEvent) {
        // Events from other pages are ignored, so only subscription events tagged with the
        // member-download page open the VIP flow.
        if (event.getPageName() != ExposureSensorsDataUtil.ExposureResourcesPageName.MEMBER_DOWNLOAD.value) {
            return
        }
        //开通会员
        commonViewModel.openVip(this, "4")
    }
    /**
     * Balances the register call in setupContent, and drops the task listeners, so neither the bus
     * nor DownLoadUtil holds a reference after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        DownLoadUtil.setOnProgressListener(null)
        DownLoadUtil.setOnStatusListener(null)
    }
    /**
     * These view models are created lazily on first access, so declaring them after onDestroy does
     * not matter.
     */
    private val commonViewModel: CommonViewModel by viewModels()
    private val downloadCompleteViewModel: DownLoadCompleteViewModel by viewModels()
    private val videoDownLoadViewModel: VideoDownLoadViewModel by viewModels()

    private fun registerTaskListeners() {
        // The callback finds the row by chapter id and points the task's listener at that row's
        // view holder, so progress is drawn on the visible row. Each callback also queues a
        // refresh 200 ms later.
        DownLoadUtil.setOnProgressListener { downLoadTask, curDownLoadData ->
            if (curDownLoadData != null) {
                // 更新列表中对应项
                val index = indexOfChapter(curDownLoadData)
                if (index != -1) refreshTaskItem(index, downLoadTask)
            }
            binding.downloadSize.postDelayed(refreshRunnable, 200)
        }

        // Both arguments are ignored. Any status change only schedules a refresh of the bulk
        // button and header.
        DownLoadUtil.setOnStatusListener { _, _ ->
            // 状态变化时批量更新状态图标
            binding.downloadSize.postDelayed(refreshRunnable, 200)
        }
    }

    /**
     * Linear scan by chapter id that returns the first match, or -1 when the chapter is not in
     * adapter.data.
     */
    private fun indexOfChapter(curDownLoadData: ChapterInfoData): Int {
        val list = adapter.data
        for (i in list.indices) {
            if (list[i].getChapter_id() == curDownLoadData.getChapter_id()) return i
        }
        return -1
    }

    private fun refreshTaskItem(index: Int, downLoadTask: DownloadTask) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Such rows,
        // and holders of any other type, are skipped, so their tasks keep their previous listener.
        val vh = binding.recyclerView.findViewHolderForAdapterPosition(index) as? BaseViewHolder
        vh?.let {
            downLoadTask.replaceListener(adapter.getDownloadListener(vh))
        }
    }

    private fun initRecyclerView() {
        adapter.bindActivity(this)
        binding.recyclerView.layoutManager = CutomLinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setList(DownLoadUtil.downloadList)

        // item 点击：编辑模式下切换选择
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.isEditMode()) {
                adapter.toggleSelect(position)
                updateSelectionButtons()
                updateBottomBar()
            }
        }

        // 子控件点击：暂停/开始当前项
        adapter.setOnItemChildClickListener { _, view, position ->
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)

            // Pause marks this row paused, cancels whatever task DownLoadUtil currently runs and
            // records the paused status there.
            if (view.id == R.id.iv_cur_pause_state) {
                // 当前任务暂停
                adapter.getItem(position)?.setDownload_status(ChapterInfoData.STATUS_PAUSED)
                DownLoadUtil.currentTask?.cancel()
                DownLoadUtil.setCurrentStatus(ChapterInfoData.STATUS_PAUSED)
            } else if (view.id == R.id.iv_cur_start_state) {
                checkVipAndRun(position) {
                    startDownloadAt(position)
                }
            }
        }
    }

    /**
     * Cancels the running task first, so starting a row stops the one currently downloading.
     */
    private fun startDownloadAt(position: Int) {
        trackButtonClick("正在下载页","下载")
        // 暂停正在执行的任务
        DownLoadUtil.currentTask?.cancel()
        val cur = adapter.getItem(position) ?: return

        // 找到对应view holder，开始当前缓存任务
        val vh = binding.recyclerView.findViewHolderForAdapterPosition(position) as? BaseViewHolder
        // The new download is started only when the row's view holder exists, because its listener
        // is bound to that holder.
        vh?.let { holder ->
            DownLoadUtil.startDownload(cur, adapter.getDownloadListener(holder))
        }

        // 延迟刷新状态，确保状态图标正确
        binding.downloadSize.postDelayed(refreshRunnable, 500)
    }

    private fun checkVipAndRun(position: Int, action: () -> Unit) {
        if (!canPlayItem(position)) {
            vipTipsDialog.setOnVipListener(VipTipsCallback(this))
            vipTipsDialog.showPopupWindow()
            return
        }
        action()
    }

    /**
     * vip_end_at is compared in seconds. With vip_end_at 1000 and a clock of 999_500 ms, 999 <
     * 1000 gives VIP. A missing key reads as 0, so the user counts as non-VIP. Non-VIP chapters
     * always pass, and a position with no item returns false.
     */
    private fun canPlayItem(position: Int): Boolean {
        // 获取会员状态
        val vipEndAt = SpHelper.getLong(this, "vip_end_at", 0L)
        val isVip = System.currentTimeMillis() / 1000 < vipEndAt
        val cur = adapter.getItem(position) ?: return false
        return if (cur.is_vip_chapter() && !isVip) false else true
    }

    /**
     * Nested class holding the activity, so it can reach the private dialog and view model.
     * Confirming closes the tips dialog and opens the VIP flow with the same "4" argument as
     * receiveEvent.
     */
    private class VipTipsCallback(private val activity: DownloadingActivity) : VipDialogListener {
        override fun onConfirm() {
            activity.vipTipsDialog.dismiss()
            activity.commonViewModel.openVip(activity, "4")
        }
    }

    private fun bindClickListeners() {
        ClickHelper.setOnClick(binding.edit) { enterEditMode() }
        ClickHelper.setOnClick(binding.close) { exitEditMode() }
        ClickHelper.setOnClick(binding.tvSelectAll) { toggleSelectAll() }
        ClickHelper.setOnClick(binding.tvDelete) { onDeleteClick() }
        ClickHelper.setOnClick(binding.llStartPause) { onStartPauseClick() }
    }

    private fun onDeleteClick() {
        showHintDialog(R.string.delete_confirm, R.string.zw_cancel, R.string.zw_confirm) { deleteSelectedChapters() }
    }

    /**
     * Collects the selected chapters in list order. If the running chapter is among them, its task
     * is cancelled before deletion. The screen leaves edit mode before the view model deletes, and
     * the outcome arrives through onDeleteResult.
     */
    private fun deleteSelectedChapters() {
        val list = ArrayList<ChapterInfoData>()
        for (item in adapter.data) {
            if (adapter.getSelectedIds().contains(item.getChapter_id())) {
                list.add(item);
            }
        }
        val currentData = DownLoadUtil.currentData
        if (adapter.getSelectedIds().contains(currentData?.getChapter_id())) {
            DownLoadUtil.currentTask?.cancel()
        }
        adapter.setEditMode(false)
        adapter.clearSelected()
        updateBottomBar()
        setEditMode(false)
        downloadCompleteViewModel.deleteChapters(*list.toTypedArray())
    }

    private fun onStartPauseClick() {
        binding.llStartPause.performHapticFeedback(HapticFeedbackConstants.CONFIRM)

        // canPlayItem reads the adapter row at the same index, so this check relies on
        // adapter.data and DownLoadUtil.downloadList being in the same order. One blocked VIP
        // chapter stops the whole startAll.
        if (allPaused) {
            // 点暂停，开始全部前需要先判断全部vip视频是否有权益，只要有一个没有权益，弹窗
            for (index in 0 until DownLoadUtil.downloadList.size) {
                val curDownLoadData = DownLoadUtil.downloadList.get(index)
                if (curDownLoadData.is_vip_chapter() && !canPlayItem(index)) {
                    // 没权限
                    vipTipsDialog.setOnVipListener(VipTipsCallback(this))
                    vipTipsDialog.showPopupWindow()
                    return
                }
            }
            DownLoadUtil.startAll()
        } else {
            DownLoadUtil.pauseAll()
        }
        // Rebinds every row so the per-item icons match the new state. The refresh after 100 ms
        // then updates the bulk button.
        adapter.notifyItemRangeChanged(0, adapter.data.size)
        binding.downloadSize.postDelayed(refreshRunnable, 100)
    }

    private fun enterEditMode() {
        adapter.setEditMode(true)
        setEditMode(true)
        updateSelectionButtons()
    }

    private fun exitEditMode() {
        adapter.setEditMode(false);
        adapter.clearSelected()
        setEditMode(false)
        updateBottomBar()
    }

    private fun toggleSelectAll() {
        // 全选/取消
        if (adapter.getSelectedIds().size == adapter.data.size) {
            adapter.clearSelected()
        } else {
            adapter.selectAll()
        }
        updateBottomBar()
        updateSelectionButtons()
    }

    /**
     * Also called from refreshState and setEditMode, so an empty queue disables the edit button
     * and swaps its icon.
     */
    private fun updateHeader() {
        // 头部显示内容：编辑按钮或关闭按钮由 setEditMode 控制
        binding.edit.visibility = View.VISIBLE
        binding.close.visibility = View.GONE
        binding.titleBar.setTitle(resources.getString(R.string.downloading))
        binding.titleBar.getBackView().visibility = View.VISIBLE
        binding.edit.isEnabled = DownLoadUtil.downloadList.size > 0
        binding.edit.setImageResource(if (DownLoadUtil.downloadList.size > 0) R.drawable.icon_download_edit else R.drawable.icon_download_unedit)
    }

    /**
     * A failed delete shows nothing; its chapters have left the list already.
     */
    private fun onDeleteResult(ret: Boolean) {
        if (ret) {
            ToastUtil.show(resources.getString(R.string.zw_delete_tips))
            adapter.notifyDataSetChanged()
            binding.downloadSize.post(refreshRunnable)
        }
    }

    private fun showRechargeDialog(model: RechargeTemplateModel) {
        commonViewModel.showRecharge(this, model, ExposureSensorsDataUtil.ExposureResourcesPageName.MEMBER_DOWNLOAD) {
        }
    }

    private fun updateWallet(data: WalletData) {
        AppSession.getInstance().setWalletData(data)
    }

    /**
     * The label switches to cancel only when every row is selected. Delete is enabled and
     * highlighted only with at least one selection.
     */
    private fun updateSelectionButtons() {
        binding.tvSelectAll.text = resources.getString(if (adapter.getSelectedIds().size == adapter.data.size) R.string.zw_cancel else R.string.download_btn_select)
        binding.tvDelete.setTextColor(resources.getColor(if (adapter.getSelectedIds().size > 0) R.color.cEB3942 else R.color.c545454))
        binding.tvDelete.isEnabled = adapter.getSelectedIds().size > 0
    }

    private fun updateBottomBar() {
        // 选中大小与剩余可用空间
        binding.clBottom.setBackgroundResource(if (adapter.getSelectedIds().size > 0) R.color.c26FCDB00 else R.color.c141414)
        binding.downloadSize.text = SizeFormatter.formatSize(selectedMemory())
        binding.tvAvailable.text = Html.fromHtml(resources.getString(R.string.download_available_context, SizeFormatter.formatSize(StorageUtil.getAvailableSize())), android.text.Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Sums getMemory over rows whose chapter id is selected. For example, selected rows of 10 and
     * 25 give 35, which SizeFormatter then formats.
     */
    private fun selectedMemory(): Long {
        val selectedIds = adapter.getSelectedIds()
        var memory = 0L
        for (data in adapter.data) {
            if (selectedIds.contains(data.getChapter_id())) {
                memory += data.getMemory()
            }
        }
        return memory
    }

    private fun refreshState() {
        val list = DownLoadUtil.downloadList
        // Starts true, so an empty queue, or one with no STATUS_DOWNLOADING item, counts as all
        // paused. A single downloading item flips it and ends the scan.
        var isPaused = true
        for (cur in list) {
            if (cur.getDownload_status() == ChapterInfoData.STATUS_DOWNLOADING) {
                isPaused = false
                break
            }
        }
        allPaused = isPaused
        binding.ivStartPause.setImageResource(if (allPaused) R.drawable.icon_all_start else R.drawable.icon_all_pause)
        // 更新开始/暂停文案
        binding.tvStartPause.text = resources.getString(if (allPaused) R.string.start_all else R.string.pause_all)
        // Hidden while editing or when the queue is empty.
        binding.llStartPause.visibility = if (DownLoadUtil.downloadList.size > 0 && !adapter.isEditMode()) View.VISIBLE else View.GONE
        updateHeader()
        // An empty queue installs the empty view. A new view is inflated on every refresh that
        // finds the list empty.
        if (DownLoadUtil.downloadList.size <= 0) {
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        val empty = LayoutInflater.from(this).inflate(R.layout.item_empty, null)
        empty.findViewById<TextView>(R.id.tv_empty).text = resources.getString(R.string.no_videos_data)
        adapter.setEmptyView(empty)
    }

    /**
     * The final if/else decides edit and close. In edit mode, close shows and edit hides.
     * Otherwise updateHeader shows edit again and hides close, overriding the close visibility set
     * above.
     */
    private fun setEditMode(modeSelect: Boolean) {
        binding.edit.visibility = if (!modeSelect) View.VISIBLE else View.GONE
        binding.close.visibility = if (!modeSelect) View.VISIBLE else View.GONE
        binding.selectGroup.visibility = if (modeSelect) View.VISIBLE else View.GONE
        binding.llStartPause.visibility = if (!modeSelect && DownLoadUtil.downloadList.size > 0) View.VISIBLE else View.GONE
        binding.downloadSizeTitle.visibility = if (modeSelect) View.VISIBLE else View.GONE
        binding.downloadSize.visibility = if (modeSelect) View.VISIBLE else View.GONE
        binding.tvDelimiter.visibility = if (modeSelect) View.VISIBLE else View.GONE
        binding.titleBar.getBackView().visibility = if (!modeSelect) View.VISIBLE else View.GONE
        if (modeSelect) {
            binding.edit.visibility = View.GONE
            binding.close.visibility = View.VISIBLE
        } else {
            updateHeader()
        }
    }

    /**
     * Resolves the string resources, builds a new dialog each time, and runs the callback only on
     * confirm. Cancel just closes it.
     */
    private fun showHintDialog(msg: Int, cancel: Int, confirm: Int, callback: () -> Unit) {
        val title = ContextCompat.getString(this, R.string.tips_text)
        val message = ContextCompat.getString(this, msg)
        val cancelText = ContextCompat.getString(this, cancel)
        val confirmText = ContextCompat.getString(this, confirm)
        hintDialog = CommonHintDialog(this, title, message, cancelText, confirmText)
        hintDialog!!.setOnConfirmListener { callback() }
        hintDialog?.showPopupWindow()
    }

    private fun trackPageExposure() {
        ExposureSensorsDataUtil.trackPage("正在下载页")
        ExposureSensorsDataUtil.report()
    }

    /**
     * Fills a ButtonClickEvent with the page and button names and hands it to
     * ClickSensorsDataUtil.
     */
    private fun trackButtonClick(pagName: String,tabName: String) {
        val click = ButtonClickEvent().apply {
            this.pageName = pagName  // 页面名称
            this.tabName = tabName   // 点击按钮名称
        }
        ClickSensorsDataUtil.track(click)
    }
}
