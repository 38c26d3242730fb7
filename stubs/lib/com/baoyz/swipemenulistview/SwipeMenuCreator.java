// Stand-in for SwipeMenuListView's menu factory (com.baoyz.swipemenulistview; no registry here
// serves it).
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of one row; called once for each row view with the row's view type.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
