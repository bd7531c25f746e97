/*
 * Declares no fields or methods, only the default constructor.
 */
package com.xiaomi.utils.task;

public class TaskRunner
{
}
