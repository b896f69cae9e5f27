/*
 * Links an image, by local path and key, to a row identified by record_id and tableName, and
 * carries its own sync flag. fromRecord and fromInteraction compare tableName with literals equal
 * to Record.TABLE_NAME and Interaction.TABLE_NAME. Because the literal is the receiver of equals,
 * a null tableName makes both false.
 */
package com.ralteto.mobile.hhjz.table;

import java.io.Serializable;

public class RecordImage implements Serializable {

    private static final long serialVersionUID = -1725355734067127160L;
    public String record_id;
    public String imagePath;
    public String imageKey;
    public int userId;
    public String tableName;
    /**
     * Starts at 0, whereas Record and Interaction treat the values 1 and 2 of their own is_synced
     * as unsynced and syncing.
     */
    public int is_Synced = 0;


    public RecordImage() {
        super();
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tName) {
        this.tableName = tName;
    }

    public boolean fromRecord() {
        return "record".equals(tableName);
    }

    public boolean fromInteraction() {
        return "interaction_reply_record".equals(tableName);
    }

    public int getIs_Synced() {
        return is_Synced;
    }

    public void setIs_Synced(int is_Synced) {
        this.is_Synced = is_Synced;
    }
}
