package com.lantavel;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

public class ModelS
{
	private AudioTrack m_audioTrack = null;
	private boolean bAudioPause = false;
	private byte[] buffer;
	private volatile Handler mSoundHandler;
	private Thread mSoundThread;

	public int OpenSound(int iSampleRate, final int iChannelNum, int iSampleSize,int iBufferSize){

        // Reopening stops and releases the previous track and quits its sound thread first, so
        // repeated calls do not keep two tracks or threads alive.
        if (m_audioTrack != null) {
            m_audioTrack.stop();
            m_audioTrack.release();
            m_audioTrack = null;
            if (mSoundHandler != null) {
                mSoundHandler.getLooper().quit();
            }
        }
		int channelConfig;
		int audioFormat;
		// Only 16- and 8-bit PCM and one or two channels are accepted; anything else returns 0
		// without building a new track.
		if (iSampleSize == 16) {
			audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		} else if (iSampleSize == 8) {
			audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		} else {
			return 0;
		}
		
		if (iChannelNum == 2) {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		} else if (iChannelNum == 1) {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else {
			return 0;
		}
        // A request below the platform minimum is raised to it; with a minimum of 4096 and a
        // request of 2048, the track gets 4096 bytes.
        int soundSize = AudioTrack.getMinBufferSize(iSampleRate, channelConfig, audioFormat);
        if (iBufferSize < soundSize) {
            iBufferSize = soundSize;
        }
		m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, iSampleRate,
                channelConfig, audioFormat, iBufferSize, AudioTrack.MODE_STREAM);
		
		// Only an initialized track reporting the stopped state is started; any other is released
		// and reported as failure with 0.
		if (m_audioTrack.getState() != AudioTrack.STATE_INITIALIZED
				|| m_audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			m_audioTrack.release();
			m_audioTrack = null;
			return 0;
		}else{
            m_audioTrack.play();
            // The thread is built here but only started by StartSound.
            mSoundThread = new Thread() {
                @Override public void run() {
                    // Looper.prepare must run before new Handler(), which binds to the current
                    // thread's looper, so posted workers run on this thread.
                    Looper.prepare();
                    mSoundHandler = new Handler();
                    com.unity3d.lib.l.b();
                    Looper.loop();
                }
            };
			return 1;
		}
	}

	private class SoundWorker implements Runnable {
		public void run() {
			com.unity3d.lib.l.b();
		}
	}
	public int PlaySound(int iSize, byte[] byteArray) {
		int iRet = 0;
		// Writes happen only while not paused and playing; otherwise 0 is returned.
		if (!bAudioPause &&(m_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING))
		{
			iRet = m_audioTrack.write(byteArray, 0, iSize);
		}
		if (bAudioPause)
		{
			iRet = 0;
		}
		else if (mSoundHandler != null)
		{
            // Each unpaused call once the sound thread is running posts one more worker, so the
            // sound thread keeps being driven by PlaySound calls.
            mSoundHandler.post(new SoundWorker());
		}
		return iRet;
	}
    public void StartSound(){
        // The first call starts the thread; later calls post a worker to its looper.
        if (!mSoundThread.isAlive()){
            mSoundThread.start();
        }
        else if (mSoundHandler != null){
            mSoundHandler.post(new SoundWorker());
        }
    }
	public void CloseSound()
	{
        if (m_audioTrack != null) {
            m_audioTrack.stop();
            m_audioTrack.release();
            if (mSoundHandler != null) {
                mSoundHandler.getLooper().quit();
            }
        }
		m_audioTrack = null;
	}

	public void PauseSound()
	{
		// Pausing only stops writes and worker posts; the AudioTrack itself stays in its play
		// state.
		bAudioPause = true;
	}
	public void ResumeSound()
	{
		bAudioPause = false;
	}
}
