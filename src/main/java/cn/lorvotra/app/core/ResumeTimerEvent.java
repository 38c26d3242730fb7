package cn.lorvotra.app.core;

/**
 * 重新开始计时器事件
 */
public class ResumeTimerEvent {

}
