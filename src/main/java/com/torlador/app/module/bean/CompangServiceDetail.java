/*
 * Serializable service detail combining a list of merchant statistics with a list of Menu items.
 * Each menu has a front and an after price and a serverType letter, which two helpers check.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class CompangServiceDetail implements Serializable {

    public List<MerchantInfo> merchantInfo;

    public List<Menu> menuList;
    public class MerchantInfo implements Serializable{

        public int commentQty;

        public int orderQty;

        public String score;

        public String flowsheet;

        public String material;

        public String serviceScope;

    }

    public class Menu implements Serializable{

        public String id;

        public double priceFront;

        public double priceAfter;

        public String menuName;

        public String descriptions;

        public String serviceSubName;

        // A 或 B
        public String serverType;

        public String serverMonthCount;

        /**
         * Exact match on "B": a null or lower-case serverType makes both this helper and
         * isTypeAOrder return false.
         */
        public boolean isTypeBOrder(){
            return "B".equals(serverType);
        }

        /**
         * Exact match on "A", mirroring isTypeBOrder.
         */
        public boolean isTypeAOrder(){
            return "A".equals(serverType);
        }

    }

}
