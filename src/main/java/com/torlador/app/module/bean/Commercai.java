/*
 * ORMLite-mapped, serializable merchant record stored in table "commercai" and keyed by its id. It
 * carries display data, counts kept as strings, and distance, score, coordinates and lowest price
 * as doubles. toString prints every field for logging.
 */
package com.torlador.app.module.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "commercai")
public class Commercai implements Serializable {

    /**
     * id = true makes this the table's primary key, so ORMLite identifies each row by this value
     * and two records with the same id address the same row.
     */
    @DatabaseField(id = true) public String id;// 商家id
    @DatabaseField public String merchantName;// 商家名称
    @DatabaseField public String logo; // 商家logo
    @DatabaseField public String areaId;
    @DatabaseField public String city; // 所在地
    @DatabaseField public String county; // 所在地区县
    @DatabaseField public String bussinessYear;// 经营年限
    @DatabaseField public String orderQty; // 订单数
    @DatabaseField public String commentQty;// 评论数
    /**
     * The double fields read 0.0 when never assigned, while the String fields stay null.
     */
    @DatabaseField public double distance; // 距离
    @DatabaseField public double score; // 评分
    @DatabaseField public double lat; // 纬度
    @DatabaseField public double lon; //经度
    @DatabaseField public String serverList; // 服务列表
    @DatabaseField public double lowerPrice; // 最低价格
    @DatabaseField public String countyName;  // 所在区县名称


    @Override
    public String toString() {
        // Strings are printed inside quotes and numbers without them, for example id='7',
        // distance=1.5.
        return "Commercai{" +
                "id='" + id + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", logo='" + logo + '\'' +
                ", areaId='" + areaId + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", bussinessYear='" + bussinessYear + '\'' +
                ", orderQty='" + orderQty + '\'' +
                ", commentQty='" + commentQty + '\'' +
                ", distance=" + distance +
                ", score=" + score +
                ", lat=" + lat +
                ", lon=" + lon +
                ", serverList='" + serverList + '\'' +
                ", lowerPrice=" + lowerPrice +
                ", countyName='" + countyName + '\'' +
                '}';
    }
}
