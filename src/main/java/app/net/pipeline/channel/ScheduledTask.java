/*
 * Runnable with a deadline, ordered earliest deadline first, and a cancel flag that only marks the
 * task for callers to check.
 */
package app.net.pipeline.channel;

public abstract class ScheduledTask implements Comparable<ScheduledTask>, Runnable {
  private long deadline;
  private boolean cancelled;

  public ScheduledTask(long d) {
    super();
    this.deadline = d;
  }

  public int compareDeadline(ScheduledTask o) {
    if (deadline == o.deadline) {
      return 0;
    }
    // Compares instead of subtracting, so distant long deadlines cannot overflow the int result.
    return deadline > o.deadline ? 1 : -1;
  }

  public long getDeadline() {
    return deadline;
  }

  public void cancel() {
    this.cancelled = true;
  }

  @Override
  public int compareTo(ScheduledTask o) {
    return compareDeadline(o);
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
