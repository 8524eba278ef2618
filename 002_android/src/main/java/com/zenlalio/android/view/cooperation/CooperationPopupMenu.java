/*
 * Shows a dialog-style popup menu of cooperation actions for the data held by a CooperationBean.
 * Each show call first runs the bean's linked data through the custom or default data pretreater.
 * It then installs a listener whose registerMenu asks the type pretreater whether a menu is
 * wanted; if so, it adds the cached items for the bean's cooperation type, skipping those excluded
 * by the filter string. Choosing an item maps its id back to that list and runs the item's action
 * with the bean. setCooperationBean must be called before show, because processLinkedData reads
 * the bean without a null check.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.zenlalio.android.cooperation.CooperationBean;
import com.zenlalio.android.cooperation.CooperationItemBean;
import com.zenlalio.android.cooperation.CooperationUtils;
import com.zenlalio.android.view.PopupMenu;

import java.util.List;

public class CooperationPopupMenu extends PopupMenu
{
    protected final Context mContext;

    private CooperationBean mCooperationBean;

    private List<CooperationItemBean> mCooperationItemBeans;

    /**
     * Used whenever mLinkedDataPretreater is null; see processLinkedData.
     */
    private DefaultLinkedDataPretreater mDefaultLinkedDataPretreater = new DefaultLinkedDataPretreater();

    /**
     * Created in init rather than here because it needs mContext, which a field initialiser would
     * see as null, since initialisers run before the constructor body.
     */
    private DefaultLinkedTypePretreater mDefaultLinkedTypePretreater = null;

    private LinkedDataPretreater mLinkedDataPretreater = null;

    /**
     * When null at registerMenu time, it is replaced by the default, so after the first show the
     * getter returns the default instance.
     */
    private LinkedTypePretreater mLinkedTypePretreater = null;

    private String mFilterString;

    /**
     * Stays -1 until a non-null bean is set.
     */
    private int mCooperationType = -1;

    public CooperationPopupMenu(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public CooperationPopupMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CooperationPopupMenu(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init()
    {
        // Must run after mContext is assigned in each constructor.
        mDefaultLinkedTypePretreater = new DefaultLinkedTypePretreater(mContext);
    }

    /**
     * The menu width cannot be changed; the value is ignored.
     */
    public void setMenuWidth(int menuWidth)
    {
    }

    /**
     * The menu width cannot be changed; always returns 0.
     */
    public int getMenuWidth()
    {
        return 0;
    }

    /**
     * @return the cooperationBean
     */
    public final CooperationBean getCooperationBean()
    {
        return mCooperationBean;
    }

    /**
     * @param cooperationBean the cooperationBean to set
     */
    public final void setCooperationBean(CooperationBean cooperationBean)
    {
        this.mCooperationBean = cooperationBean;
        // A null bean leaves the previous filter string and cooperation type in place.
        if (null != mCooperationBean)
        {
            mFilterString = mCooperationBean.getFilterString();
            mCooperationType = mCooperationBean.getCooperationType();
        }
    }

    public void show()
    {
        // The listener is rebuilt on every show so that it captures the linked data as it is at
        // that moment.
        createPopupMenu();
        super.showAsDialog("");
    }

    public void show(String mTitle)
    {
        createPopupMenu();
        super.showAsDialog(mTitle);
    }

    private void createPopupMenu()
    {
        // Computed once per show and captured by the listener as a final local.
        final String linkedData = processLinkedData();
        this.setPopupMenuListener(new PopupMenuListener()
        {
            @Override
            public void registerMenu(Menu menu) // pretreat and add
            {
                if (null == mLinkedTypePretreater)
                {
                    mLinkedTypePretreater = mDefaultLinkedTypePretreater;
                }
                // A false result means the pretreater dealt with the data itself, for example the
                // default one opening a link, so no items are added and the menu stays empty.
                if (mLinkedTypePretreater.pretreat(menu, linkedData, mCooperationType))
                {
                    // Kept in a field so that onMenuItemSelected can map a selected id back to its
                    // bean.
                    mCooperationItemBeans = CooperationDataCache.getItemByTypeId(mContext, mCooperationType);
                    // item ids are the list index plus one
                    int itemCount = 0;
                    int itemId = 0;
                    if (null != mCooperationItemBeans)
                    {
                        itemCount = mCooperationItemBeans.size();
                        if (itemCount > 0)
                        {
                            for (int i = 0; i < itemCount; i++)
                            {
                                // The id comes from the unfiltered position, so excluded items
                                // leave gaps. For example, if the item at index 1 is excluded, the
                                // menu holds ids 1 and 3, and id 3 maps back to index 2.
                                itemId = i + 1;
                                CooperationItemBean itemBean = mCooperationItemBeans.get(i);
                                if (!CooperationUtils.isExcluded(itemBean, mFilterString))
                                {
                                    // The group is the item's type id, and the order equals the
                                    // id, so the menu keeps the list order.
                                    MenuItem menuItem = menu.add(itemBean.getTypeId(), itemId, itemId,
                                            CooperationUtils.getMenuDisplayName(itemBean));
                                    // Items are added even when disabled; only a status of exactly
                                    // 1 enables them.
                                    menuItem.setEnabled(itemBean.getStatus() == 1);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onPrepareMenu(Menu menu)
            {

            }

            @Override
            public boolean onMenuItemSelected(MenuItem parentMenuItem, MenuItem subMenuItem)
            {
                if (null != mCooperationItemBeans && null != parentMenuItem)
                {
                    // Reverses the id scheme with id minus one. This relies on
                    // mCooperationItemBeans still being the list from the last registerMenu.
                    CooperationItemBean itemBean = mCooperationItemBeans.get(parentMenuItem.getItemId() - 1);
                    CooperationUtils.executeAction(mContext, itemBean, mCooperationBean);
                }
                // Returns false for every selection, including ones that ran an action.
                return false;
            }
        });
    }

    /**
     * Prefers the custom data pretreater and otherwise uses the default. A null or empty result is
     * normalised to "", so the type pretreater never receives null.
     */
    private String processLinkedData()
    {
        String result = null;
        if (null != mLinkedDataPretreater)
        {
            result = mLinkedDataPretreater.pretreat(mCooperationBean.getLinkifiedData(),
                    mCooperationBean.getCooperationType());
        }
        else
        {
            result = mDefaultLinkedDataPretreater.pretreat(mCooperationBean.getLinkifiedData(),
                    mCooperationBean.getCooperationType());
        }
        if (TextUtils.isEmpty(result))
        {
            result = "";
        }
        return result;
    }

    /**
     * @return the linkedDataPretreater
     */
    public final LinkedDataPretreater getLinkedDataPretreater()
    {
        return mLinkedDataPretreater;
    }

    /**
     * @param linkedDataPretreater the linkedDataPretreater to set
     */
    public final void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater)
    {
        this.mLinkedDataPretreater = linkedDataPretreater;
    }

    /**
     * @return the linkedTypePretreater
     */
    public final LinkedTypePretreater getLinkedTypePretreater()
    {
        return mLinkedTypePretreater;
    }

    /**
     * @param linkedTypePretreater the linkedTypePretreater to set
     */
    public final void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater)
    {
        this.mLinkedTypePretreater = linkedTypePretreater;
    }
}
