/*
 * Callbacks a task reports to when it starts, finishes with a result, or is cancelled.
 */
package com.model;

public interface TaskListener {
    public void taskStarted(TaskType taskType);
    public void taskFinished(TaskType taskType, Object result,boolean isHistory);
    public void taskIsCanceled(TaskType taskType);
}
