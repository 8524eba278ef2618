/*
 * Decodes a GIF through GIFDecode, keeps its frames as Bitmaps and animates them by posting the
 * view itself as a Runnable. setGif reads the data, takes the first frame's delay as the tick
 * interval, then fills the frame lists through initArrayList, which calls setScale(i) once per
 * frame. Each run tick advances mPlayFrameIndex and reposts, and onDraw paints that index. start,
 * pause and stop share mIsStart so that only one tick is queued at a time.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class GIFView extends View implements Runnable {
	/**
	 * Widest frame, in pixels, that is drawn unscaled; a wider GIF is shrunk to exactly this
	 * width.
	 */
	private static final int WIDTH = 360;

	private ArrayList<Bitmap> mBitmapArray;

	/**
	 * Scaled copies, added only when the GIF is wider than WIDTH; while it is empty, onDraw falls
	 * back to mBitmapArray.
	 */
	private ArrayList<Bitmap> mZoomBitmapArray;

	private GIFDecode decode;

	private int mPlayFrameIndex = 0;

	private int mFrameCnt = 0;

	private boolean mIsStart = false;

	private static final int DEFAULT_REFRESH_TIME = 100; // ms

	private int mRefreshTime; // ms

	private int heigth = 0;

	private int width = 0;

	private int scaleHeigth = 0;

	// 缩放比例
	float scaleW = 0.0f;
	float scaleH = 0.0f;

	public int getScaleHeigth() {
		return scaleHeigth;
	}

	public int getScaleWidth() {
		return scaleWidth;
	}

	private int scaleWidth = 0;


	/**
	 * The two floats are factors handed to postScale, not target sizes: 0.5f and 0.5f turn a
	 * 720x400 frame into 360x200.
	 */
	public Bitmap zoomImage(Bitmap bgimage, float newWidth, float newHeight) {
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(newWidth, newHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,matrix, true);
		return bitmap;
	}


	// 解析gif图片的宽高，判断是否大于360，如果大于360 则缩放
	public void setScale() {
		// Worked example: a 720x400 GIF gives scaleW = 360 / 720 = 0.5 and scaleH = 0.5, so the
		// reported size is 360x200; a GIF 360 wide or narrower keeps its own size.
		heigth = decode.getHeight();
		width = decode.getWidth();
		if (width > WIDTH) {
			scaleW = (float) WIDTH / width;
			scaleH = scaleW * heigth / heigth;
			if (scaleH * heigth <= 1) {
				scaleH = 1;
			}
			scaleWidth = WIDTH;
			scaleHeigth = (int) (heigth * scaleH);
		} else {
			scaleHeigth = heigth;
			scaleWidth = width;
		}
	}

	// 解析gif图片的宽高，判断是否大于360，如果大于360 则缩放该帧并回收原帧
	public void setScale(int index) {
		heigth = decode.getHeight();
		width = decode.getWidth();
		if (width > WIDTH) {
			scaleW = (float) WIDTH / width;
			scaleH = scaleW * heigth / heigth;
			if (scaleH * heigth <= 1) {
				scaleH = 1;
			}
			// Copies are appended in index order, so the scaled list lines up with the frame
			// indices that onDraw uses; the original is recycled once its copy exists.
			mZoomBitmapArray.add(zoomImage(mBitmapArray.get(index), scaleW, scaleH));
			if(mBitmapArray.get(index)!=null&&!mBitmapArray.get(index).isRecycled()){
				mBitmapArray.get(index).recycle();
			}
			 
			scaleWidth = WIDTH;
			scaleHeigth = (int) (heigth * scaleH);
		} 
			else {
			scaleHeigth = heigth;
			scaleWidth = width;
		}
	}

	public GIFView(Context context) {
		super(context, null);
		if (mBitmapArray == null) {
			mBitmapArray = new ArrayList<Bitmap>();
		}
		
		if(mZoomBitmapArray==null){
			mZoomBitmapArray=new ArrayList<Bitmap>();
		}
		
	}

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (mBitmapArray == null) {
			mBitmapArray = new ArrayList<Bitmap>();
		}
		
		if(mZoomBitmapArray==null){
			mZoomBitmapArray=new ArrayList<Bitmap>();
		}

	}

	public void setGif(InputStream in) {
		decode = new GIFDecode();
		// A nonzero result from read means decoding failed; the method then returns and leaves the
		// previous frame lists and playback as they were.
		if (0 != decode.read(in)) {
			LogUtil.e("GIFView", "setGif(" + in.toString() + "),"
					+ " GIFDecode.read() return error!");
			return;
		}
		mRefreshTime = decode.getDelay(0);// 以第一帧的延时作为刷新间隔
		// Only this one delay drives playback, so every frame is shown for the same interval; a
		// zero or negative delay becomes 100 ms.
		if (mRefreshTime <= 0) {
			mRefreshTime = DEFAULT_REFRESH_TIME;
		}
		initArrayList(decode);

		// Stopped so that start() does not return early and schedules the first tick for the new
		// frames, from the first one, with no tick of the old GIF left.
		stop();
		start();
	}

	public void setGif(int gifId) {

		decode = new GIFDecode();
		if (0 != decode.read(getResources().openRawResource(gifId))) {
			LogUtil.e("GIFView", "setGif(" + gifId + "),"
					+ " GIFDecode.read() return error!");
			return;
		}
		mRefreshTime = decode.getDelay(0);
		if (mRefreshTime <= 0) {
			mRefreshTime = DEFAULT_REFRESH_TIME;
		}
		initArrayList(decode);
		stop();
		start();
	}

	/**
	 * 方法功能：初始化GIFView，加载gif图片 参数：@param decode 返回：无
	 */
	protected void initArrayList(GIFDecode decode) {
		if (decode != null) {
			// Only the frames of this GIF play.
			mBitmapArray.clear();
			mZoomBitmapArray.clear();
			for (int i = 0; i < decode.getFrameCount(); i++) {
				mBitmapArray.add(decode.getFrame(i));
				setScale(i);
			}
			// run wraps the index at this count.
			mFrameCnt = mBitmapArray.size();

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mZoomBitmapArray.isEmpty()) {
			canvas.drawBitmap(mZoomBitmapArray.get(mPlayFrameIndex), 0, 0,
					new Paint()); // 绘制位图
		} else if (!mBitmapArray.isEmpty()) {
			canvas.drawBitmap(mBitmapArray.get(mPlayFrameIndex), 0, 0,
					new Paint());

		}

	}

	/**
	 * Recycles every scaled and original bitmap, empties both lists and destroys the decoder
	 * created by setGif.
	 */
	public void releaseBitmapArray() {
		if (mZoomBitmapArray != null&& !mZoomBitmapArray.isEmpty()) {
			for (int i = 0; i < mZoomBitmapArray.size(); i++) {
				mZoomBitmapArray.get(i).recycle();
			}
			mZoomBitmapArray.clear();
		}
		if (mBitmapArray != null && !mBitmapArray.isEmpty()) {
			for (int i = 0; i < mBitmapArray.size(); i++) {
				mBitmapArray.get(i).recycle();
			}
			mBitmapArray.clear();
		}
		decode.destroy();
		mFrameCnt = 0;
	}

	/**
	 * Unlike stop, this keeps mPlayFrameIndex, so start resumes on the current frame.
	 */
	public void pause() {
		mIsStart = false;
		removeCallbacks(this);
	}

	public void start() {
		// Without this guard a second call would queue another tick, and two ticks would advance
		// frames twice as fast.
		if (mIsStart) {
			return;
		}

		mIsStart = true;
		invalidate();
		postDelayed(this, mRefreshTime);
	}

	public void stop() {
		mIsStart = false;
		removeCallbacks(this);
		mPlayFrameIndex = 0;
		invalidate();
	}

	/**
	 * The redraw asked for here runs after the index moves; with 3 frames the index cycles 0, 1,
	 * 2, 0. It reposts itself every time, so only pause or stop ends the loop.
	 */
	@Override
	public void run() {
		invalidate();
		mPlayFrameIndex++;
		if (mPlayFrameIndex >= mFrameCnt) {
			mPlayFrameIndex = 0;
		}
		postDelayed(this, mRefreshTime);
	}
}
