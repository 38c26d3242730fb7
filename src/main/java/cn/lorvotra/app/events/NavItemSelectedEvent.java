package cn.lorvotra.app.events;

/**
 * Posted when an entry of the navigation is chosen; carries the entry's position.
 */
public class NavItemSelectedEvent {
    private int itemPosition;

    public NavItemSelectedEvent(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
