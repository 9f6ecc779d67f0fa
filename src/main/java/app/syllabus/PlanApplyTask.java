/*
 * Applies a freshly loaded plan detail to the shared SyllabusManager, then rebuilds and publishes
 * the plan. The user plan, body measurements and template content are stored first, because build
 * and later lookups read them. After the current plan is built, listeners get
 * NOTIFICATION_SYLLABUS_NEW, the training cache is asked for the new plan's histories, and state
 * is saved.
 */
package app.syllabus;

import app.training.cache.TrainingCache;

import com.talrizo.core.app.NotificationCenter;

class PlanApplyTask implements Runnable {
    final PlanLoadedCallback loaded;

    PlanApplyTask(PlanLoadedCallback loaded)
    {
        this.loaded = loaded;
    }

    public void run() {
        loaded.query.manager.userPlan = loaded.detail.getPlan();
        loaded.query.manager.bodyMeasurements = loaded.detail.getBodyMeasurements();
        loaded.query.manager.templatesById.put(Integer.valueOf(loaded.detail.getPlanContent().getId()), this.loaded.detail.getPlanContent());
        // A template id of 0 is replaced by the loaded content's id, so lookups in templatesById
        // by template id, such as onInit's rebuild, find this template.
        if (loaded.query.manager.userPlan.getTemplateId() == 0) {
            this.loaded.query.manager.userPlan.setTemplateId(loaded.detail.getPlanContent().getId());
        }
        try
        {
            if (loaded.query.manager.planHistoryState.planId != loaded.query.manager.userPlan.getId())
            {
                loaded.query.manager.planHistoryState = new SyllabusManager.PlanHistoryState();
                loaded.query.manager.planHistoryState.planId = loaded.query.manager.userPlan.getId();
            }
        }
        catch (Exception localException)
        {
        }
        loaded.query.manager.currentPlan = loaded.query.manager.build(this.loaded.detail.getPlanContent(), loaded.detail.getPlan(), loaded.detail.getBodyMeasurements());

        NotificationCenter.getInstance().postNotification("NOTIFICATION_SYLLABUS_NEW", null);

        TrainingCache.getInstance().querySyllabusHistories(loaded.query.context, loaded.query.manager.currentPlan, null);
        loaded.query.manager.saveState(loaded.query.context);
    }
}
