package cn.lorvotra.app.TrafficMall.javabean;

import java.util.List;

/**
 * 国家列表 envelope; callers read the fields directly.
 */
public class GetCountryData {

    public boolean isSuccess;
    public String msg;
    public List<CountryData> data;

    public List<CountryData> getData() {
        return data;
    }
}
