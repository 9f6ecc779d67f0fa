/*
 * Shows a meditation plan's detail screen: cover, title, play count, an expandable description and
 * a tappable list of the plan's meditations. The planId extra is looked up in ProgramManager, and
 * the list is rebuilt from its cache in meditationIds order. When the plan or its meditations are
 * absent, ProgramManager queries run, and their callbacks re-read the cache and call refreshUi.
 * Tapping a row plays the meditation at once on Wi-Fi; otherwise a confirmation dialog comes
 * first.
 */
package com.valnovio.yoga.module.meditation

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.train.program.ProgramManager
import app.fitness.model.Meditation
import app.fitness.model.MeditationPlan
import app.fitness.core.model.r2.MeditationListResponse
import app.fitness.core.model.r2.MeditationPlanListResponse
import app.network.core.AbstractRequest
import app.network.core.ApiClient
import app.network.core.Response
import app.dialog.DialogUtil
import com.talrizo.core.app.ModelNotifier
import com.talrizo.core.app.annotation.BindLayout
import com.talrizo.core.app.annotation.BindView
import com.talrizo.core.ui.imageview.LazyLoadingImageView
import com.talrizo.core.ui.textview.EllipsizeTextView
import com.talrizo.core.util.DateTimeUtils
import com.talrizo.core.util.DeviceNetworkUtils
import com.talrizo.core.util.ViewUtils
import com.valnovio.yoga.R
import com.valnovio.yoga.module.BaseActivityPh
import com.valnovio.yoga.module.Navigator

@BindLayout(R.layout.meditation_info)
class MeditationInfoActivity : BaseActivityPh() {
    @BindView(R.id.meditation_image)
    private var coverImage: LazyLoadingImageView? = null

    @BindView(R.id.meditation_title)
    private var title: TextView? = null

    @BindView(R.id.meditation_playCount)
    private var playCount: TextView? = null

    @BindView(R.id.meditation_content)
    private var content: EllipsizeTextView? = null

    /**
     * Stays null until ProgramManager finds the plan; readers use safe calls so the screen can
     * draw before it loads.
     */
    private var plan: MeditationPlan? = null
    /**
     * Ids with nothing cached are skipped, so this can be shorter than the plan's meditationIds.
     */
    private var meditations = mutableListOf<Meditation>()

    @BindView(R.id.open_all_btn)
    private var openAll: TextView? = null

    @BindView(R.id.meditations_container)
    private var meditationsContainer: ViewGroup? = null

    override fun init(savedInstanceState: Bundle?) {
        // The planId extra is required: with no extras, or no Int under that key, the !! or the
        // cast throws.
        val planId: Int = intent.extras!!["planId"] as Int

        plan = ProgramManager.instance.findMeditationPlan(planId)
        meditations.clear()
        plan?.let {
            for (id in it.meditationIds) {
                val meditation = ProgramManager.instance.getMeditation(id)
                if (meditation != null) {
                    this@MeditationInfoActivity.meditations.add(meditation)
                }
            }
        }
        refreshUi()
        // Plan not cached yet: load the plan list, then refresh
        if (plan == null) {
            ProgramManager.instance.queryListMeditationPlans(context, object : ApiClient.ActionCallback<MeditationPlanListResponse> {
                override fun actionFinished(request: AbstractRequest?, response: Response?, resp: MeditationPlanListResponse?) {
                    // The response is ignored and the plan is looked up again; if it is still
                    // missing, no meditation query starts.
                    plan = ProgramManager.instance.findMeditationPlan(planId)
                    refreshUi()
                    if (plan != null) {
                        queryMeditations()
                    }
                }
            })
        }
        // If the plan was not cached either, the meditations are queried once the plan loads.
        if (plan != null && meditations.size == 0) {
            // Runs only when none of the plan's meditations were cached; a partly cached list is
            // shown without a query.
            queryMeditations()
        }

        content?.setOnTextMeasureListener(object : EllipsizeTextView.OnTextMeasureListener {
            override fun onTextMeasured(lineCount: Int, maxLines: Int) {
                // The expand button shows only when the text needs more lines than allowed, e.g. 6
                // measured lines against a limit of 3.
                openAll?.visibility = if (lineCount > maxLines) View.VISIBLE else View.GONE
            }
        })
        openAll?.setOnClickListener {
            // Nothing restores the limit afterwards, so the full text stays open and the button
            // stays hidden.
            content?.setThresholdLines(Int.MAX_VALUE)
            openAll?.visibility = View.GONE
        }
    }

