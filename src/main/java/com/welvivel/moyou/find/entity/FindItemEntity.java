/*
 * Holds one menu entry in private fields with getters only, so it is filled from the server's
 * answer and read by the screen. The menu shows it by its type or url, name, icon, memo, colour
 * and group. color selects one of three looks, and group decides where the menu puts breaks
 * between entries.
 */
package com.welvivel.moyou.find.entity;

import com.welvivel.moyou.R;

/**
 * One entry of the "me" menu: what it opens (type, or a web page's url), its name, icon, a short memo
 * and its colour (0 gray, 1 red, else blue), and the group it belongs to (groups are set apart).
 */
public class FindItemEntity {

    private String type;
    private String name;
    private String url;
    private String pic;
    private String ico;
    private String memo;
    private int color;
    private int group;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getIco() {
        return ico;
    }

    public String getMemo() {
        return memo;
    }

    public int getColor() {
        return color;
    }

    public int getGroup() {
        return group;
    }

    /** The entry's own icon when the server gives none. */
    public int getIconResId() {
        // Always returns the same drawable whatever the entry, so none of the fields above affect
        // it.
        return R.drawable.find_item_icon;
    }
}
