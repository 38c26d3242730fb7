package cn.lorvotra.app.device;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the JSON command strings sent to the device, each led by a four-digit length.
 */
public class Command {
	public static final int BLOCK_CLIENT = 1;
	public static final int UNBLOCK_CLIENT = 2;
	public static final int CHANGE_SSID_PW = 3;
	public static final int LIST_CLIENTS = 4;
	public static final int GET_BATTERY_PERCENTAGE = 5;
	public static final int SET_MAX_CLIENTS_LIMIT = 6;
	public static final int GET_MAX_CLIENTS_LIMIT = 7;
	public static final int GET_SSID_PW = 8;
	public static final int GET_NETWORK_STATUS = 9;
	public static final int GET_SN = 10;
	public static final int SET_APN = 11;
	public static final int GET_APN = 12;
	public static final int GET_DATA_COUNT = 13;
	public static final int START_TIME = 14;
	public static final int CLIENT_NAME = 15;
	public static final int VERSION = 16;
	public static final int CMD_GET_CURRENTAPNLIST=17;
	public static final int CMD_SET_LISTAPN=18;
	public static final int  CMD_GET_SIMOPERATORNAME=19;
	private static final String TAG = "CMD";

	public static String make(int cmd) {
		// Example: make(5) gives {"cmd":5}, 9 chars, sent as 0009{"cmd":5}.
		String command = "{" + "\"cmd\":" + cmd + "}";
		return make(command);
	}

	/**
	 * The int param is written unquoted; the String overload quotes it as a JSON string.
	 */
	public static String make(int cmd, int param) {
		String command = "{" + "\"cmd\":" + cmd + ",\"param\":" + param
				+ "}";
		return make(command);
	}

	public static String make(int cmd, String param) {
		String command = "{" + "\"cmd\":" + cmd + ",\"param\":" + JSONObject.quote(param)
				+ "}";
		return make(command);
	}

	/**
	 * Each entry becomes "key":"value", the value quoted as a JSON string, and pairs are joined by
	 * commas with none after the last.
	 * Key order follows HashMap iteration, not insertion.
	 */
	public static String make(int cmd, HashMap<String, String> map) {
		StringBuffer sb = new StringBuffer();
		int mapSize = map.size();
		int i = 0;
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String s = it.next();
			String str = "\"" + s + "\":" + JSONObject.quote(map.get(s));
			if (mapSize - 1 != i) {
				sb.append(str).append(",");
			} else {
				sb.append(str);
			}
			i++;
		}
		String command = "{" + "\"cmd\":" + cmd + "," + sb.toString() + "}";
		return make(command);
	}

	/**
	 * 命令头：在命令前加上四位长度
	 * 
	 * @param command
	 * @return 带长度头的命令
	 */
	private static String make(String command) {
		// The count is the byte count that RouterClient sends, zero-padded and cut to the last
		// four digits; 12 becomes 0012.
		String len = "0000" + command.getBytes().length;
		len = len.substring(len.length() - 4, len.length());
		command = len + command;
		return command;
	}
}