    private fun queryMeditations() {
        ProgramManager.instance.queryMeditationsByIds(context, plan?.meditationIds, object : ApiClient.ActionCallback<MeditationListResponse> {
            override fun actionFinished(request: AbstractRequest?, response: Response?, resp: MeditationListResponse?) {
                // The list is rebuilt from the cache rather than from resp, so order and skipping
                // match init.
                meditations.clear()
                plan?.let {
                    for (id in it.meditationIds) {
                        val meditation = ProgramManager.instance.getMeditation(id)
                        if (meditation != null) {
                            this@MeditationInfoActivity.meditations.add(meditation)
                        }
                    }
                }
                refreshUi()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        playCount?.text = "${plan?.playCount}人练过"
    }

    override fun reloadUi(notifier: ModelNotifier?) {
        coverImage?.setImageMediumRound(plan?.image)
        title?.text = plan?.title
        playCount?.text = "${plan?.playCount}人练过"
        content?.text = plan?.content

        meditationsContainer?.visibility = if (meditations.size > 0) View.VISIBLE else View.GONE
        // Adds one meditation_item row per meditation; the !! throws if the container view was not
        // bound.
        ViewUtils.buildSubItem(meditationsContainer!!, R.layout.meditation_item, meditations, object : ViewUtils.UiUpdater<Meditation> {
            override fun updateUi(contentView: View, pos: Int?, meditation: Meditation?) {
                var duration = contentView.findViewById<TextView?>(R.id.duration)
                var title = contentView.findViewById<TextView?>(R.id.title)
                var borderBottom = contentView.findViewById<View?>(R.id.borderBottom)

                title?.text = meditation!!.title
                // time is in seconds; for example, 125 becomes 02:05, and an hour or more adds hours.
                duration?.text = DateTimeUtils.formatPattern(if (meditation!!.time < 3600) "mm:ss" else "kk:mm:ss", meditation!!.time * 1000L)
                // Only the last row hides its bottom border: with 3 meditations, that is pos 2.
                borderBottom?.apply { visibility = if (pos != null && pos == meditations.size - 1) View.GONE else View.VISIBLE }

                contentView.setOnClickListener {v->
                    var net = DeviceNetworkUtils.isWifiConnected(context)
                    if (net) {
                        // Both branches run the same two steps, playMeditationPlan and then
                        // opening the player for this meditation.
                        ProgramManager.instance.playMeditationPlan(context, plan?.id, meditation?.id)
                        Navigator.openMeditationPlay(uiCallback, meditation!!.id)
                    } else {
                        // The cancel button gets NoOpClickListener, so declining plays nothing.
                        DialogUtil.showConfirm(uiCallback, "您当前不在wifi环境，播放此资源会消耗您的移动流量，是否继续", DialogInterface.OnClickListener { di, which ->
                            ProgramManager.instance.playMeditationPlan(context, plan?.id, meditation?.id)
                            Navigator.openMeditationPlay(uiCallback, meditation!!.id)
                        }, NoOpClickListener)
                    }
                }

                // With 3 rows, pos 1 gets the center drawable, pos 2 gets the bottom one, and pos
                // 0 keeps the layout's own; a single row counts as last.
                if (pos != 0 && pos!! < meditations.size - 1) {
                    contentView.setBackgroundResource(R.drawable.meditation_center_bg)
                } else if (pos == meditations.size - 1) {
                    contentView.setBackgroundResource(R.drawable.meditation_bottom_bg)
                }
            }
        })
    }
}
