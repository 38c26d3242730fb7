// Stand-in for SwipeMenuListView's menu button (com.baoyz.swipemenulistview; no registry here
// serves it).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row menu: a background, a width in pixels and an icon.
 */
public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int icon;

    /** The context is not needed here; the list view builds the button. */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return icon;
    }
}
