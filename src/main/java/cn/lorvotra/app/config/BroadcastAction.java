package cn.lorvotra.app.config;

/**
 * 广播常量
 *
 */
public class BroadcastAction {

	/** 路由器广播指令返回数据 */
	public static final String ACTION_ROUTER_RESPONSE_DATA = "lorvotra.action.router.response.data";

	/** 路由器连接上 */
	public static final String ACTION_CONNECTED = "lorvotra.action.router.client.connected";

	/** 路由器断开链接 */
	public static final String ACTION_DISCONNECTED = "lorvotra.action.router.client.disconnected";

	/** 低电量 */
	public static final String ACTION_LOWBATTERY = "lorvotra.action.lowbarttery";
}
