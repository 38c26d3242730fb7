/*
 * Holds a connected client's name and whether it is blocked; both fields are public and also
 * exposed by getters.
 */
package cn.lorvotra.app.device;

/**
 * 设备链接客户
 */
public class DeviceClient {
	public String name;
	public boolean isBlock;
	public String getName() {
		return name;
	}
	public boolean getIsblock(){
		return isBlock;
	}
	public DeviceClient(String name, boolean block){
		this.name = name;
		this.isBlock = block;
	}
}
