/*
 * Serializable wrapper holding a list of TransferCompany listings.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class TransferCompanyList implements Serializable {

    // 出售企业信息
    public List<TransferCompany> list;

}
