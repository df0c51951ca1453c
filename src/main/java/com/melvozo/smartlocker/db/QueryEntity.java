/*
 * Holds one query's outcome: whether data came back, a row count, and the cursor or JDBC handles.
 */
package com.melvozo.smartlocker.db;

import android.database.Cursor;

import java.sql.ResultSet;
import java.sql.Statement;

public class QueryEntity {
    public boolean hasData = false;
    public int rowCount = 0;
    public Statement dataStmt = null;
    public ResultSet dataRs = null;
    public Cursor cursor = null ;
}
