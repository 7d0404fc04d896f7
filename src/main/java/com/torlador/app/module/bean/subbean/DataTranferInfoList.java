/*
 * Holds a list of DataTranferInfo entries in one public field.
 */
package com.torlador.app.module.bean.subbean;

import com.torlador.app.module.bean.DataTranferInfo;

import java.util.List;

public class DataTranferInfoList {

    public List<DataTranferInfo> list;
}
