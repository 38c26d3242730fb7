/*
 * Wraps one raw List, passed to the constructor, in a public field.
 */
package cn.lorvotra.app.TrafficMall.javabean;

import java.util.List;

public class Customize_list
{
    public Customize_list(List customizeList){
        this.customizeList=customizeList;
    }
    public List customizeList;
}
