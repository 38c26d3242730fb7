package cn.lorvotra.app.device;

/**
 * 连接状态监听接口类
 */
public interface ConnectionStateListenerInterface {

	/**
	 * 已连接
	 */
	public void onConnected();

	/**
	 * 连接已断开
	 */
	public void onDisconnected();

}
