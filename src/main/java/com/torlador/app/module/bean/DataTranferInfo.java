/*
 * Combines one TansInfo with the list of DescInfo log entries for the same transfer.
 */
package com.torlador.app.module.bean;

import com.torlador.app.module.bean.subbean.DescInfo;
import com.torlador.app.module.bean.subbean.TansInfo;

import java.util.List;

/**
 * 工商局数据传送进程
 */
public class DataTranferInfo {

    public TansInfo tansInfo;

    // 传送的log
    public List<DescInfo> descInfo;
}
