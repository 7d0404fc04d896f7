/*
 * Holds a private list of UploadResult entries behind a getter and setter; the setter stores the
 * given list reference itself.
 */
package com.torlador.app.module.bean;

import java.util.List;

public class UploadResultList {

    private List<UploadResult> list;

    public List<UploadResult> getList() {
        return list;
    }

    public void setList(List<UploadResult> list) {
        this.list = list;
    }
}
