/*
 * Holds shared string constants; TAG_TCP labels TCP-related output.
 */
package cn.lorvotra.app.interphone;

/**
 * 系统常量定义类
 */
public class DfineAction {
	
     public static final String TAG_TCP = "TCP";//用于定义tcp 
     

}
