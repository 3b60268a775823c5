/*
 * Builds the navigation drawer entries as eight title-and-icon pairs, from Home through Log Out,
 * in display order.
 */
package com.prilaria.eventdesire.util;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.model.DrawerItems;

import java.util.ArrayList;
import java.util.List;

public class DrawerHelper {
    /**
     * Returns a new list on every call, so a caller may change it without affecting later calls;
     * Notifications sits at index 4 and Log Out at 7.
     */
    public static List<DrawerItems> getList(){
        List<DrawerItems> itemList= new ArrayList<>();
        itemList.add(new DrawerItems("Home", R.mipmap.home));
        itemList.add(new DrawerItems("My Profile",R.mipmap.my_profile));
        itemList.add(new DrawerItems("History",R.mipmap.history));
        itemList.add(new DrawerItems("Share App",R.mipmap.share));
        itemList.add(new DrawerItems("Notifications",R.mipmap.notification));
        itemList.add(new DrawerItems("About Us",R.mipmap.abt));
        itemList.add(new DrawerItems("Contact Us",R.mipmap.contact));
        itemList.add(new DrawerItems("Log Out",R.mipmap.logout));

        return itemList;
    }
}
