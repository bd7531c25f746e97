/*
 * A BaseTask that also carries a label and its owning TaskRunner.
 */
package com.xiaomi.utils.task;

class TaskItem extends BaseTask
{
    final String label;
    final TaskRunner owner;

    TaskItem(TaskRunner owner, TaskCallback callback, String label)
    {
        super(callback);
        this.owner = owner;
        this.label = label;
    }
}
