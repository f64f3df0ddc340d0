/*
 * Receives each tick's remaining count from MyTask, or -1 once it's exhausted.
 */
package com.valvatia.multipointfurniture.task;

public interface MyTaskCallBack {
    void TimeCallBack(int time);
}
