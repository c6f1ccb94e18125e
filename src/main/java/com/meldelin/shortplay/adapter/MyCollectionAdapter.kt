package com.meldelin.shortplay.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldelin.shortplay.R
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel
import com.meldelin.shortplay.wrapper.image.GlideHelper

/**
 * Collected playlets in a grid. In edit mode each cell shows whether it is selected; leaving edit
 * mode clears the selection.
 */
class MyCollectionAdapter : BaseQuickAdapter<SimpleChapterModel, BaseViewHolder>(R.layout.item_my_collection) {
    private val selected = LinkedHashSet<SimpleChapterModel>()

    var isEditable = false
        set(value) {
            field = value
            if (!value) selected.clear()
            notifyDataSetChanged()
        }

    fun isEditMode() = isEditable

    /** The ids of the selected playlets, in the order they were selected. */
    val selectedIds: List<String>
        get() = selected.map { it.playlet_id }

    fun isSelected(item: SimpleChapterModel) = item in selected

    fun toggleSelect(item: SimpleChapterModel) {
        if (!selected.remove(item)) selected.add(item)
    }

    fun selectAll() {
        selected.addAll(data)
        notifyDataSetChanged()
    }

    fun unselectAll() {
        selected.clear()
        notifyDataSetChanged()
    }

    /** Takes the selected playlets out of the list (after they were deleted). */
    fun removeSelected() {
        data.removeAll(selected)
        selected.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: SimpleChapterModel) {
        GlideHelper.load(context, holder.getView(R.id.iv_cover), item.cover)
        holder.setText(R.id.tv_title, item.title)
        holder.getView<View>(R.id.tv_reserved).visibility =
            if (item.playlet_play_type == SimpleChapterModel.PLAY_TYPE_RESERVED) View.VISIBLE else View.GONE
        val check = holder.getView<View>(R.id.iv_select)
        check.visibility = if (isEditable) View.VISIBLE else View.GONE
        check.isSelected = isSelected(item)
    }
}
