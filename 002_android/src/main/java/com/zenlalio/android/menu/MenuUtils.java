package com.zenlalio.android.menu;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Menu Util classes
 *
 */
public final class MenuUtils {
	/**
     * Gets a menu's visible items.
     *
     * @param menu The {@link MenuBuilder} from which the visible items will be
     *            retrieved.
     * @return An {@link ArrayList} of {@link MenuItemImpl}s that are currently visible.
     * @hide
     */
	@SuppressWarnings("unchecked")
    public static ArrayList<MenuItemImpl> getMenuVisibleItems(MenuBuilder menu) {
	 
		 ArrayList<MenuItemImpl> visibleItems = null;
		 
		 try {
            // getDeclaredMethod only searches the runtime class itself. If menu is an instance of
            // a subclass that does not declare getVisibleItems, the lookup fails and null is
            // returned.
            Method getVisibleItemsMethod = menu.getClass()
                    .getDeclaredMethod("getVisibleItems");
            getVisibleItemsMethod.setAccessible(true);
            visibleItems = (ArrayList<MenuItemImpl>) getVisibleItemsMethod
                    .invoke(menu);
         } catch (Exception e) {
            e.printStackTrace();
         }
		 
		 return visibleItems;
	}
	
	/**
     * Gets a submenu's visible items.
     *
     * @param subMenu The {@link SubMenuBuilder} from which the visible items will be
     *            retrieved.
     * @return An {@link ArrayList} of {@link MenuItemImpl}s that are currently visible.
     * @hide
     */
	@SuppressWarnings("unchecked")
	public static ArrayList<MenuItemImpl> getSubMenuVisibleItems(SubMenuBuilder subMenu) {
	 
		ArrayList<MenuItemImpl> visibleItems = null;
		 
		 try {
	            // Looks one level up from the runtime class. This relies on the direct superclass
	            // declaring getVisibleItems.
	            Method getVisibleItemsMethod = subMenu.getClass().getSuperclass()
	                    .getDeclaredMethod("getVisibleItems");
	            getVisibleItemsMethod.setAccessible(true);
	            visibleItems = (ArrayList<MenuItemImpl>) getVisibleItemsMethod
	                    .invoke(subMenu);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		 
		 return visibleItems;
	}
	
    /**
     * Only static helpers are provided, so no instances are created.
     */
    private MenuUtils() {
    }
}
