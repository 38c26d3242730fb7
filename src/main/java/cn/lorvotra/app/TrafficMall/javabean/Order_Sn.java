/*
 * Serializable holder for one list of SN strings; the setter stores the reference it is given.
 */
package cn.lorvotra.app.TrafficMall.javabean;

import java.io.Serializable;
import java.util.List;

public class Order_Sn implements Serializable
{
    public List<String> list_sn;

    public Order_Sn()
    {
    }

    public List<String> getList_sn()
    {
        return list_sn;
    }

    public void setList_sn(List<String> list_sn)
    {
        this.list_sn = list_sn;
    }
}
