/*
 * Carries one item position int, set by the constructor, in the same form as the page-reset event.
 */
package cn.lorvotra.app.events;

public class UserLogoutEvent {
    private int itemPosition;

    public UserLogoutEvent(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
