/*
 * Shows a popup window with a grid of clipboard history entries for a TextViewEx, where the user
 * can paste, lock, unlock, delete or clear them. All clipboard data goes through
 * ClipboardManagerProxy, which calls methods on the system ClipboardManager by name through
 * reflection and returns null or false when a call fails. showClipboard sets the target text view,
 * builds a fresh ClipboardAdapter from the proxy's list, shows the window and registers for
 * primary clip changes; dismiss closes the window and any open dialog and unregisters. Dialog
 * choices and clip changes go through notifyClipboardContentChange, which rebuilds the adapter
 * when entries may have come or gone and only refreshes it when just a lock state changed.
 */
package com.zenlalio.android.view.edittext;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.view.dialog.AlertDialog;

import java.lang.reflect.Method;
import java.util.List;

public class ClipboardWindowManager2 {
	private static final String TAG = "ClipboardWindowManager";
	private Context mContext = null;
	private ClipBoardWindow mClipBoardWindow = null;
	private GridView mGridView = null;
	private ImageButton mHideButton = null;
	private ImageButton mClearButton = null;
	private LayoutInflater mInflater = null;
	private TextViewEx mTextView = null;
	private ClipboardAdapter mAdapter = null;
	private ClipboardManagerProxy mClipboardManagerProxy = null;
	/**
	 * Fetched once in the constructor; when the proxy returns null, showClipboard uses the target
	 * text view's token each time instead.
	 */
	private IBinder mWindowToken = null;
    /**
     * Set on every showClipboard call and read by getView and getClipboardImageContent, so image
     * entries are enabled and coloured or disabled and greyed to match it.
     */
    private boolean mIsImageClickable = false;
    /**
     * Target box for image entries, read once in the constructor; getClipboardImageContent fits
     * decoded images into it while keeping their aspect ratio.
     */
    private int mClipboardImageContentWidth;
    private int mClipboardImageContentHeight;

