/*
 * Supplies per-item spacing for a RecyclerView whose adapter is a HomeNewAdapter. View type 6 is
 * spaced as three columns and view type 3 as two columns, and every other type gets zero offsets.
 * The adapter and its item list are looked up the first time a grid item is measured and kept in
 * fields for later calls. Each item's column is its adapter position minus its own
 * refreshChangeFirstItemPosition, modulo the column count.
 */
package com.meldelin.shortplay.customview

import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meldelin.shortplay.R
import com.meldelin.shortplay.global.MyApplication
import com.meldelin.shortplay.ui.adapter.homeadapter.HomeNewAdapter
import com.meldelin.shortplay.ui.model.HomeEntity
import utils.DimensionUtil

class HomeItemDecoration : RecyclerView.ItemDecoration() {

    //分割线的高度（可以分别设置分隔符的规格）
    private val vertical by lazy { DimensionUtil.dp(12) }

    /**
     * Outer edges get 10 dp. The three-column seams are 1 + 5 = 6 dp and 6 + 1 = 7 dp, and the
     * two-column seam is 4 + 4 = 8 dp.
     */
    private val horizontal_4 by lazy { DimensionUtil.dp(4) }
    private val horizontal_10 by lazy { DimensionUtil.dp(10) }
    private val horizontal_1 by lazy { DimensionUtil.dp(1) }
    private val horizontal_5 by lazy { DimensionUtil.dp(5) }
    private val horizontal_6 by lazy { DimensionUtil.dp(6) }

    private var mHomeNewAdapter: HomeNewAdapter? = null

    //画笔，背景色
    private val mPaint: Paint
    private var mData: List<HomeEntity>? = null

    /**
     * Returns the cached adapter if one exists. Otherwise it caches the RecyclerView's adapter
     * only when that adapter is a HomeNewAdapter; any other adapter gives null.
     */
    private fun createAdapter(recyclerView: RecyclerView): HomeNewAdapter? {
        if (mHomeNewAdapter != null) return mHomeNewAdapter
        if (recyclerView.adapter is HomeNewAdapter) {
            mHomeNewAdapter = recyclerView.adapter as HomeNewAdapter
            return mHomeNewAdapter
        }
        return null
    }

    //获取数据源
    private fun getDataList(recyclerView: RecyclerView): List<HomeEntity>? {
        val adapter = createAdapter(recyclerView)
        mHomeNewAdapter = adapter
        mData = adapter?.getItems()
        return mData
    }

    private var isCanDraw = false

    /**
     * 设置是否绘制背景
     */
    fun enableBackgroundDraw(isDraw: Boolean) {
        isCanDraw = isDraw
    }

    init {
        //设置画笔背景色
        mPaint = Paint()
        mPaint.setColor(ContextCompat.getColor(MyApplication.appContext(), R.color.dark_background))
    }

    //设置条目四周的间距
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Views being removed or not yet bound report NO_POSITION and keep the offsets from the
        // superclass call.
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val viewType = parent.adapter?.getItemViewType(position)
        if (viewType == 6) { //三列条目
            if (mData == null) {
                mData = getDataList(parent)
            }
            if (mData != null && position >= 0 && position < mData!!.size) {
                // Example: position 7 with refreshChangeFirstItemPosition 4 gives 3, and 3 % 3 = 0
                // means 10 dp left and 1 dp right. A negative difference gives a negative
                // remainder, which hits the else branch and leaves left and right unchanged.
                val dataListPosition = position - mData!!.get(position).refreshChangeFirstItemPosition
                outRect.top = 0
                outRect.bottom = vertical
                when (dataListPosition % 3) {
                    0 -> {
                        outRect.left = horizontal_10
                        outRect.right = horizontal_1
                    }
                    1 -> {
                        outRect.left = horizontal_5
                        outRect.right = horizontal_6
                    }
                    2 -> {
                        outRect.left = horizontal_1
                        outRect.right = horizontal_10
                    }
                    else -> {}
                }
            }
        } else if (viewType == 3) { //两列条目
            if (mData == null) {
                mData = getDataList(parent)
            }
            if (mData != null && position >= 0 && position < mData!!.size) {
                val dataListPosition = position - mData!!.get(position).refreshChangeFirstItemPosition
                outRect.top = 0
                outRect.bottom = vertical
                // Example: position 5 with refreshChangeFirstItemPosition 2 gives 3, and 3 % 2 = 1
                // means 4 dp left and 10 dp right.
                when (dataListPosition % 2) {
                    0 -> {
                        outRect.left = horizontal_10
                        outRect.right = horizontal_4
                    }
                    1 -> {
                        outRect.left = horizontal_4
                        outRect.right = horizontal_10
                    }
                    else -> {}
                }
            }
        } else {
            // Any other view type gets no spacing, including a null type when no adapter is
            // attached.
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = 0
            outRect.right = 0
        }
    }
}
