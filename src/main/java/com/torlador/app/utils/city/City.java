/*
 * Immutable city record holding a name, upper-case initial letters and a province. The nested
 * Province only wraps the province code string.
 */
package com.torlador.app.utils.city;

/**
 * 城市：名称、拼音首字母(大写)、所在省份
 */
public class City {
    private String name;
    private String firstLetters;
    private Province province;

    /**
     * The Province is stored by reference, and the constructor neither copies nor checks any
     * argument.
     */
    public City(String name, String firstLetters, Province province) {
        this.name = name;
        this.firstLetters = firstLetters;
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public String getFirstLetters() {
        return firstLetters;
    }

    public Province getProvince() {
        return province;
    }

    /**
     * 省份，proChars 是企业查询接口的省份代码，如 "JS"
     */
    public static class Province {
        private String proChars;

        public Province(String proChars) {
            this.proChars = proChars;
        }

        public String getProChars() {
            return proChars;
        }
    }
}
