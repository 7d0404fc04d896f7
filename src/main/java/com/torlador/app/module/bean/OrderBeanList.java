package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper, so each OrderBean and its OredeInfoNoes entries must stay Serializable.
 */
public class OrderBeanList implements Serializable {

    public List<OrderBean> list;

}
