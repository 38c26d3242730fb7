/*
 * Wraps the User reference given at construction and hands back that same reference.
 */
package cn.lorvotra.app.events;

import cn.lorvotra.app.core.User;

public class UserLoginEvent {
    private User user;

    public UserLoginEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
