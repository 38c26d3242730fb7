package cn.lorvotra.app.core;

/**
 * Reply of IRetrofitUserService.getUsers (GET /api/v1/customers). No caller reads a member of it.
 */
public class UserListWrapper {
}
