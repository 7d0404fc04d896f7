/*
 * Serializable page of Commercai records, with a total count kept separately from the list itself.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

public class CommercailList implements Serializable {
    public int total;

    public List<Commercai> list;
}
