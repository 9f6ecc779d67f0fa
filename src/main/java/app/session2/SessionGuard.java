/*
 * Pairs begin and end around message tracking, starting at most one tracking run while tracking is
 * enabled and finishing it once.
 */
package app.session2;

import app.tracking.TrackingManager;
import app.tracking.core.MessageTracker;

public final class SessionGuard {

    private boolean pending = false;

    public final SessionGuard begin(IMMessage message) {
        if (!TrackingManager.getInstance().isEnabled()) {
            return this;
        }

        if (pending) {
            return this;
        }

        // A false result leaves pending unset, so end will not call finishTracking.
        pending = MessageTracker.startTracking(message);
        return this;
    }

    public final void end() {
        if (!TrackingManager.getInstance().isEnabled()) {
            return;
        }

        // Reset before finishing so a nested end() does not finish twice.
        boolean activePending = pending;
        pending = false;

        if (activePending) {
            TrackingManager.getInstance().finishTracking();
        }
    }
}
