/*
 * Serializable wrapper holding a list of Address records.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class AddressList implements Serializable {

    public List<Address> list;

}
