/*
 * Serializable list of Area entries, each with an id, name, code, pinyin and two coordinate
 * strings.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class AreaList implements Serializable {

    public List<Area> list;


    /**
     * Non-static inner class, so each Area instance belongs to an enclosing AreaList.
     */
    public class Area implements Serializable{
        public String territoryId;

        public String territoryName;

        public String xwgs84;

        public String ywgs84;

        public String territoryCode;

        public String territoryPinyin;

    }

}
