/*
 * Starts Surgery under Robolectric and checks what reaches the engine stub, whose calls are logged
 * under "engine" and compared as strings such as "m x y key kind action". Posted handler work runs
 * only when a test idles the paused main looper, so most checks idle before reading the logs. Most
 * tests also take the log size first to leave out start-up calls. The static logs, engineSince,
 * idle and touch helpers are shared with ModelSTest and YellowKTest, and YellowK's static modes
 * are reset after each test.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SurgeryTest {
    private ActivityController<Surgery> controller;
    private Surgery activity;

    @Before
    public void startTheApp() {
        controller = Robolectric.buildActivity(Surgery.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * The modes are static, so without this reset one test's mode would change the kinds seen by
     * the next.
     */
    @After
    public void clearModes() {
        YellowK.bStartNoKeyMode = false;
        YellowK.bStartOnceDownClickMode = false;
        YellowK.iTouchKeyVal = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog is cleared between tests, so an index taken earlier in a test stays valid for
     * slicing later.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Returns a view over the list, not a copy; entries before from are the ones already there
     * when the caller took the size.
     */
    static List<String> engineSince(int from) {
        List<String> all = logs("engine");
        return all.subList(from, all.size());
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void startHandsTheScreenToTheEngineAndShowsTheAds() {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The engine's first call is i with the display size, a 1.0 by 1.0 scale and a 0.0 offset,
        // printed as floats.
        assertEquals("i " + w + " " + h + " 1.0 1.0 0.0", logs("engine").get(0));
        assertSame(Surgery.mHandler, com.unity3d.lib.l.m);
        assertSame(activity, com.unity3d.lib.l.ca);
        assertEquals(activity.getFilesDir().getAbsolutePath(), Surgery.dir);
        assertEquals(android.os.Build.VERSION.SDK_INT, Surgery.version);

        FrameLayout layout = activity.mGameLayout;
        // FrameLayout draws later children on top, so the software view sits under the banner,
        // which is pinned to the layout's bottom edge.
        assertSame(layout, ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(layout.getChildAt(0) instanceof DefineV);
        View banner = layout.getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(layout.getHeight(), banner.getBottom());
        assertTrue(logs("ads").contains("interstitial show"));
    }

    @Test
    public void setShowviewAddsTheGlViewForAnyOtherFlag() {
        // Any flag but 0 puts the GL view last, above every other child.
        activity.setShowview(1);
        FrameLayout layout = activity.mGameLayout;
        assertSame(Surgery.mGLSurfaceView, layout.getChildAt(layout.getChildCount() - 1));
        assertTrue(Surgery.mGLSurfaceView instanceof FoundGL);
    }

    @Test
    public void touchesReachTheEngineAsInputMessages() {
        int from = logs("engine").size();
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        idle();
        activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 120));
        idle();
        activity.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 120));
        idle();
        activity.onFling(touch(MotionEvent.ACTION_DOWN, 10, 20), touch(MotionEvent.ACTION_UP, 30, 40), 1f, 1f);
        idle();
        activity.onSingleTapUp(touch(MotionEvent.ACTION_UP, 5, 6));
        idle();
        // Down, move and up map to actions 0, 2 and 1; a fling reports its second event's point as
        // an up, and a tap is reported as an up too. Key and kind stay 0 when no mode is set.
        assertEquals(List.of("m 10 20 0 0 0", "m 10 120 0 0 2", "m 10 120 0 0 1", "m 30 40 0 0 1",
                "m 5 6 0 0 1"), engineSince(from));
    }

    @Test
    public void newerInputGoesFirstAndOlderQueuedInputIsDropped() {
        int from = logs("engine").size();
        // Both events are queued before the looper runs, and only the newer up arrives, so the
        // older waiting message is dropped.
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 2));
        activity.onUp(touch(MotionEvent.ACTION_UP, 3, 4));
        idle();
        assertEquals(List.of("m 3 4 0 0 1"), engineSince(from));
    }

    @Test
    public void noKeyAndOnceDownClickModesChangeTheKind() {
        YellowK.iTouchKeyVal = 19;
        YellowK.bStartNoKeyMode = true;
        int from = logs("engine").size();
        activity.onDown(touch(MotionEvent.ACTION_DOWN, 1, 2));
        idle();
        activity.onUp(touch(MotionEvent.ACTION_UP, 1, 2));
        idle();
        YellowK.bStartNoKeyMode = false;
        YellowK.bStartOnceDownClickMode = true;
        activity.onDown(touch(MotionEvent.ACTION_DOWN, 1, 2));
        idle();
        activity.onUp(touch(MotionEvent.ACTION_UP, 1, 2));
        idle();
        // Key 19 comes from iTouchKeyVal. No-key mode sends kind 2 on both down and up;
        // once-down-click mode keeps kind 2 on the down but sends the up with kind 0.
        assertEquals(List.of("m 1 2 19 2 0", "m 1 2 19 2 1", "m 1 2 19 2 0", "m 1 2 19 0 1"),
                engineSince(from));
    }

    @Test
    public void backKeyIsConsumedAndOthersTakeTheDefaultPath() {
        // Back answers true and leaves the activity running; any other key answers false.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void instantTimersCollapseAndPositiveOnesQueue() {
        int from = logs("engine").size();
        // 0 and -1 both mean now and collapse into one a; the two 50 ms timers then give one a
        // each, three in all. A stopped timer never fires.
        Surgery.mHandler.setSharedTimer(0);
        Surgery.mHandler.setSharedTimer(-1);
        idle();
        assertEquals(List.of("a"), engineSince(from));
        Surgery.mHandler.setSharedTimer(50);
        Surgery.mHandler.setSharedTimer(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("a", "a", "a"), engineSince(from));
        Surgery.mHandler.setSharedTimer(50);
        Surgery.mHandler.stopSharedTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(3, engineSince(from).size());
    }

    @Test
    public void pauseDefersTicksAndResumeFiresOne() {
        int from = logs("engine").size();
        // While paused, neither tick fires, even past its delay; resume fires exactly one a at
        // once, without idling.
        Surgery.mHandler.pause();
        Surgery.mHandler.setSharedTimer(0);
        Surgery.mHandler.setSharedTimer(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(engineSince(from).isEmpty());
        Surgery.mHandler.resume();
        assertEquals(List.of("a"), engineSince(from));
    }

    @Test
    public void onStageMessageCallsTheEngine() {
        int from = logs("engine").size();
        // Message what 3 makes the handler call w.
        Surgery.mHandler.sendEmptyMessage(3);
        idle();
        assertEquals(List.of("w"), engineSince(from));
    }

    @Test
    public void pauseResumeAndDestroyReachEngineAnalyticsAndBanner() {
        int from = logs("engine").size();
        controller.pause();
        controller.resume();
        controller.pause().stop().destroy();
        // Pause sends h and resume sends j; stop and destroy send nothing. Analytics starts with
        // updateOnlineConfig and setup's own onResume before the test's first pause.
        assertEquals(List.of("h", "j", "h"), engineSince(from));
        assertEquals(List.of("updateOnlineConfig", "onResume", "onPause", "onResume", "onPause"),
                logs("analytics"));
        List<String> ads = logs("ads");
        assertEquals(List.of("banner pause", "banner resume", "banner pause", "banner destroy"),
                ads.subList(ads.size() - 4, ads.size()));
    }

    @Test
    public void exitFinishesTheActivityAndTellsTheEngine() throws Exception {
        // ExitGameFrameSys is private, so it is reached by reflection.
        java.lang.reflect.Method exit = Surgery.class.getDeclaredMethod("ExitGameFrameSys");
        exit.setAccessible(true);
        exit.invoke(activity);
        assertTrue(activity.isFinishing());
        assertEquals("o", logs("engine").get(logs("engine").size() - 1));
    }

    @Test
    public void strToIntTrimsAndFallsBackToTheDefault() {
        // Null and blank text give the default; surrounding spaces are trimmed before parsing.
        assertEquals(7, Surgery.StrToInt(null, 7));
        assertEquals(7, Surgery.StrToInt("  ", 7));
        assertEquals(42, Surgery.StrToInt(" 42 ", 7));
    }

    @Test(expected = NumberFormatException.class)
    public void strToIntThrowsOnText() {
        Surgery.StrToInt("forty", 7);
    }

    @Test
    public void showSoftKeyboardShowsIt() {
        activity.showSoftKeyboard();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Surgery.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
