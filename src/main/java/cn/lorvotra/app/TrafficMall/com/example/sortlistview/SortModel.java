/*
 * Row of the country picker: a fixed name and ID from the cached country list, plus a tick flag
 * that the picker flips.
 */
package cn.lorvotra.app.TrafficMall.com.example.sortlistview;

import java.io.Serializable;

/**
 * 国家列表中的一项; state is true when the user ticked it.
 */
public class SortModel implements Serializable {

    private static final long serialVersionUID = -1907243436218529806L;

    private String countryname;
    private String countryID;
    /**
     * Starts false, so every row begins unticked.
     */
    private boolean state;

    public SortModel(String countryname, String countryID) {
        this.countryname = countryname;
        this.countryID = countryID;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getCountryID() {
        return countryID;
    }

    public boolean isState() {
        return state;
    }

    /**
     * Called on each tap with the negated value.
     */
    public void setState(boolean state) {
        this.state = state;
    }
}
