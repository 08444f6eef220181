/*
 * Drives ModelS through open, write, pause, resume, start and close under Robolectric's AudioTrack
 * shadow. The private track is read by reflection to check its play state and size. The sound
 * thread's work shows up as b calls in the "engine" log that the stub library writes, read through
 * SurgeryTest's helper. A shadow whose native setup fails models a device with no usable audio
 * output.
 */
package com.lantavel;

import static com.lantavel.SurgeryTest.logs;
import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;
import android.os.Parcel;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class ModelSTest {
    /**
     * Reading m_audioTrack by name means that renaming the field breaks these tests with
     * NoSuchFieldException.
     */
    private static AudioTrack track(ModelS sound) throws Exception {
        Field track = ModelS.class.getDeclaredField("m_audioTrack");
        track.setAccessible(true);
        return (AudioTrack) track.get(sound);
    }

    /**
     * The sound thread logs on its own schedule, so this polls every 10 ms for at most 500 rounds,
     * about five seconds. It then asserts the exact total, so too many calls fail as well as too
     * few.
     */
    private static void awaitEngineCalls(String call, int count) throws InterruptedException {
        for (int i = 0; i < 500 && Collections.frequency(logs("engine"), call) < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, Collections.frequency(logs("engine"), call));
    }

    @Test
    public void soundThreadDrivesTheEngineAndPlaysWhileNotPaused() throws Exception {
        ModelS sound = new ModelS();
        assertEquals(1, sound.OpenSound(44100, 2, 16, 8192));
        AudioTrack track = track(sound);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        byte[] pcm = new byte[64];
        assertEquals(64, sound.PlaySound(64, pcm));
        sound.StartSound();
        awaitEngineCalls("b", 1);
        assertEquals(64, sound.PlaySound(64, pcm));
        awaitEngineCalls("b", 2);
        sound.PauseSound();
        // While paused, PlaySound writes nothing and answers 0.
        assertEquals(0, sound.PlaySound(64, pcm));
        sound.ResumeSound();
        assertEquals(64, sound.PlaySound(64, pcm));
        sound.StartSound();
        awaitEngineCalls("b", 4);
        sound.CloseSound();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    /** A device whose audio output cannot be set up: every new track stays uninitialized. */
    @Implements(AudioTrack.class)
    public static class ShadowFailingAudioTrack extends ShadowAudioTrack {
        @Implementation
        @Override
        protected int native_setup(Object player, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int format, int buffSizeInBytes, int mode, int[] sessionId,
                Parcel attributionSource, long nativeAudioTrack, boolean offload, int encapsulationMode,
                Object tunerConfiguration, String opPackageName) {
            // Any result other than success leaves the new AudioTrack uninitialized.
            return -20;
        }
    }

    @Test
    @Config(shadows = ShadowFailingAudioTrack.class)
    public void openSoundReportsATrackThatFailsToInitialize() {
        ModelS sound = new ModelS();
        assertEquals(0, sound.OpenSound(44100, 2, 16, 8192));
        assertEquals(0, sound.OpenSound(44100, 2, 16, 8192));
        sound.CloseSound();
    }

    @Test
    public void openSoundRefusesOtherFormatsAndRaisesTheBufferToTheMinimum() throws Exception {
        ModelS sound = new ModelS();
        assertEquals(0, sound.OpenSound(44100, 2, 24, 8192));
        assertEquals(0, sound.OpenSound(44100, 3, 16, 8192));
        // For 8-bit mono a frame is one byte, so the 4096-byte minimum is 4096 frames, above the
        // 2048 asked for.
        ShadowAudioTrack.setMinBufferSize(4096);
        assertEquals(1, sound.OpenSound(22050, 1, 8, 2048));
        assertEquals(4096, track(sound).getBufferSizeInFrames());
    }
}
