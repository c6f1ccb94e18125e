package com.meldelin.shortplay.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldelin.shortplay.R

/**
 * The image tiles of a message: each picked image with its delete button; a null entry is the add
 * tile. Taps on a tile (iv_bg) and on a delete button (iv_delete) go to the child-click listener.
 */
class LoadImgAdapter : BaseQuickAdapter<Uri?, BaseViewHolder>(R.layout.item_load_img) {
    init {
        addChildClickViewIds(R.id.iv_bg, R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: Uri?) {
        val image = holder.getView<ImageView>(R.id.iv_bg)
        holder.getView<View>(R.id.iv_delete).visibility = if (item == null) View.GONE else View.VISIBLE
        if (item == null) {
            Glide.with(image).clear(image)
            image.setImageResource(R.drawable.ic_add_image)
        } else {
            Glide.with(image).load(item).into(image)
        }
    }
}
