package cn.lorvotra.app.core;

/**
 * 停止计时事件
 */
public class StopTimerEvent {
	
}
