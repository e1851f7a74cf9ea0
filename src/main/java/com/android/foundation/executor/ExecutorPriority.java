/*
 * Task priorities, lowest first; FNExecutor runs higher ordinals earlier.
 */
package com.android.foundation.executor;

public enum ExecutorPriority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
