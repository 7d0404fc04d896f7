/*
 * Groups six public string fields: name, description, URL, order number, id and status.
 */
package com.torlador.app.module.bean.subbean;

public class TansInfo {

    public String infoDesc;
    public String infoName;
    public String infoUrl;
    public String orderNo;
    public String id;
    public String status;
}
