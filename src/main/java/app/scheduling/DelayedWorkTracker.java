/*
 * Keeps one pending delayed runnable per work item id and posts it to a delay scheduler. When the
 * delay elapses, the runnable hands the item to the work scheduler. Scheduling an id again cancels
 * the earlier runnable first, and cancelWork removes and cancels the runnable by id.
 */
package app.scheduling;

import model.WorkItem;

import java.util.HashMap;
import java.util.Map;

import work.DelayScheduler;
import work.Logger;

public class DelayedWorkTracker {
    static final String TAG = Logger.tag("DelayedWorkTracker");
    final WorkScheduler alarmProcessor;
    private final DelayScheduler alarmScheduler;
    /**
     * Maps each work item id to the runnable last posted for it. An entry stays until that id is
     * rescheduled or cancelled, even after its runnable has run.
     */
    private final Map pendingRunnables;

    public DelayedWorkTracker(WorkScheduler processor, DelayScheduler scheduler) {
        alarmProcessor = processor;
        alarmScheduler = scheduler;
        pendingRunnables = new HashMap();
    }

    public void scheduleWork(final WorkItem workSpec) {
        Runnable previous = (Runnable) pendingRunnables.remove(workSpec.id);
        if (previous != null) {
            alarmScheduler.cancel(previous);
        }

        Runnable runnable = new Runnable() {
            public void run() {
                Logger.get().log(DelayedWorkTracker.TAG, String.format("Scheduling work %s", new Object[]{workSpec.id}));
                DelayedWorkTracker.this.alarmProcessor.schedule(workSpec);
            }
        };
        pendingRunnables.put(workSpec.id, runnable);
        long now = System.currentTimeMillis();
        // A run time already in the past gives a negative delay, which is passed on unchanged.
        long delay = workSpec.runTime() - now;
        alarmScheduler.postDelayed(delay, runnable);
    }

    public void cancelWork(String alarmName) {
        Runnable runnable = (Runnable) pendingRunnables.remove(alarmName);
        if (runnable != null) {
            alarmScheduler.cancel(runnable);
        }
    }
}
