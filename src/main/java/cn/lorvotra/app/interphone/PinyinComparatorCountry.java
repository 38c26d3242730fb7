/*
 * Orders countries by their sort letters, with the "#" group after every letter group.
 */
package cn.lorvotra.app.interphone;

import cn.lorvotra.app.core.CountryAndCost;

import java.util.Comparator;

/**
 * 按拼音首字母排序国家，"#" 排在最后
 */
public class PinyinComparatorCountry implements Comparator<CountryAndCost> {

    @Override
    public int compare(CountryAndCost o1, CountryAndCost o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        // When only one side is "#", that side goes last, e.g. "#" against "A" returns 1.
        // Otherwise plain string order applies.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
