/*
 * ORMLite-mapped user row in table UserInfo, keyed by id, storing nickname, phone and head image.
 */
package com.torlador.app.module.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户信息
 */
@DatabaseTable(tableName = "UserInfo")
public class UserInfo {

    /**
     * Primary key column; rows with the same id map to the same stored user.
     */
    @DatabaseField(id = true)
    public String id;

    @DatabaseField
    public String niCkName;

    @DatabaseField
    public String phone;

    @DatabaseField
    public String headImage;

}
