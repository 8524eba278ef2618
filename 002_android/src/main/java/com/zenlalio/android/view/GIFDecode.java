package com.zenlalio.android.view;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes all frames of a GIF into Bitmaps, with each frame's delay. The decoding is done by
 * Glide's gifdecoder.
 */
public class GIFDecode {

    /** Result of read: the GIF was decoded. */
    public static final int STATUS_OK = GifDecoder.STATUS_OK;

    private final ArrayList<Bitmap> mFrames = new ArrayList<Bitmap>();
    private final ArrayList<Integer> mDelays = new ArrayList<Integer>();
    private int mWidth;
    private int mHeight;

    /**
     * Reads and decodes the whole stream.
     *
     * @return STATUS_OK, or the decoder's error status; STATUS_FORMAT_ERROR with no frame
     */
    public int read(InputStream in) {
        destroy();
        StandardGifDecoder decoder = new StandardGifDecoder(new BitmapProvider());
        int status = decoder.read(in, 0);
        if (status != STATUS_OK) {
            return status;
        }
        mWidth = decoder.getWidth();
        mHeight = decoder.getHeight();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            mDelays.add(decoder.getDelay(i));
            mFrames.add(decoder.getNextFrame());
        }
        decoder.clear();
        // Bytes that are not a GIF decode to no frame.
        return mFrames.isEmpty() ? GifDecoder.STATUS_FORMAT_ERROR : STATUS_OK;
    }

    /** Delay of a frame in ms. */
    public int getDelay(int frame) {
        return mDelays.get(frame);
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public Bitmap getFrame(int frame) {
        return mFrames.get(frame);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** Drops the frames; the Bitmaps handed out stay with their users. */
    public void destroy() {
        mFrames.clear();
        mDelays.clear();
    }

    /** New Bitmaps and arrays for the decoder; it keeps none of the frames it hands out. */
    private static class BitmapProvider implements GifDecoder.BitmapProvider {
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        public void release(Bitmap bitmap) {
        }

        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        public void release(byte[] bytes) {
        }

        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        public void release(int[] array) {
        }
    }
}
