package com.unity3d.lib;

import android.content.Context;
import android.util.Log;

import com.lantavel.Surgery;

/**
 * Stand-in for the game engine's native library, which is not rebuilt here. Each call logs its
 * name and arguments under the tag "engine"; i() also does the engine's part at start: it shows
 * the software game view and asks Surgery to show the keypad. There is no game beyond that.
 */
public class l {
    private static final String TAG = "engine";
    public static Surgery.MessageHandler m;
    public static Surgery ca;

    public static void i(Context context, int width, int height, float scaleX, float scaleY,
            float offset) {
        Log.i(TAG, "i " + width + " " + height + " " + scaleX + " " + scaleY + " " + offset);
        ca.setShowview(0);
        Surgery.mCtrlHandler.sendEmptyMessage(Surgery.HANDLER_CODE.HANDLER_CODE_START_EN);
    }

    public static void m(int x, int y, int key, int kind, int action) {
        Log.i(TAG, "m " + x + " " + y + " " + key + " " + kind + " " + action);
    }

    public static void w() {
        Log.i(TAG, "w");
    }

    public static void a() {
        Log.i(TAG, "a");
    }

    public static void b() {
        Log.i(TAG, "b");
    }

    public static void o() {
        Log.i(TAG, "o");
    }

    public static void h() {
        Log.i(TAG, "h");
    }

    public static void j() {
        Log.i(TAG, "j");
    }
}
