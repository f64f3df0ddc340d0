/*
 * Countdown TimerTask: each run passes the remaining count to the callback, then decrements it.
 */
package com.valvatia.multipointfurniture.task;

import java.util.TimerTask;

public class MyTask extends TimerTask {

    private MyTaskCallBack callBack;
    /**
     * With this start value, runs 1 to 60 report 60 down to 1, and every later run reports -1.
     */
    private int index = 60;

    public MyTask(MyTaskCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {

        //控制时间为倒数60秒
        //index > 0返回当前剩余时间， 否则返回 -1
        if (index > 0)
        {
            callBack.TimeCallBack(index);
        }
        else
        {
            callBack.TimeCallBack(-1);
        }
        index--;
    }
}
