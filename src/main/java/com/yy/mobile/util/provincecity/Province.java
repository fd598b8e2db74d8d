package com.yy.mobile.util.provincecity;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the province list, by id and name, with its cities.
 */
public class Province {

    private String id;
    private String name;
    private List<City> cityList = new ArrayList<City>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