	/**
	 * Kept so that dismiss can close a context or clear dialog that is still open when the window
	 * goes away.
	 */
	private AlertDialog mContextDialog = null;
	private AlertDialog mClearDialog = null;
	/**
	 * The window is built once here and reused for every show; its third argument records whether
	 * the proxy supplied a window token.
	 */
	public ClipboardWindowManager2(Context context) {
		mContext = context;
		mClipboardManagerProxy = new ClipboardManagerProxy(mContext);
        mWindowToken = mClipboardManagerProxy.getWindowToken();
		// 初始化Inflater
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = mInflater.inflate(33685519, null);
		// 创建窗口
		mClipBoardWindow = new ClipBoardWindow(mContext, 16973948, null!= mWindowToken);
		mClipBoardWindow.setContentView(rootView);

		mGridView = (GridView) rootView.findViewById(33816645);
		mHideButton = (ImageButton) rootView.findViewById(33816643);
		
		mHideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mClearButton = (ImageButton) rootView.findViewById(33816644);

		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Resources r = mContext.getResources();
				LayoutInflater clearFactory = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Choosing the neutral button clears every entry through the proxy, then rebuilds
				// the adapter because the list size has changed.
				mClearDialog = new AlertDialog.Builder(
						mContext)
						.setTitle(
								r.getString(34209870))
						.setView(
							clearFactory.inflate(33685517,
										null))
						.setNeutralButton(
								34209873,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										mClipboardManagerProxy.delAllClipboardText();
										notifyClipboardContentChange(true);
									}
								})
						.setNegativeButton(34209874,
								null).show();
			}

		});
		// Both sizes are read once here and used for every image entry afterwards.
		mClipboardImageContentWidth = mContext.getResources().getDimensionPixelSize(
                34144291);
		mClipboardImageContentHeight = mContext.getResources().getDimensionPixelSize(
                34144292);

	}
	
	/**
	 * Must be called before any item click, because the click handlers deliver the chosen text to
	 * the mTextView stored here.
	 */
	public void showClipboard(TextViewEx textView, boolean isImageClickable) {
        this.mIsImageClickable = isImageClickable;
		mTextView = textView;
		// A token from the proxy takes priority; otherwise the window attaches to the text view's
		// window.
		IBinder token = mWindowToken;
		if (token == null) {
			token = mTextView.getWindowToken();
		}
		mClipBoardWindow.setToken(token);
		// Each show makes a new adapter, which also resets its animation flags, so the entry
		// animation plays again on every opening.
		mAdapter = new ClipboardAdapter(mClipboardManagerProxy.getAllClipboardText());
		mGridView.setAdapter(mAdapter);
		int clipBoardHeight = mContext.getResources().getDimensionPixelSize(34144285);
		mClipBoardWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, clipBoardHeight);
		mClipBoardWindow.show();
		// Each show adds this listener and dismiss removes it, so show and dismiss are meant to be
		// called in pairs.
		mClipboardManagerProxy
				.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
	}
	
	public void dismiss() {
		if (null != mClipBoardWindow) {
			mClipBoardWindow.dismiss();
		}
		if (null != mContextDialog && mContextDialog.isShowing()) {
			mContextDialog.dismiss();
		}
		if (null != mClearDialog && mClearDialog.isShowing()) {
			mClearDialog.dismiss();
		}
		// Without this, later clipboard changes would keep rebuilding the adapter after the window
		// is closed.
		mClipboardManagerProxy.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
	}
	
	public boolean isShowing() {
		if (null != mClipBoardWindow) {
			return mClipBoardWindow.isShowing();
		}else {
			return false;
		}
	}
	/**
	 * Pass true when entries may have been added or removed: a new adapter rereads the full list
	 * from the proxy. Pass false when only lock state changed: the existing list keeps its size
	 * and getView rereads lock state for each position.
	 */
	private void notifyClipboardContentChange(boolean isBuildNew) {
		if (isBuildNew) {
		    mAdapter = new ClipboardAdapter(mClipboardManagerProxy.getAllClipboardText());
            mGridView.setAdapter(mAdapter);
		}else {
	        mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Any change to the primary clip can add an entry, so the adapter is rebuilt instead of just
	 * refreshed.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {

		@Override
		public void onPrimaryClipChanged() {
			notifyClipboardContentChange(true);
			
		}
	};
	
	/**
	 * Binds one grid cell per clipboard entry, showing either text or a scaled image together with
	 * lock styling, and animates the first few cells as they appear.
	 */
	private class ClipboardAdapter extends BaseAdapter {
		private List<CharSequence> mClipboardList = null;
		private static final int ITEM_SHOW_MAX_COUNT = 6;//默认item的最大值；
		private static final int ANIM_TIME = 300;//item动画时长
		/**
		 * One flag per leading position; a flag is cleared once that cell has animated, so it does
		 * not animate again when views are rebound while scrolling.
		 */
		boolean[] mNeedAnimation = new boolean[ITEM_SHOW_MAX_COUNT];
		/**
		 * Counts requests for position 0, which lets that cell animate a second time on its second
		 * request.
		 */
		private int mFirstViewGetCount = 0;
		
		public ClipboardAdapter(List<CharSequence> clipboardList) {
			mClipboardList = clipboardList;
			for (int i = 0; i < mNeedAnimation.length; i++) {
				mNeedAnimation[i] = true;
			}
		}

		@Override
		public int getCount() {
			if (null != mClipboardList) {
				return mClipboardList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entry; click handlers read entries through the proxy
			// by index instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Position 0 can be requested more than once; the count gates the extra animation
			// check further down.
			if (position == 0) {
				mFirstViewGetCount++;
			}

            final CharSequence content = mClipboardList.get(position);
            View itemView = null;
            if (convertView != null) {
                itemView = convertView;
            }else {

                itemView = mInflater.inflate(33685518, null);
            }
            
            TextView textContentView = (TextView) itemView.findViewById(33816640);
            View visibleView = null;
            // The proxy decides per entry whether the stored string is an image path; recycled
            // views need both branches to set visibility explicitly, or a cell reused from the
            // other kind would show stale content.
            if (mClipboardManagerProxy.isImage(content.toString())) {
                textContentView.setVisibility(View.GONE);
                ImageView imageContentView = (ImageView) itemView.findViewById(33816639);
                imageContentView.setVisibility(View.VISIBLE);
                imageContentView.setImageDrawable(getClipboardImageContent(content.toString()));
                // When images are not clickable the view is disabled, and getClipboardImageContent
                // also draws it in greyscale.
                if (!mIsImageClickable) {
                    imageContentView.setEnabled(false);
                }else {
                    imageContentView.setEnabled(true);
                }
                
                visibleView = imageContentView;
            }else {
                ImageView imageContentView = (ImageView) itemView.findViewById(33816639);
                imageContentView.setVisibility(View.GONE);
                textContentView.setVisibility(View.VISIBLE);
                textContentView.setText(content);
                visibleView = textContentView;
            }
            // The tag carries the position to the listeners, so they act on whatever index this
            // view is currently bound to, even after recycling.
            visibleView.setTag(position);
            visibleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    // Text is fetched again from the proxy by index rather than taken from the
                    // adapter's list, then handed to the text view for insertion.
                    CharSequence copyContent = mClipboardManagerProxy.getText(index);
                    mTextView.onCopyClipboardContent(copyContent);
                }
            });
            
            visibleView.setOnLongClickListener(new View.OnLongClickListener() {
                
                public boolean onLongClick(View v) {
                    int index = (Integer) v.getTag();
                    // Lock state is read at press time so the dialog offers the right menu.
                    boolean isLocked = mClipboardManagerProxy.getLockByIndex(index);
                    showContextDialog(mContext, index, isLocked);
                    return true;
                }
            });
            
            ImageView lockView = (ImageView) itemView.findViewById(33816641);
            // Lock state is reread on every bind, which is why a lock change only needs
            // notifyDataSetChanged.
            boolean isLocked = mClipboardManagerProxy.getLockByIndex(position);
            if (isLocked) {
                visibleView.setBackgroundResource(34079263);
                lockView.setVisibility(View.VISIBLE);
            } else {
                visibleView.setBackgroundResource(34079264);
                lockView.setVisibility(View.GONE);
            }

            // Only the first six positions can animate: each animates once per adapter, and
            // position 0 also animates on its second request. For example, positions 6 and up
            // never animate.
            if ((position < ITEM_SHOW_MAX_COUNT) && (mNeedAnimation[position]
					|| (position == 0 && 2 == mFirstViewGetCount))) {
                itemView.startAnimation(getAnimationSet(position));
				mNeedAnimation[position] = false;
			}

			return itemView;
		}

		/**
		 * Two scale steps centred on the cell: grow from nothing to full size, then shrink from
		 * 110% back to 100%. Their combined effect depends on AnimationSet composing the two
		 * scales.
		 */
		private AnimationSet getAnimationSet(int position) {
			AnimationSet animationset = new AnimationSet(true);
			ScaleAnimation anima1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anima1.setInterpolator(new AccelerateInterpolator());
			// Offsets stagger the cells; for position 2 the grow step runs from 600 to 900 ms and
			// the settle step from 900 to 1200 ms.
			anima1.setStartOffset(position * ANIM_TIME);
			anima1.setDuration(ANIM_TIME);
			animationset.addAnimation(anima1);

			ScaleAnimation anima2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anima2.setStartOffset(position * ANIM_TIME + ANIM_TIME);
			anima2.setInterpolator(new DecelerateInterpolator());
			anima2.setDuration(ANIM_TIME);
			animationset.addAnimation(anima2);
			
			return animationset;
		}

        /**
         * Decodes the image at filePath into a drawable that fits the content box, shrinking large
         * images through sampling and enlarging small ones with a matrix.
         */
        private BitmapDrawable getClipboardImageContent(String filePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 不读入图片，只读取图片头信息
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            Bitmap bm = null;
            // 计算缩放比,采取有利于完整显示图片的缩放方式：length较大的值对应的缩放较大
            float widthscale = ((float) options.outWidth) / mClipboardImageContentWidth;
            float heightscale = ((float) options.outHeight) / mClipboardImageContentHeight;
            float scale = 0;
            if (widthscale > heightscale) {
                scale = widthscale;
            } else {
                scale = heightscale;
            }
            if (scale > 1) {
                options.outWidth = (int) (options.outWidth / scale);
                options.outHeight = (int) (options.outHeight / scale);
            }
            // The fraction is truncated, so for scale 4 every fourth pixel is kept, giving roughly
            // 200x100. BitmapFactory treats values below 1, such as 0 from a small image, as 1.
            options.inSampleSize = (int) (scale);
            options.inJustDecodeBounds = false;
    
            bm = BitmapFactory.decodeFile(filePath, options);
    
            // 缩放到指定大小；
            Bitmap resizeBmp = null;
            // Only images no larger than the box are enlarged here. For a 100x50 image in a
            // 200x200 box the ratios become 2 and 4; the smaller one, 2, is used for both axes,
            // giving 200x100.
            if (scale <= 1) {
                int bmpWidth = bm.getWidth();
                int bmpHeight = bm.getHeight();
                widthscale = (float) mClipboardImageContentWidth / bmpWidth;
                heightscale = (float) mClipboardImageContentHeight / bmpHeight;
                // Choosing the smaller ratio keeps the enlarged image inside the box on both axes.
                if (widthscale > heightscale) { // 保持宽高缩放比一致;
                    widthscale = heightscale;
                } else {
                    heightscale = widthscale;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(widthscale, heightscale);
                resizeBmp = Bitmap.createBitmap(bm, 0, 0, bmpWidth, bmpHeight, matrix, true);
                // When createBitmap produced a scaled copy, the full decode is released here.
                if (resizeBmp != bm) {
                    bm.recycle();
                }
            } else {
                resizeBmp = bm;
            }
            BitmapDrawable bd = null;
            // Setting saturation to zero draws the image in greyscale, matching the disabled state
            // that getView sets when images are not clickable.
            if (!mIsImageClickable) {
                bd = new BitmapDrawable(mContext.getResources(), resizeBmp);
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                bd.setColorFilter(colorMatrixFilter);
            }else {
                bd =  new BitmapDrawable(mContext.getResources(), resizeBmp);
            }
            return bd;

        }
        
        /**
         * Locked entries get a single menu item and unlocked entries get two; ItemClickListener
         * reads the chosen position against the same lock state captured here.
         */
        private void showContextDialog(final Context context, final int index, final boolean isLocked) {
            Resources r = context.getResources();
            String[] menu = null;
            if (isLocked) {
                menu = new String[]{r.getString(34209868)};
            }else {
                menu = new String[]{r.getString(34209866), 
                        r.getString(34209867)};
            }          
            mContextDialog = new AlertDialog.Builder(context)
                    .setTitle(r.getString(34209865))
                    .setItems(menu, new ItemClickListener(index, isLocked))
                    .setNegativeButton(
                            r.getString(34209869),
                            null).show();
        }
		
	}
	
    /**
     * Applies a context menu choice to one entry. Item positions mean different actions depending
     * on the lock state the menu was built with.
     */
    private class ItemClickListener implements DialogInterface.OnClickListener{
        private int mIndex = -1;
        private boolean mIsLocked = false;
        public ItemClickListener(int index, boolean isLocked) {
            mIndex = index;
            mIsLocked = isLocked;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A locked entry's only item writes "0" through the proxy; the list size stays the
            // same, so a refresh is enough.
            if (mIsLocked) {
                if (which == 0) {
                    mClipboardManagerProxy.editLockByIndex(mIndex, "0");
                    notifyClipboardContentChange(false);
                }
            } else {
                if (which == 0) {
                    mClipboardManagerProxy.delClipboardTextByIndex(mIndex);
                    // Deleting shrinks the list, so the adapter is rebuilt to reread it; choice 1
                    // instead writes "1" and only refreshes.
                    notifyClipboardContentChange(true);
                } else if (which == 1) {
                    mClipboardManagerProxy.editLockByIndex(mIndex, "1");
                    notifyClipboardContentChange(false);
                }
            }
        }

  
    }
    /**
     * Wraps the system ClipboardManager. Every method except the listener pair looks up a declared
     * method by name, makes it accessible and invokes it; any exception is printed and the method
     * returns its default of null or false.
     */
    private class ClipboardManagerProxy {

        private ClipboardManager mClipboardManager = null;
        public ClipboardManagerProxy(Context context) {
            mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        public void addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
            mClipboardManager.addPrimaryClipChangedListener(listener);
        }
        public void removePrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
            mClipboardManager.removePrimaryClipChangedListener(listener);
        }
        /**
         * Returns null when the lookup or the call fails, and callers pass that value on
         * unchanged.
         */
        public CharSequence getText(int index) {
            CharSequence charSequence = null;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("getText", int.class);
                method.setAccessible(true);
                charSequence = (CharSequence) method.invoke(mClipboardManager,index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return charSequence;
        }
        
        public boolean delClipboardTextByIndex(int index) {
            boolean isSuccess = false;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("delClipboardTextByIndex", int.class);
                method.setAccessible(true);
                isSuccess = (Boolean) method.invoke(mClipboardManager,index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        /**
         * A null result makes ClipboardAdapter report zero items.
         */
        @SuppressWarnings("unchecked")
        public List<CharSequence> getAllClipboardText() {
            List<CharSequence> clipboardList = null;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("getAllClipboardText");
                method.setAccessible(true);
                clipboardList = (List<CharSequence>) method.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return clipboardList;
        }
        
        public boolean isImage(String content) {
            boolean isImage = false;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("isImage", String.class);
                method.setAccessible(true);
                isImage = (Boolean) method.invoke(mClipboardManager,content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isImage;
        }
        
        public boolean delAllClipboardText() {
            boolean isSuccess = false;
            try {     
                Method method = mClipboardManager.getClass().getDeclaredMethod("delAllClipboardText");
                method.setAccessible(true);
                isSuccess = (Boolean) method.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }
        
        /**
         * Called once from the outer constructor; a null result makes the window use the text
         * view's token.
         */
        public IBinder getWindowToken() {
            IBinder iBinder = null;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("getWindowToken");
                method.setAccessible(true);
                iBinder = (IBinder) method.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iBinder;
        }
        
        /**
         * A failed lookup reports the entry as unlocked, so getView styles it as unlocked and the
         * context menu offers delete and lock.
         */
        public boolean getLockByIndex(int index) {
            boolean isLocked = false;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("getLockByIndex", int.class);
                method.setAccessible(true);
                isLocked = (Boolean) method.invoke(mClipboardManager,index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isLocked;
        }
        
        @SuppressWarnings("unchecked")
        public List<CharSequence> getAllLock() {
            List<CharSequence> lockList = null;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("getAllLock");
                method.setAccessible(true);
                lockList = (List<CharSequence>) method.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lockList;
        }
        
        /**
         * The lock value is passed as text; the outer code writes "1" when locking and "0" when
         * unlocking.
         */
        public boolean editLockByIndex(int index, CharSequence lockEdit) {
            boolean isSuccess = false;
            try {
                Method method = mClipboardManager.getClass().getDeclaredMethod("editLockByIndex", int.class, CharSequence.class);
                method.setAccessible(true);
                isSuccess = (Boolean) method.invoke(mClipboardManager,index, lockEdit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }
  
    }

}
