/*
 * Runs each Runnable taken from the front of the owner's list c, then calls b.access$9000 on the
 * owner even if a task throws.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class TaskRunner
  implements Runnable
{
  final b owner;

  TaskRunner(b owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    try
    {
      Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
      // Drain the owner's pending task queue in order
      while (!this.owner.c.isEmpty())
      {
        Runnable task = this.owner.c.get(0);
        this.owner.c.remove(0);
        if (task != null)
        {
          task.run();
        }
      }
    }
    catch (Exception e)
    {
      // A thrown exception ends the drain, and any tasks still queued stay in c.
      return;
    }
    finally
    {
      b.access$9000(this.owner);
    }
  }
}
