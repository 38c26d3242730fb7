/*
 * Serializable holder for the latest version, download link, update level and update log. It
 * exposes only getters, so its fields stay null unless reflection or deserialization fills them.
 */
package cn.lorvotra.app.core;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {
	private static final long serialVersionUID = 3380298705332865261L;

	private String version; //程序的最新版本号
	private String downLink; //程序的下载地址
	private String updateLevel; //程序的更新提醒级别
	private String updateLog; //程序更新的内容

	public String getVersion() {
		return version;
	}
	public String getDownLink() {
		return downLink;
	}
	public String getUpdateLevel() {
		return updateLevel;
	}
	public String getUpdateLog() {
		return updateLog;
	}
}
