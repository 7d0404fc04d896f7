/*
 * Serializable wrapper holding a list of MyCompany records.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class MyCompanyList implements Serializable {

    public List<MyCompany> list;

}
