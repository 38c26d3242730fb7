/*
 * Mutable download-progress record that ReadFile.getFileFromUrl updates as each byte arrives.
 */
package cn.lorvotra.app.SpeedTest;

public class NetWorkSpeedInfo {

	 public long speed = 0;//网速

     public long hadFinishedBytes = 0;//已经完成下载的字节数

     public long totalBytes = 1 * 1024;//需要下载的总字节数

     public int networkType = 0;

     public int downloadPercent = 0;

	 
}
