/*
 * Holds one row of the city list as two mutable strings, the city name and its sort key, set and
 * read only through plain getters and setters.
 */
package com.torlador.app.module;

/**
 * 城市列表的一行：城市名和排序用的首字母
 */
public class CityModel {
    private String cityName;
    private String nameSort;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }
}
