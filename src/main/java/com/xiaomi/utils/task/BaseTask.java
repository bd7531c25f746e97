package com.xiaomi.utils.task;

/**
 * A unit of work that reports to its callback.
 */
class BaseTask
{
    final TaskCallback callback;

    BaseTask(TaskCallback callback)
    {
        this.callback = callback;
    }
}
