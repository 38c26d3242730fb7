/*
 * Carries one item position int, fixed at construction and read only through getItemPosition.
 */
package cn.lorvotra.app.events;

public class ResetMainActivityPageEvent {
    private int itemPosition;

    public ResetMainActivityPageEvent(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
