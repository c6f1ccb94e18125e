/*
 * Collects a feedback message made of a question, a contact email and up to four images, and
 * submits it through ContactUsViewModel. A success overlay appears when the result event reports
 * true. The image grid's list keeps a null entry at its end as the add slot. Tapping that slot
 * opens a picker sized to the free slots, and picked URIs are inserted in front of it. Every
 * change refreshes the upload tip, which shows the image count against the limit of four.
 */
package com.meldelin.shortplay.activity.contact

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldelin.base.base.BaseApp
import com.meldelin.base.base.BaseKtActivity
import com.meldelin.shortplay.R
import com.meldelin.shortplay.adapter.LoadImgAdapter
import com.meldelin.shortplay.databinding.ActivityUserMessageBinding
import com.meldelin.shortplay.global.instance.AppSession
import com.meldelin.shortplay.viewmodel.ContactUsViewModel
import click.click
import utils.ActivityNavigator
import utils.ToastUtil
import java.util.regex.Pattern

class UserMessageActivity : BaseKtActivity<ActivityUserMessageBinding>() {

    companion object {

        private fun UserMessageActivity.doNothing() {}

        /**
         * A false result changes nothing, so the form stays as it was for another try.
         */
        private fun UserMessageActivity.showSubmitSuccess(success: Boolean) {
            if (success) {
                binding.llSubmitSuccess.visibility = View.VISIBLE
                // swallow clicks on the success overlay
                binding.llSubmitSuccess.click { doNothing() }
            }
        }

        private fun UserMessageActivity.onBackClick() {
            finish()
        }

        /**
         * The checks run in order: non-empty question, non-empty email, then the email pattern.
         * Each failure shows its own tip and returns, so one tap gives at most one message.
         */
        private fun UserMessageActivity.onSubmitClick() {
            val question = binding.etQuestion.text.trim().toString()
            if (TextUtils.isEmpty(binding.etQuestion.text.trim().toString())) {
                ToastUtil.showTips(
                    this,
                    BaseApp.app.getString(R.string.zw_question_desc_tips)
                )
                return
            }

            val mailbox = binding.etMailbox.text.trim().toString()
            if (TextUtils.isEmpty(binding.etMailbox.text.trim().toString())) {
                ToastUtil.showTips(
                    this,
                    BaseApp.app.getString(R.string.zw_mailbox_input_tips)
                )
                return
            }

            if (!isValidEmail(mailbox)) {
                ToastUtil.showError(
                    this,
                    BaseApp.app.getString(R.string.please_enter_tips)
                )
                return
            }

            // A list of size 1 holds only the add slot, so no images are sent. Otherwise
            // filterNotNull drops the null slot: for [a, b, null], the call gets [a, b].
            if (adapter.data.size < 2) {
                viewModel.submitMessage(this, question, mailbox, null)
            } else {
                val imgUris = arrayListOf<Uri>()
                imgUris.addAll(adapter.data.filterNotNull())
                viewModel.submitMessageWithImages(this, question, mailbox, imgUris)
            }
        }

        /**
         * The list is cut to the picker's maximum again before adding, so one pick adds at most
         * four images.
         */
        private fun UserMessageActivity.onImages4Picked(uris: List<Uri?>) {
            if (uris.size > 4) {
                addImages(uris.subList(0, 4))
            } else {
                addImages(uris)
            }
        }

        private fun UserMessageActivity.onImagePicked(uri: Uri?) {
            // nothing was picked
            if (uri == null) {
                return
            }
            addImages(arrayListOf(uri))
        }

        /**
         * This applies the same cap as onImages4Picked, for the picker launched when three slots
         * are free.
         */
        private fun UserMessageActivity.onImages3Picked(uris: List<Uri?>) {
            if (uris.size > 3) {
                addImages(uris.subList(0, 3))
            } else {
                addImages(uris)
            }
        }

        private fun UserMessageActivity.onImages2Picked(uris: List<Uri?>) {
            if (uris.size > 2) {
                addImages(uris.subList(0, 2))
            } else {
                addImages(uris)
            }
        }

        private fun UserMessageActivity.onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            onChildClick(view, adapter, position)
        }

