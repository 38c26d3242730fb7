package cn.lorvotra.app.core;

/**
 * Reply of IRetrofitCheckInService.getCheckIns (GET /api/v1/shops). No caller reads a member of it.
 */
public class CheckInWrapper {
}
