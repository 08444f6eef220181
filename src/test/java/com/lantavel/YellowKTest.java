/*
 * Checks the on-screen keypad that Surgery shows at start: its four keys, their sizes, presses by
 * one or two pointers, hiding and showing, and tilt input. A shadow accelerometer is registered
 * before the activity is built. Keys are found by their drawable icon, and touches are made at a
 * key's centre and fed through the activity's onTouchEvent. Results are read from the engine log
 * as "m x y key kind action" strings through SurgeryTest's helpers.
 */
package com.lantavel;

import static com.lantavel.SurgeryTest.engineSince;
import static com.lantavel.SurgeryTest.idle;
import static com.lantavel.SurgeryTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.traffic.command.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class YellowKTest {
    private SensorManager sensors;
    private Sensor accelerometer;
    private Surgery activity;
    private YellowK keyPad;

    @Before
    public void startTheApp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the activity is built so that it already exists when the
        // keypad starts.
        shadowOf(sensors).addSensor(accelerometer);
        activity = Robolectric.buildActivity(Surgery.class).setup().get();
        idle();
        // Read after idling, so the posted start message has already shown the keys.
        keyPad = Surgery.mKeyPad;
    }

    /**
     * Gives null when no shown key carries that icon, as after HideKeyPad empties the list.
     */
    private YellowK.KeyLayout key(int icon) {
        for (YellowK.KeyLayout key : keyPad.mKeyList) {
            if (key.mKeyIcon == icon) {
                return key;
            }
        }
        return null;
    }

    private MotionEvent on(YellowK.KeyLayout key, int action) {
        long now = SystemClock.uptimeMillis();
        // The key's bounds are relative to its parent, the game layout, and the centre is their
        // midpoint.
        return MotionEvent.obtain(now, now, action, (key.getLeft() + key.getRight()) / 2f,
                (key.getTop() + key.getBottom()) / 2f, 0);
    }

    private static MotionEvent secondPointer(int action, YellowK.KeyLayout key) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = (key.getLeft() + key.getRight()) / 2f;
            at[i].y = (key.getTop() + key.getBottom()) / 2f;
        }
        long now = SystemClock.uptimeMillis();
        // Setting the pointer-index bits to 1 makes pointer 1, id 1, the one going down or up,
        // while id 0 stays put.
        return MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private void tilt(float y) {
        // x 0 and z 9.8 hold steady; only y, the tilt, changes between calls.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, y, 9.8f}).build());
        idle();
    }

    @Test
    public void keypadShowsFourKeysSizedFromTheScreenWidth() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(4, keyPad.mKeyList.size());
        for (int icon : new int[] {R.drawable.key_left, R.drawable.key_right, R.drawable.key_test0,
                R.drawable.key_test1}) {
            YellowK.KeyLayout key = key(icon);
            assertSame(activity.mGameLayout, key.getParent());
            // Width times 160, divided by 1280 in integer steps: a 720-pixel screen gives 90-pixel
            // keys.
            assertEquals(width * 160 / 1280, key.getLayoutParams().width);
        }
        // Showing the keys again adds no duplicates.
        keyPad.ShowKeyBtn();
        assertEquals(4, keyPad.mKeyList.size());
    }

    @Test
    public void pressAndReleaseSendKeyDownThenKeyUpAndNoGesture() {
        YellowK.KeyLayout left = key(R.drawable.key_left);
        int size = left.getLayoutParams().width;
        int from = logs("engine").size();
        activity.onTouchEvent(on(left, MotionEvent.ACTION_DOWN));
        idle();
        // A held key grows by 4 pixels and shrinks back on release.
        assertEquals(size + 4, left.getLayoutParams().width);
        assertTrue(keyPad.DetectBtnPress());
        activity.onTouchEvent(on(left, MotionEvent.ACTION_UP));
        idle();
        assertEquals(size, left.getLayoutParams().width);
        assertFalse(keyPad.DetectBtnPress());
        // The left key sends key 20 and kind 1 at 0 0, first with action 0 and then with action 1;
        // the press makes no touch message of its own.
        assertEquals(List.of("m 0 0 20 1 0", "m 0 0 20 1 1"), engineSince(from));
    }

    @Test
    public void pointerUpReleasesTheKeyHeldByThatPointer() {
        YellowK.KeyLayout left = key(R.drawable.key_left);
        YellowK.KeyLayout test0 = key(R.drawable.key_test0);
        activity.onTouchEvent(on(left, MotionEvent.ACTION_DOWN));
        activity.onTouchEvent(secondPointer(MotionEvent.ACTION_POINTER_DOWN, test0));
        idle();
        int from = logs("engine").size();
        // Releasing pointer 1 sends only test0's up, key 22; left stays held by pointer 0, and
        // test0's pointer id goes back to -1.
        activity.onTouchEvent(secondPointer(MotionEvent.ACTION_POINTER_UP, test0));
        idle();
        assertEquals(List.of("m 0 0 22 1 1"), engineSince(from));
        assertEquals(0, left.point_Id);
        assertEquals(-1, test0.point_Id);
    }

    @Test
    public void hideKeyPadRemovesTheKeysAndOnlyTheStartCodeShowsThem() {
        YellowK.KeyLayout left = key(R.drawable.key_left);
        keyPad.HideKeyPad();
        assertNull(left.getParent());
        assertTrue(keyPad.mKeyList.isEmpty());
        // A MORE_EN message leaves the keys hidden; only START_EN reattaches the same key views.
        Surgery.mCtrlHandler.sendEmptyMessage(Surgery.HANDLER_CODE.HANDLER_CODE_MORE_EN);
        idle();
        assertTrue(keyPad.mKeyList.isEmpty());
        Surgery.mCtrlHandler.sendEmptyMessage(Surgery.HANDLER_CODE.HANDLER_CODE_START_EN);
        idle();
        assertSame(activity.mGameLayout, left.getParent());
    }

    @Test
    public void tiltSendsOneKeyDownPerCrossingAndKeyUpOnReturn() throws Exception {
        int from = logs("engine").size();
        tilt(5f);
        assertTrue(engineSince(from).isEmpty());
        // Sensor mode is off by default, so the first tilt sends nothing; the private flag is
        // turned on by reflection.
        java.lang.reflect.Field sensorMode = YellowK.class.getDeclaredField("bStartSensor");
        sensorMode.setAccessible(true);
        sensorMode.setBoolean(keyPad, true);
        tilt(5f);
        tilt(6f);
        tilt(0f);
        tilt(-3f);
        // y 5 sends key 19 down, 6 sends nothing more, 0 releases key 19, and -3 presses key 20.
        assertEquals(List.of("m 0 0 19 1 0", "m 0 0 19 1 1", "m 0 0 20 1 0"), engineSince(from));
    }
}
