/*
 * Two public static ints that are not final, so any code can read or reassign them.
 */
package cn.lorvotra.app.TrafficMall.javabean;

/**
 * 存放图片资源id的类
 */
public class UriData
{
    public static int smallImage = 2130837604;
    public static int bigImage = 2130837726;
}
