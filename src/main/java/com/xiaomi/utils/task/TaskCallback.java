/*
 * Declares no methods; BaseTask keeps an instance as its final callback.
 */
package com.xiaomi.utils.task;

public interface TaskCallback
{
}
