/*
 * Builds SQLite statement text for one table from a list of column name/type pairs. The
 * constructor sets the create, insert and update prefixes, and each build method fills in its own
 * statement from the column list, using the field columns as shared scratch text.
 */
package com.melnevo.android.database;

import java.util.ArrayList;
import java.util.List;

public class ColumnController {
    List<ColumnNameWithTypeModel> columnsArray=new ArrayList<>();
    String columns="";
    String createSQL="",insertSQL="",updateSQL="";
    public ColumnController(String tableName,List<ColumnNameWithTypeModel> array){
        createSQL="CREATE TABLE "+tableName+"(pid INTEGER primary key autoincrement, ?)";
        insertSQL="Insert into "+tableName;
        updateSQL="UPDATE "+tableName+" SET ";
        columnsArray=array;
    }

    public void buildCreateSQL(){
        columns="";
        if (columnsArray.size()>0){
            for (int i = 0; i<columnsArray.size(); i++){
                // For table t with columns name TEXT and qty INTEGER, the statement becomes CREATE
                // TABLE t(pid INTEGER primary key autoincrement, name TEXT,qty INTEGER). With an
                // empty list, none of the three statements is touched.
                columns +=columnsArray.get(i).getColumnName()+" "+columnsArray.get(i).getColumnType()+(i==columnsArray.size()-1?"":",");
            }
            createSQL=createSQL.replace("?",columns);
        }
    }

    public void buildInsertSQL(){
        columns="";
        if (columnsArray.size()>0){
            for (int i = 0; i<columnsArray.size(); i++){
                columns +=columnsArray.get(i).getColumnName()+(i==columnsArray.size()-1?"":",");
            }
            // With the same columns, the statement becomes Insert into t (name,qty) values (?,?),
            // with one placeholder per column.
            insertSQL=insertSQL+" ("+columns+") values (";
            for (int i = 0; i<columnsArray.size(); i++){
                insertSQL +="?"+(i==columnsArray.size()-1?"":",");
            }
            insertSQL=insertSQL+")";
        }
    }

    public void buildUpdateSQL(String where){
        columns="";
        if (columnsArray.size()>0){
            for (int i = 0; i<columnsArray.size(); i++){
                columns +=columnsArray.get(i).getColumnName()+" = ?"+(i==columnsArray.size()-1?"":",");
            }
            // Cutting just after " SET " discards any earlier column list. For where = "pid = ?"
            // this gives UPDATE t SET name = ?,qty = ? WHERE pid = ?.
            updateSQL=updateSQL.substring(0,updateSQL.indexOf(" SET ")+5)+columns+" WHERE "+where;
        }
    }
}
