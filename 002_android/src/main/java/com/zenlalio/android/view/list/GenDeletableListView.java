/*
 * A list view whose rows come from a general row layout and can show a per-row delete button. When
 * it is attached, it installs a base DeletableListItemProcessor that forwards every row callback
 * to a replaceable GenDeleteableListItemProcessor, casting rows to GenListRowView. Showing the
 * delete button hides the row's right-side text and image, and hiding the button restores them.
 * The button click asks the processor whether to delete, and only a true answer starts the row's
 * slide-out animation. mPos, mSelectView and delBtn are set by showDelButton and read later by the
 * click listener, so a click always acts on the row whose button was shown last.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.R;

public class GenDeletableListView extends DeletableListView {

	/**
	 * Delegates to the two-argument constructor with no attributes.
	 */
	public GenDeletableListView(Context context) {
		this(context, null);
		initializeAnimation(context);
	}

	public GenDeletableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeAnimation(context);
	}

	public GenDeletableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeAnimation(context);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Every row comes from this layout. It must contain generalLvItemRightAttr and
		// generalLvItemRightImg, because the delete button code dereferences those lookups without
		// null checks.
		setListItemViewResid(R.layout.common_layout_list_item_general);
	}
		
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each callback reads mGenDeletableListItemProcessor when it runs, not when it is
		// installed, so a processor set with setGenDeleteableListItemProcessor before or after
		// attach is the one used.
		setDeletableListItemProcessor(new DeletableListItemProcessor() {
			@Override
			protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
				mGenDeletableListItemProcessor.onListItemClick(parent, (GenListRowView) view, position, id);
			}
			@Override
			protected void onCreateItemView(int position, View view, ViewGroup parent) {
				GenListRowView convertView = (GenListRowView) view;
				// The rounded default is applied before the custom processor runs, so the
				// processor can still change the row's look afterwards.
				if (isRound()) {
					convertView.setDefaultRound();
				}
				mGenDeletableListItemProcessor.onCreateItemView(position, (GenListRowView) view, parent);
			}
			@Override
			protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
				return mGenDeletableListItemProcessor.onCreateDisableItemView(position, view, parent);
			}

			@Override
			protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
				mGenDeletableListItemProcessor.afterListItemClick(parent, (GenListRowView) view, position, id);
			}
			
			@Override
			protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
				mGenDeletableListItemProcessor.beforeListItemClick(parent, (GenListRowView) view, position, id);
			}

			@Override
			protected boolean isEnabled(int position){
				return mGenDeletableListItemProcessor.isEnabled(position);
			}

			@Override
			protected boolean onListItemDeleted(AdapterView<?> parent, View view, int position, long id) {
				// The holder's view15 is passed here rather than the row view itself, the same as
				// in the delete button path.
				return mGenDeletableListItemProcessor.onListItemDeleted(parent,
						(GenListRowView) getViewHolder(view).view15, position, id);
			}

			@Override
			protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				mGenDeletableListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
			}
		});
	}
	private void initializeAnimation(Context context) {
	}

	private GenDeleteableListItemProcessor mGenDeletableListItemProcessor = new GenDeleteableListItemProcessor();
	/**
	 * Passing null restores the do-nothing default, so the forwarding callbacks never dereference
	 * a null processor.
	 */
	public final void setGenDeleteableListItemProcessor(GenDeleteableListItemProcessor genListItemProcessor) {
		this.mGenDeletableListItemProcessor = genListItemProcessor;
		if (null == this.mGenDeletableListItemProcessor) {
			this.mGenDeletableListItemProcessor = new GenDeleteableListItemProcessor();
		}
	}
	
	/**
	 * Default processor that does nothing. onListItemDeleted returns false, so the row stays and
	 * its button is enabled again; each delete counts one row.
	 */
	public static class GenDeleteableListItemProcessor {
		protected void onCreateItemView(int position, GenListRowView convertView, ViewGroup parent) {
			
		}
		
		protected View onCreateDisableItemView(int position, View view, ViewGroup parent){
			return null;
		}
		
		protected void beforeListItemClick(AdapterView<?> parent, GenListRowView view, int position, long id) {
			
		}
		protected void onListItemClick(AdapterView<?> parent, GenListRowView view, int position, long id) {
			
		}
		protected void afterListItemClick(AdapterView<?> parent, GenListRowView view, int position, long id) {
			
		}
		
		protected boolean onListItemDeleted(AdapterView<?> parent, GenListRowView view, int position, long id) {
			return false;
		}
		
		protected boolean isEnabled(int position){
			return true;
		}

		protected int getDeletedCount() {
			return 1;
		}

		protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {}
	}
	
	@Override
	protected void showDelButton(int pos) {
		mPos = pos;
		beforeShowDelButton(pos);
		// getChildAt indexes only the visible children, so the adapter position is shifted by the
		// first visible one: pos 12 with first visible 10 gives child 2. The result is null when
		// the row is off screen, and then no button is shown.
		mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
		if (mSelectView != null) {
			delBtn = (Button) mSelectView.findViewById(R.id.id_delete);
			delBtn.startAnimation(mAnimBtnFadeIn);
			delBtn.setVisibility(View.VISIBLE);
			// Replaces any earlier listener, so the click goes through genDelButtonOnClick and the
			// custom processor.
			delBtn.setOnClickListener(genDelButtonOnClick);
		}
	}
	
	/**
	 * Handles the delete button for the row at mPos. The button is disabled while the processor
	 * decides, so repeated taps do not call onListItemDeleted twice for one row.
	 */
	public OnClickListener genDelButtonOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the button that showDelButton stored reacts; any other view passed in is
			// ignored.
			if (v.equals(delBtn)) {
				delBtn.setEnabled(false);
				View itemView = mListView.getChildAt(mPos - mListView.getFirstVisiblePosition());
				long id =mListView.getItemIdAtPosition(mPos);
				ListItemViewHolder viewHolder = getViewHolder(itemView);
				boolean deleteResult = mGenDeletableListItemProcessor.onListItemDeleted(mListView, (GenListRowView) viewHolder.view15,
						mPos, id);
				// A true result starts the slide-out animation. A false result leaves the row in
				// place and lets the user tap again.
				if(deleteResult) {
					mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
				} else {
					delBtn.setEnabled(true);
				}
			}

		}
	};

	@Override
	protected void deleteItemRow() {
		if (!isRound) {
			mListView.setFooterDividersEnabled(true);
		}	
		// With mCount 5 and the default count of 1, the list drops to 4 rows. A processor that
		// deletes several entries at once returns a larger number.
		int count = mGenDeletableListItemProcessor.getDeletedCount();
		mCount -= count;
		setCount(mCount);
		// -1 clears the selection, so no row is left marked as having its delete button open.
		setSelectedPosition(-1);
		// deleteItemOnPosition locked the touches for the animation; unlock them as the base does.
		mHandler.sendEmptyMessage(RESET_MSG);
	}

	@Override
	protected void beforeShowDelButton(int pos) {
		mPos = pos;
		// Uses the same visible-child offset as showDelButton. If the row has scrolled off screen,
		// nothing is hidden.
		mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
		if(mSelectView!=null) {
			TextView tv = (TextView) mSelectView.findViewById(R.id.generalLvItemRightAttr);
			ImageView iv = (ImageView) mSelectView.findViewById(R.id.generalLvItemRightImg);
			tv.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void afterHideDelButton(int pos) {
		// Restores the right-side text and image that beforeShowDelButton hid. This runs only if
		// the row is still on screen.
		mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
		if(mSelectView!=null) {
			TextView tv = (TextView) mSelectView.findViewById(R.id.generalLvItemRightAttr);
			ImageView iv = (ImageView) mSelectView.findViewById(R.id.generalLvItemRightImg);
			tv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
		}
	}
}
