/*
 * Update check result: version name and number, change description and update URL, all strings.
 */
package com.torlador.app.module.bean;

public class Version {

    public String versionName;

    public String versionNo;

    public String updateDesc;

    public String updateUrl; // 更新地址

}
