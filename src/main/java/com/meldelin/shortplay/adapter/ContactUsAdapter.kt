/*
 * Renders a chat-like list of contact-us messages whose layout is picked by each item's type
 * field, with an optional footer view after them. getItemCount and getItemViewType treat every
 * position past the items as the footer. onBindViewHolder either moves the footer view into its
 * holder or fills the message layout. For a problem-list item, bindProblems builds one tappable
 * row per problem and sends taps to the listener set by setOnProblemClickListener.
 */
package com.meldelin.shortplay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelin.shortplay.R
import com.meldelin.shortplay.model.ContactUsData
import com.meldelin.shortplay.model.ProblemList

/**
 * The contact-us chat: one message per item, of three types (the problem list, whose problems can
 * be tapped; a chosen problem; an answer), and below them an optional footer view.
 */
class ContactUsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems stores the caller's list itself, so addItem appends to that same list.
     */
    private var items = ArrayList<ContactUsData>()
    private var footerView: View? = null
    private var onProblemClick: ((ProblemList) -> Unit)? = null

    /**
     * These numbers are compared with each item's type field; FOOTER_TYPE, -1, lies outside them,
     * so it can never match an item.
     */
    fun listType() = 0

    fun problemType() = 1

    fun answerType() = 2

    fun getItems(): List<ContactUsData> = items

    fun setItems(items: ArrayList<ContactUsData>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun addItem(item: ContactUsData) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun setFooterView(view: View) {
        footerView = view
        notifyDataSetChanged()
    }

    fun setOnProblemClickListener(listener: (ProblemList) -> Unit) {
        onProblemClick = listener
    }

    /**
     * The footer takes one extra position after the items: three items plus a footer gives a count
     * of 4, and position 3 is the footer.
     */
    override fun getItemCount() = items.size + if (footerView == null) 0 else 1

    override fun getItemViewType(position: Int) = if (position < items.size) items[position].type else FOOTER_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            listType() -> R.layout.item_contact_us_list
            problemType() -> R.layout.item_contact_us_problem
            answerType() -> R.layout.item_contact_us_answer
            else -> 0
        }
        // The footer type gets an empty full-width, wrap-height FrameLayout, which
        // onBindViewHolder fills with the footer view.
        val view = if (layout == 0) FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        } else LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // This branch is reached only when footerView is set, because getItemCount adds no footer
        // position otherwise.
        if (position >= items.size) {
            // The footer's holder holds whichever view was set last.
            val footer = footerView ?: return
            (footer.parent as? ViewGroup)?.removeView(footer)
            (view as FrameLayout).removeAllViews()
            // The footer was first removed from any earlier parent, because a view that already
            // has a parent cannot be added to another one.
            view.addView(footer)
            return
        }
        val item = items[position]
        when (item.type) {
            // A null problem list binds as an empty list, so the container is left empty.
            listType() -> bindProblems(view.findViewById(R.id.ll_problems), item.problemList.orEmpty())
            problemType() -> view.findViewById<TextView>(R.id.tv_message).text = item.problem
            else -> view.findViewById<TextView>(R.id.tv_message).text = item.answer
        }
    }

    private fun bindProblems(container: LinearLayout, problems: List<ProblemList>) {
        // Holders are recycled, so rows from an earlier binding are cleared before the new
        // problems are added.
        container.removeAllViews()
        for (problem in problems) {
            val row = LayoutInflater.from(container.context)
                .inflate(R.layout.item_contact_us_problem_row, container, false) as TextView
            row.text = problem.problem
            // The listener is read when the tap happens, so a listener set after binding still
            // applies; while none is set, taps do nothing.
            row.setOnClickListener { onProblemClick?.invoke(problem) }
            container.addView(row)
        }
    }

    private companion object {
        const val FOOTER_TYPE = -1
    }
}
