package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenlalio.android.utils.LayoutUtils;

/**
 * List view in which each row carries a selection marker and at most one marker is meant to be
 * visible. realSelectedPosition records which row shows it, so rows rebuilt after scrolling show
 * it again.
 */
public class SingleChoiceListView extends BaseListView {

    /**
     * Hooks for the list owner, all empty by default. Subclass, override what is needed and pass
     * the instance to setSingleChoiceProcessor.
     */
    public static class SingleChoiceProcessor {
        /**
         * 为列表项生成视图,构造单选项列表视图
         *
         * @param position 列表项的位置
         * @param view The old view to reuse, if possible.
         * @param parent The parent that this view will eventually be attached to
         */
        protected void onCreateItemView(int position, View view, ViewGroup parent) {
            // ************添加用户自定义代码*********************/
        }

        /**
         * 为列表项生成禁用状态的视图
         *
         * @param position 列表项位置
         * @param view The old view to reuse, if possible.
         * @param parent The parent that this view will eventually be attached to
         * @return 返回视图了,默认返回null
         */
        protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
            // ************添加用户自定义代码*********************/
            return null;
        }

        /**
         * 列表项点击事件之前调用的方法
         *
         * @param parent The AbsListView where the click happened
         * @param view The view within the AbsListView that was clicked
         * @param position The position of the view in the list
         * @param id The row id of the item that was clicked
         */
        protected void beforeListItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // ************添加用户自定义代码*********************/
        }

        /**
         * 列表项点击事件
         *
         * @param parent The AbsListView where the click happened
         * @param view The view within the AbsListView that was clicked
         * @param position The position of the view in the list
         * @param id The row id of the item that was clicked
         */
        protected void onListItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // ************添加用户自定义代码*********************/
        }

        /**
         * 列表项点击事件之后调用的方法
         *
         * @param parent The AbsListView where the click happened
         * @param view The view within the AbsListView that was clicked
         * @param position The position of the view in the list
         * @param id The row id of the item that was clicked
         */
        protected void afterListItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // ************添加用户自定义代码*********************/
        }

        /**
         * 判断列表项是否可用
         *
         * @param position 列表项位置
         * @return 返回true,表示可用;否则表示不可用
         */
        protected boolean isEnabled(int position) {
            // ************添加用户自定义代码*********************/
            return true;
        }

        /**
         * 创建上下文菜单项视图
         *
         * @param menu 上下文菜单项
         * @param v 当前被创建上下文菜单的视图
         * @param menuInfo 上下文菜单集成信息
         */
        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // ************添加用户自定义代码*********************/
        }
    }

    /** 单选列表处理器 */
    private SingleChoiceProcessor mSingleChoiceProcessor  = new SingleChoiceProcessor();

    /** 列表项视图 */
    private int                   mListItemViewResid;

    /** 是否显示选择标志，默认为不显示 */
    private boolean               mDisplaySelectedFlag    = false;

    /** 选择标志资源id */
    private int                   mSelectedFlagResid      = -1;

    /** 当前真实点中的位置 */
    private int                   realSelectedPosition    = -1;

    /**
     * @param context 上下文
     */
    public SingleChoiceListView(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs 属性集
     */
    public SingleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyle 默认样式
     */
    public SingleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize() {
        super.initialize();

        // 单选列表项布局, 以及文本与单选标志控件的id
        setlistItemViewId(33685538);
        // The second id is also looked up in setCurrentSingleFlagNotVisible, so both places must
        // change together.
        int[] ids = new int[] { 33816691, 33816692 };
        setViewsId(ids);
    }

    /**
     * 设置当前单选标志不可视
     */
    public void setCurrentSingleFlagNotVisible() {
        // Only rows currently attached as children are reached here. Rows built later get their
        // marker state in onCreateItemView by comparing against realSelectedPosition.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v != null) {
                View singleFlag = v.findViewById(33816692);

                if (singleFlag != null) {
                    singleFlag.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 重载界面选中项的修改,同时记录真实选中的位置
     */
    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);

        // Kept in step with the base selection so that rows created later show the marker at this
        // position.
        realSelectedPosition = position;
    }

    // ################################################################
    // ****************************************************************
    // 以下为框架内部逻辑,请不要进行修改 ***************************************
    // ****************************************************************
    @Override
    protected void onAttachedToWindow() {
        // A new processor is built and set on every attach. It reads mSingleChoiceProcessor at
        // each call, so a processor set after attaching still receives the calls.
        super.onAttachedToWindow();

        // 列表项处理器
        ListItemProcessor processor = new ListItemProcessor() {
            /**
             * {@inheritDoc}
             */
            @Override
            protected void beforeListItemClick(AdapterView< ? > parent, View view, int position, long id) {
                ListItemViewHolder viewHolder = null;
                // Clears every visible marker first. After the click, afterListItemClick shows
                // only the clicked row's marker, so at most one stays visible.
                setCurrentSingleFlagNotVisible();
                viewHolder = getViewHolder(view);

                View singleView = viewHolder.view15;
                // Hooks receive the view inflated from mListItemViewResid, which onCreateItemView
                // stores in view15, not the whole row.
                mSingleChoiceProcessor.beforeListItemClick(parent, singleView, position, id);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected void afterListItemClick(AdapterView< ? > parent, View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                // 处理单选列表项
                if (mDisplaySelectedFlag) {
                    // Takes the position the base class settled on after the click. The marker is
                    // only shown again when markers are enabled; otherwise all stay hidden after
                    // the click.
                    realSelectedPosition = getSelectedPosition();
                    viewHolder.view2.setVisibility(View.VISIBLE);
                }
                View singleView = viewHolder.view15;
                mSingleChoiceProcessor.afterListItemClick(parent, singleView, position, id);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected void onListItemClick(AdapterView< ? > parent, View view, int position, long id) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                View singleView = viewHolder.view15;

                mSingleChoiceProcessor.onListItemClick(parent, singleView, position, id);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                ListItemViewHolder viewHolder = getViewHolder(view);
                // 单选标志
                if (mDisplaySelectedFlag) {
                    // Only a positive id replaces the image, so the default -1 keeps the image
                    // from the row layout.
                    if (mSelectedFlagResid > 0) {
                        ((ImageView) viewHolder.view2).setImageResource(mSelectedFlagResid);
                    }
                    // Rows are reused, so visibility is set on every path. Otherwise a recycled
                    // row could keep a marker from another position.
                    if (realSelectedPosition == position) {
                        viewHolder.view2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.view2.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.view2.setVisibility(View.INVISIBLE);
                }

                ViewGroup vg = (ViewGroup) viewHolder.view1;
                View singleView = viewHolder.view15;

                // The custom layout is inflated into view1 once per holder and reused afterwards.
                // A layout id changed after rows exist only affects holders without one yet.
                if (null == singleView) {
                    singleView = LayoutUtils.setLayout(mContext, vg, mListItemViewResid);
                    viewHolder.view15 = singleView;
                }

                mSingleChoiceProcessor.onCreateItemView(position, singleView, parent);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                return mSingleChoiceProcessor.onCreateDisableItemView(position, view, parent);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected boolean isEnabled(int position) {
                return mSingleChoiceProcessor.isEnabled(position);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                ListItemViewHolder viewHolder = null;
                // A context menu on a row moves the visible marker to that row but leaves
                // realSelectedPosition unchanged. Rows rebuilt later show the marker at the
                // recorded position again.
                setCurrentSingleFlagNotVisible();
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                View view = info.targetView;
                viewHolder = getViewHolder(view);
                // 处理单选列表项
                if (mDisplaySelectedFlag) {
                    viewHolder.view2.setVisibility(View.VISIBLE);
                }
                // The hook gets the original view and menu info, not view15.
                mSingleChoiceProcessor.onCreateContextMenu(menu, v, menuInfo);
            }

        };
        setListItemProcessor(processor);

    }

    /**
     * 设置列表项的布局资源
     *
     * @param listItemViewResid 列表项布局的资源id
     */
    public final void setListItemViewResid(int listItemViewResid) {
        // Read only when a holder has no custom view yet, so set this before rows are created.
        mListItemViewResid = listItemViewResid;
    }

    /**
     * @return 是否显示选择标志
     */
    public final boolean isSelectedFlagVisible() {
        return mDisplaySelectedFlag;
    }

    /**
     * @return 选择标志的资源id
     */
    public final int getSelectedFlagResid() {
        return mSelectedFlagResid;
    }

    /**
     * 设置选择标志的资源id
     *
     * @param selectedFlagResid 选择标志的资源id
     */
    public final void setSelectedFlagResid(int selectedFlagResid) {
        this.mSelectedFlagResid = selectedFlagResid;
    }

    /**
     * 设置是否显示选择标志，默认为不显示
     *
     * @param isDisplaySelectedFlag 是否显示选择标志,true显示,false不显示
     */
    public final void setSelectedFlagVisible(boolean isDisplaySelectedFlag) {
        // Takes effect on the next row build or click; rows already shown are not refreshed here.
        this.mDisplaySelectedFlag = isDisplaySelectedFlag;

    }

    /**
     * 设置单选列表处理器
     *
     * @param singleChoiceProcessor 单选列表处理器
     */
    public final void setSingleChoiceProcessor(SingleChoiceProcessor singleChoiceProcessor) {
        this.mSingleChoiceProcessor = singleChoiceProcessor;
        // Null falls back to the empty default, so the field never holds null and the hook calls
        // need no null check.
        if (null == mSingleChoiceProcessor) {
            mSingleChoiceProcessor = new SingleChoiceProcessor();
        }
    }

}
