package ru.valretix.pdd.services

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.util.Calendar
import java.util.Date
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ChangeClass
import ru.valretix.pdd.classes.OsagoClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite

class DBServiceClass {

    companion object {
        fun updateNote(context: Context, id: Int, text: String, dateString: String): Boolean {
            val db = UserSQLite(context).writableDatabase
            try {
                // dateString and id go into the SQL without quotes, so dateString must already be
                // a value SQLite accepts as written. Doubling single quotes keeps an apostrophe in
                // text from ending the DATA literal, e.g. it's becomes 'it''s'.
                db.execSQL("UPDATE CONTENTS SET DATA = '" + text.replace("'", "''") + "', BLOB_PARAMETER = " + dateString + " WHERE _ID = " + id, arrayOf<String>())
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 159", e)
                return false
            }
            finally {
                // Runs on both the success and the false path, so the database is closed before
                // either return.
                perfectCloseDb(db)
            }

            return true
        }

        // index selects the note type: 0 - point, 1 - sign, 2 - penalty
        fun saveGlobalNote(context: Context, text: String, index: Int, date: Date?): Boolean {
            val db = UserSQLite(context).writableDatabase
            // A null date stores the current time.
            val dateValue = convertDateForSQLite(date ?: Calendar.getInstance().time)
            try {
                // An index outside 0..2 matches no branch, so nothing is inserted and the method
                // still returns true.
                when (index) {
                    0 -> db.execSQL("INSERT INTO CONTENTS (TYPE,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.POINT_NOTE_GLOBAL) + "','" + text.replace("'", "''") + "'," + dateValue + ")", arrayOf<String>())
                    1 -> db.execSQL("INSERT INTO CONTENTS (TYPE,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.SIGN_NOTE_GLOBAL) + "','" + text.replace("'", "''") + "'," + dateValue + ")", arrayOf<String>())
                    2 -> db.execSQL("INSERT INTO CONTENTS (TYPE,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.PENALTY_NOTE_GLOBAL) + "','" + text.replace("'", "''") + "'," + dateValue + ")", arrayOf<String>())
                }
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 160", e)
                return false
            }
            finally {
                perfectCloseDb(db)
            }

            return true
        }

        fun getDateUpdate(context: Context): Date? {
            var result: Date? = null

            val db = DataSQLite(context).readableDatabase

            var cursor: Cursor? = null
            try {
                cursor = db.rawQuery("SELECT DATE_UPDATE FROM CHANGES WHERE _ID = 1", arrayOf())
                // An empty result or any exception leaves result null, so callers cannot tell a
                // missing row from a read error.
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()

                    // If several rows match, the last row read wins.
                    do {
                        val value = cursor.getString(cursor.getColumnIndexOrThrow("DATE_UPDATE"))
                        result = getDateFromSQLite(value)
                    } while (cursor.moveToNext())
                }
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 161", e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }

            return result
        }

        fun getChanges(context: Context): MutableList<ChangeClass> {
            val result = mutableListOf<ChangeClass>()

            val db = DataSQLite(context).readableDatabase

            var cursor: Cursor? = null
            try
            {
                // Rows come back in whatever order SQLite returns, since there is no ORDER BY.
                cursor = db.rawQuery("SELECT * FROM HTML_CHANGES", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val changeId: Int = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))

                        val changeGuid: String = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))

                        val changeNum: Int = cursor.getInt(cursor.getColumnIndexOrThrow("NUM"))

                        val changeHead: String = cursor.getString(cursor.getColumnIndexOrThrow("HEAD"))

                        val changeData: String = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))

                        result.add(ChangeClass(changeId,changeGuid,changeNum,changeHead,changeData))

                    } while (cursor.moveToNext())
                }
            }
            catch (e: Exception) {
                // An error partway through the cursor returns the rows already added rather than
                // an empty list.
                Log.e("PDD", "#error 162", e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }

            return result
        }

        fun getOsagoContents(context: Context): MutableList<OsagoClass> {
            val result = mutableListOf<OsagoClass>()

            val db = DataSQLite(context).readableDatabase

            var cursor: Cursor? = null
            try
            {
                // Only active rows, sorted by DOUBLE_NUM. DATA is not read here, so these objects
                // are built with the five-argument constructor.
                cursor = db.rawQuery("SELECT * FROM LAW_OSAGO WHERE IS_ACTIVE = 1 ORDER BY DOUBLE_NUM", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val contentId: Int = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))

                        val contentGuid: String = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))

                        val contentName: String = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))

                        val contentNum: Double = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                        val contentTextNum: String = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))

                        result.add(OsagoClass(contentId, contentGuid, contentName, contentNum, contentTextNum))
                    } while (cursor.moveToNext())
                }
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 1001", e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }

            return result
        }

        fun getOsagoClass(context: Context, guid: String): OsagoClass? {

            val db = DataSQLite(context).readableDatabase

            var cursor: Cursor? = null;
            try {
                // guid is bound as a parameter, so quotes in it need no doubling.
                cursor = db.rawQuery("SELECT * FROM LAW_OSAGO WHERE IS_ACTIVE = 1 AND GUID = ?", arrayOf(guid))
                // Only the first matching row is used. No match, an inactive row, or an error all
                // return null.
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()

                    val contentId: Int = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))

                    val contentGuid: String = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))

                    val contentName: String = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))

                    val contentNum: Double = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                    val contentTextNum: String = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))

                    val contentData: String = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))

                    // Returning from inside try still runs finally, so the cursor and database are
                    // closed before the caller gets the object.
                    return OsagoClass(contentId, contentGuid, contentName, contentNum, contentTextNum, contentData)
                }
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 1002", e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }

            return null
        }

        /**
         * Opens each database and runs one query whose rows are never read. The two steps are
         * independent, so a failure on the first database is logged and the second is still
         * opened.
         */
        fun phantomCreateDb(context: Context) {
            var db = DataSQLite(context).readableDatabase
            try
            {
                val cursor = db.rawQuery("SELECT * FROM LAW_INFO", arrayOf())
                cursor?.close()
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 163_1", e)
            }
            finally {
                perfectCloseDb(db)
            }

            db = UserSQLite(context).readableDatabase
            try
            {
                val cursor = db.rawQuery("SELECT * FROM CONTENTS", arrayOf())
                cursor?.close()
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 163_2", e)
            }
            finally {
                perfectCloseDb(db)
            }
        }
    }
}
