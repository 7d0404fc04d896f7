/*
 * Wrapper holding a list of TransferOrder records; unlike its element type, it is not
 * Serializable.
 */
package com.torlador.app.module.bean;

import java.util.List;

public class TransferOrderList  {

    public List<TransferOrder> list;

}
