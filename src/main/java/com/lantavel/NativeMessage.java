/*
 * Wraps one input event's coordinates, key value, kind and action. SendMessage posts it as code 2
 * at the front of the handler's queue, ahead of pending messages; MessageHandler reads code 2 as
 * input.
 */
package com.lantavel;

import android.os.Handler;

class NativeMessage {
    public int touchX;
    public int touchY;
    public int touchKeyVal;
    public int touchKind;
    public int touchAction;
    private static final int INPUT_MESSAGE = 2;

    public NativeMessage(int touchX, int touchY, int touchKeyVal,
            int touchKind, int touchAction) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.touchKeyVal = touchKeyVal;
        this.touchKind = touchKind;
        this.touchAction = touchAction;
    }

    public void SendMessage(Handler handler) {
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(INPUT_MESSAGE,
                this));
    }
}
