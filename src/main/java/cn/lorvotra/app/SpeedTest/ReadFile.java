/*
 * Downloads a URL one byte at a time and updates the caller's NetWorkSpeedInfo after every byte
 * with the running count and average speed. Any exception is logged, and whatever array exists at
 * that point is returned.
 */
package cn.lorvotra.app.SpeedTest;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReadFile {
	public static byte[] getFileFromUrl(String uriString, NetWorkSpeedInfo networkInfo) {
	    byte[] byteArray = null;
	    InputStream inputStream = null;

	    try {
	        int nextByte = 0;
	        Log.d("URL:",uriString);
	        URL url = new URL(uriString);
	        URLConnection urlConn = url.openConnection();
	        urlConn.setConnectTimeout(20 * 1000);
	        urlConn.setReadTimeout(20 * 1000);
	        // If the server gives no length, totalBytes holds -1 until the loop ends and the real
	        // count replaces it.
	        int contentLength = urlConn.getContentLength();
	        inputStream = urlConn.getInputStream();
	        networkInfo.totalBytes = contentLength;
	        // -1 when the server sends no length (e.g. chunked): the bytes are counted, not stored
	        byteArray = new byte[Math.max(contentLength, 0)];
	        int bytecount = 0;
	        long startTime =  System.currentTimeMillis();

	        while ((nextByte = inputStream.read()) !=  -1) {
	            networkInfo.hadFinishedBytes ++;
	            long nowTime =  System.currentTimeMillis();

	            // Speed is whole bytes per millisecond times 1000. For example, 1500 bytes in 1000
	            // ms gives 1500/1000 = 1, so the speed is 1000. A zero interval would divide by
	            // zero, so a fixed 1000 is used.
	            long interval = nowTime - startTime;
	            if(interval == 0){
	                networkInfo.speed = 1000;
	            }else {
	                networkInfo.speed =  (networkInfo.hadFinishedBytes / (interval)) * 1000;
	            }
	            // Bytes past the advertised length are still counted but not stored, which keeps
	            // the index inside the array.
	            if(bytecount < contentLength){
	                byteArray[bytecount ++] = (byte) nextByte;
	            }
	        }
	        if (contentLength < 0) {
	            networkInfo.totalBytes = networkInfo.hadFinishedBytes;
	        }
	        return byteArray;
	    } catch (Exception e) {
	        Log.e("exception : ", "" + e.getMessage());
	        // Returns null if the failure came before allocation, otherwise a partly filled array.
	        return byteArray;
	    } finally {
	        try {
	            if (inputStream != null)
	                inputStream.close();
	        } catch (Exception e) {
	            Log.e("exception : ", e.getMessage());
	        }
	    }
	}
}
