/*
 * Shows a chat-style help screen: it requests a list of problems, shows them as one message in a
 * RecyclerView, and when a problem is tapped it appends that problem and then the fetched answer
 * as further messages. LiveData events from the view model drive every list change through
 * addMessage, which adds an item and scrolls to the last position. An empty or null problem list
 * sends the user straight to UserMessageActivity and closes this screen. A load error shows a
 * retry footer and hides the bottom button, which otherwise also opens UserMessageActivity after
 * tracking the click.
 */
package com.meldelin.shortplay.activity.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldelin.base.base.BaseKtActivity
import com.meldelin.shortplay.R
import com.meldelin.shortplay.adapter.ContactUsAdapter
import com.meldelin.shortplay.databinding.ActivityContactUsBinding
import com.meldelin.shortplay.event.ButtonClickEvent
import com.meldelin.shortplay.model.ContactUsData
import com.meldelin.shortplay.model.ProblemList
import com.meldelin.shortplay.netlib.bean.req.track.extra.ContactUsExtraData
import com.meldelin.shortplay.ui.view.NetworkErrorCommonView
import com.meldelin.shortplay.util.sensorsdata.ClickSensorsDataUtil
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil
import com.meldelin.shortplay.viewmodel.ContactUsViewModel
import click.bind
import com.meldelin.shortplay.tools.ReportingManager
import com.meldelin.shortplay.constant.EventConstants
import com.meldelin.base.util.gson.GsonUtil
import utils.ActivityNavigator
import java.util.ArrayList

class ContactUsActivity : BaseKtActivity<ActivityContactUsBinding>() {

    companion object {

        /**
         * Starts this screen through ActivityNavigator with a plain explicit intent that carries
         * no extras.
         */
        fun launch(mContext: Activity) {
            ActivityNavigator.start(mContext, Intent(mContext, ContactUsActivity::class.java))
        }
    }

    private fun addMessage(
        type: Int,
        problem: String?,
        answer: String?,
        problemList: ArrayList<ProblemList>?
    ) {
        val message =
            ContactUsData(type, problem, answer, problemList)
        adapter.addItem(message)
        // The position is the size minus one, so with three items it scrolls to position 2.
        getBinding().recyclerView.scrollToPosition(adapter.getItems().size - 1)
    }

    private val viewModel: ContactUsViewModel by viewModels()

    /**
     * Created lazily on first use, which is in setupContent when it is set on the RecyclerView.
     */
    private val adapter: ContactUsAdapter by lazy { createAdapter() }

    private fun observeViewModel() {
        val activity = this

        // Observers are tied to this activity's lifecycle, so they stop receiving events once it
        // is destroyed.
        viewModel.problemListEvent().observe(this) {
            if (!it.isNullOrEmpty()) {
                getBinding().llBottomBtn.visibility = View.VISIBLE
                // The problem list arrives as one list-type message with empty problem and answer
                // text, and the bottom button is shown only when problems exist.
                addMessage(adapter.listType(), "", "", it)
            } else {
                // With no problems to pick, the user goes straight to leaving a message, and
                // finish stops back navigation from returning here.
                UserMessageActivity.start(activity)
                finish()
            }
        }

        viewModel.answerEvent().observe(this) {
            addMessage(
                adapter.answerType(),
                "",
                it.answer,
                ArrayList<ProblemList>()
            )
        }

        viewModel.errorEvent().observe(this) {
            val errorView = NetworkErrorCommonView(activity)
            // Retry calls requestProblems again with this activity.
            errorView.setButtonClickListener { v -> viewModel.requestProblems(activity) }
            adapter.setFooterView(errorView)
            getBinding().llBottomBtn.visibility = View.GONE
        }

    }

    override fun setupContent(savedInstanceState: Bundle?) {
        val activity = this

        getBinding().titleBar.setTitle(
            resources.getString(R.string.contact_us)
        )

        // The handler records a click for the message button, then opens UserMessageActivity and
        // finishes this screen.
        getBinding().llBottomBtn.bind {
            track("联系我们页", "留言")
            UserMessageActivity.start(activity)
            activity.finish()
        }

        getBinding().recyclerView.layoutManager = LinearLayoutManager(activity)
        getBinding().recyclerView.adapter = adapter
        // Starts from an empty list, so messages build up only through addMessage.
        adapter.setItems(ArrayList())
        // A tap first shows the chosen problem as a message, then sends a tracking event with its
        // id as JSON, then requests the answer, which answerEvent later appends.
        adapter.setOnProblemClickListener { it ->
            addMessage(
                adapter.problemType(),
                it.problem,
                "",
                ArrayList<ProblemList>()
            )
            val data = ContactUsExtraData()
            data.problem_id = it.id
            ReportingManager.getInstance().track(
                EventConstants.CONTACT_US_PAGE,
                EventConstants.PROBLEM_CLICK,
                "",
                GsonUtil.toJson(data)
            )
            viewModel.requestAnswer(activity, it.id)
        }

        // Observers are registered before requestProblems starts the first load.
        observeViewModel()
        viewModel.requestProblems(activity)

        trackExposure()
    }

    private fun trackExposure() {
        // Page exposure is recorded once per onCreate and flushed immediately.
        ExposureSensorsDataUtil.exposePage("联系我们页")
        ExposureSensorsDataUtil.flush()
    }

    private fun track(pagName: String, tabName: String) {
        val buttonClickEvent = ButtonClickEvent()
        buttonClickEvent.pageName = pagName
        buttonClickEvent.tabName = tabName
        ClickSensorsDataUtil.track(buttonClickEvent)
    }

    private fun createAdapter(): ContactUsAdapter {
        return ContactUsAdapter()
    }

}
