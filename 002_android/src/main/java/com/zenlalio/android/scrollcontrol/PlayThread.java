/*
 * A Handler that replays a short sound from the raw resource R.raw.ding each time it receives a
 * message. The sound bytes are read once into a static buffer and loaded once into a static
 * AudioTrack in static mode, both shared by all instances. Each replay stops the track if it is
 * playing, rewinds the static data and plays again. stop halts playback, and destroy releases the
 * shared track for every instance.
 */
package com.zenlalio.android.scrollcontrol;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.R;

import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class PlayThread extends Handler implements Runnable {

    private static final String TAG = "ScrollControl.PlayThread";

    /**
     * Shared by all instances; destroy on any instance nulls it, and run dereferences it
     * unchecked, so run needs a track created by init.
     */
    public  static AudioTrack  mAutoTrack = null;
    public  static ByteArrayBuffer mBuffer;
    public  static MediaPlayer mPlayer;

    private static final int K_SIZE = 1024;
    /**
     * Sample rate in Hz for the track, paired with 16-bit stereo PCM.
     */
    private static final int AUDIO_PARAM = 44100;

    private byte[] buffer;
    private Context mContext;

    public PlayThread(Context context) {
        mContext = context;
        init();
    }

    public PlayThread(Context context, Looper loop) {
        super(loop);
        mContext = context;
        init();
    }

    public void run() {
        // Stopped first so reloadStaticData can rewind the static buffer and play restarts the
        // sound from its beginning.
        if(mAutoTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            mAutoTrack.stop();
        }
        mAutoTrack.reloadStaticData();
        mAutoTrack.play();

    }

    public void stop() {
        if (mAutoTrack != null) {
            mAutoTrack.pause();
            mAutoTrack.stop();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Every message triggers a replay, whatever its what or arguments.
        run();
    }

    public void destroy() {
        if (mAutoTrack != null) {
            mAutoTrack.release();
            mAutoTrack = null;
        }
    }

    private void init() {
        // Read only once per process; if reading fails partway, the partial buffer is kept and
        // never re-read because mBuffer is no longer null.
        if (mBuffer == null) {
            byte[] data = null;
            mBuffer = new ByteArrayBuffer(0);
            InputStream fin = mContext.getResources().openRawResource(R.raw.ding);
            try {
                data = new byte[K_SIZE];
                int len = 0;
                // Copies the resource in 1 KB chunks until read returns a non-positive count.
                while((len = fin.read(data)) > 0) {
                    mBuffer.append(data, 0, len);
                }
            } catch(Exception e) {
                Log.d(TAG, e.toString());
            } finally {
                try {
                    fin.close();
                } catch(Exception e) {
                    Log.d(TAG, e.toString());
                }
            }
        }

        // Each instance takes its own array copy of the shared bytes.
        buffer = mBuffer.toByteArray();
        if(mAutoTrack == null) {
            // Static mode with a buffer exactly the data length, so the whole sound is written
            // once here and replayed by run.
            mAutoTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                        AUDIO_PARAM,
                                        AudioFormat.CHANNEL_OUT_STEREO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        buffer.length,
                                        AudioTrack.MODE_STATIC);
            mAutoTrack.write(buffer, 0, buffer.length);
        }
    }
}
