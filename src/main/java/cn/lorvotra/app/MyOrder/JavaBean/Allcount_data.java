/*
 * Serializable holder for a list of AllCountry entries; toString prints that list inside braces.
 */
package cn.lorvotra.app.MyOrder.JavaBean;

import cn.lorvotra.app.ui.AllCountry;

import java.io.Serializable;
import java.util.List;

public class Allcount_data implements Serializable {

    public List <AllCountry> con;
    @Override
    public String toString() {
        return "Allcount_data{" +
                "con=" + con +
                '}';
    }
}
