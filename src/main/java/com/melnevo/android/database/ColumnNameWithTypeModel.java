package com.melnevo.android.database;

/**
 * One column of a local table: its name and its SQLite type.
 */
public class ColumnNameWithTypeModel {
    private String columnName;
    private String columnType;

    public ColumnNameWithTypeModel(String columnName, String columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnType() {
        return columnType;
    }
}
