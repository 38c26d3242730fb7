/*
 * Carries one args string, fixed at construction, with a getter and no setter.
 */
package cn.lorvotra.app.events;

public class OrderListNeedRefreshEvent {
    private String args;

    public OrderListNeedRefreshEvent(String args) {
        this.args = args;
    }

    public String getArgs() {
        return args;
    }
}
