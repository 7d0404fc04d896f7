/*
 * ORMLite row for a stored push message in table pushMsg; it also arrives as custom_content in
 * PushMessageModel.
 */
package com.torlador.app.push;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pushMsg")
public class Msg {

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String pushType;
    @DatabaseField
    public String title;
    @DatabaseField
    public String time;
    @DatabaseField
    public String msg;
    @DatabaseField
    public String userId;

}
