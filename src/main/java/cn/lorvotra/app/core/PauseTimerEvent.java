package cn.lorvotra.app.core;

/**
 * 暂停计时器事件
 */
public class PauseTimerEvent {

}