        fun start(mContext: Activity) {
            ActivityNavigator.startActivity(
                mContext,
                Intent(mContext, UserMessageActivity::class.java)
            )
        }
    }

    private val viewModel: ContactUsViewModel by viewModels()

    /**
     * The launchers are property initializers because registerForActivityResult must be called
     * before the activity is started. There is one multi-select launcher for each free-slot count
     * of 4, 3 and 2, plus a single-image launcher for the last slot.
     */
    private val imagePicker4 = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(4)
    ) {
        onImages4Picked(it)
    }

    private val imagePicker3 = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(3)
    ) {
        onImages3Picked(it)
    }

    private val imagePicker2 = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(2)
    ) {
        onImages2Picked(it)
    }

    private val singleImagePicker = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) {
        onImagePicked(it)
    }


    private val adapter: LoadImgAdapter by lazy {
        LoadImgAdapter()
    }

    /**
     * After a delete, the tip counts every entry except the trailing slot. Tapping a tile opens
     * the picker only when its entry is null, which is the add slot; tapping an existing image
     * does nothing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onChildClick(view: View, adapter: BaseQuickAdapter<*, *>, position: Int) {
        when (view.id) {
            R.id.iv_delete -> {
                adapter.removeAt(position)
                val index = adapter.data.size - 1
                val lastItem = adapter.data[index]
                // keep an empty slot at the end for adding images
                if (lastItem != null) {
                    (adapter.data as MutableList<Any?>).add(null)
                    adapter.notifyItemInserted(adapter.data.size - 1)
                }
                updateUploadTips(adapter.data.size - 1)
            }

            R.id.iv_bg -> {
                val imagePath = adapter.data[position]
                if (imagePath == null) {
                    launchPicker(adapter)
                }
            }
        }
    }

    /**
     * Inserting at size - 1 places new images before the add slot, so [a, null] plus picks x and y
     * becomes [a, x, y, null]. With [a, b, c, null] plus a pick d, the list reaches five entries.
     * In that case the last index, the null slot, is passed to removeAt, and the tip gets the
     * resulting size instead of size - 1.
     */
    private fun addImages(uris: List<Uri?>) {
        if (uris.isEmpty()) {
            return
        }
        val imgUris = arrayListOf<Uri?>()
        imgUris.addAll(uris)
        val position = adapter.data.size - 1
        adapter.addData(position, imgUris)
        if (adapter.data.size > 4) {
            adapter.removeAt(adapter.data.size - 1)
            updateUploadTips(adapter.data.size)
        } else {
            updateUploadTips(adapter.data.size - 1)
        }
    }

    /**
     * The grid starts with one null entry, so an empty form shows a single add tile and a tip
     * count of zero. The four columns match the four-image limit.
     */
    private fun setupImageGrid() {
        binding.rvImages.layoutManager = GridLayoutManager(this, 4)
        binding.rvImages.adapter = adapter
        val imgList = arrayListOf<Uri?>()
        imgList.add(null)
        adapter.setList(imgList)
        updateUploadTips(0)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun isValidEmail(email: String): Boolean {
        // 邮箱正则表达式：可包含英文、数字及 . - |
        // 邮箱必须包含 字符@ 字符.
        val expression =
            "^([a-z0-9A-Z]+[-|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"
        val pattern = Pattern.compile(expression)
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    private fun launchPicker(adapter: BaseQuickAdapter<*, *>) {
        val spanCount = 4
        // The list size minus the trailing slot is the image count, so count is the number of free
        // slots. For example, [a, null] gives 4 - 1 = 3 and opens the three-image picker. With no
        // free slot, nothing is launched.
        val count = spanCount - (adapter.data.size - 1)
        when (count) {
            1 -> {
                singleImagePicker.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            2 -> {
                imagePicker2.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            3 -> {
                imagePicker3.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            4 -> {
                imagePicker4.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            else -> return
        }
    }

    /**
     * Callers pass the image count, which leaves out the add slot.
     */
    private fun updateUploadTips(selectNumber: Int) {
        binding.tvUploadTips.text = resources.getString(
            R.string.zw_upload_tips, selectNumber,
            4
        )
    }

    /**
     * The grid is set up before the click handlers are attached, so the adapter already holds its
     * add slot. The UID line reads member_id from AppSession's userInfo.
     */
    override fun setupContent(savedInstanceState: Bundle?) {
        binding.titleBar.setTitle(resources.getString(R.string.contact_us))
        binding.tvUid.text = resources.getString(
            R.string.zw_uid,
            AppSession.getInstance().userInfo.member_id
        )
        setupImageGrid()
        binding.tvBack.click {
            onBackClick()
        }
        binding.tvSubmit.click {
            onSubmitClick()
        }
        viewModel.submitResultEvent.observe(this) {
            showSubmitSuccess(it)
        }
    }
}
