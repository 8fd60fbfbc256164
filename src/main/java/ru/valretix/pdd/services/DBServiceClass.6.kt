package ru.valretix.pdd.services

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.util.Log
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.classes.UpdateClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum

// Companion functions that read and write penalty, document, note and update records
// in the SQLite databases.
@SuppressWarnings("WeakerAccess", "unused")
class DBServiceClass {
    /**
     * Each function opens its own database helper and closes it in finally, so nothing stays open
     * between calls.
     */
    companion object {
        @SuppressLint("Recycle")
        fun getPenaltyByGuid(context: Context, guid: String): PenaltyClass? {
            val pc = PenaltyClass()
            var c: Cursor? = null

            val db = DataSQLite(context).readableDatabase

            try {
                c = db.rawQuery("SELECT * FROM PENALTY_TABLE WHERE GUID = ?", arrayOf(guid))
                if (c != null && c.count > 0) {
                    c.moveToFirst()
                    // If several rows share the GUID, each one overwrites the fields and the last
                    // row wins.
                    do {
                        pc.id = c.getInt(c.getColumnIndexOrThrow("_ID"))
                        pc.fkCategoryId = c.getInt(c.getColumnIndexOrThrow("fk_PENALTY_CATEGORIES_ID"))
                        pc.guid = c.getString(c.getColumnIndexOrThrow("GUID"))
                        pc.name = c.getString(c.getColumnIndexOrThrow("NAME"))
                        pc.num = c.getDouble(c.getColumnIndexOrThrow("NUM"))
                        pc.data = c.getString(c.getColumnIndexOrThrow("DATA"))
                        pc.shortResult = c.getString(c.getColumnIndexOrThrow("SHORT_RESULT"))
                        pc.fullResult = c.getString(c.getColumnIndexOrThrow("FULL_RESULT"))
                        pc.isMain = c.getInt(c.getColumnIndexOrThrow("IS_MAIN_PENALTY")) != 0
                        pc.itemType = c.getString(c.getColumnIndexOrThrow("ITEM_TYPE"))
                        pc.lawData = c.getString(c.getColumnIndexOrThrow("LAW_DATA"))
                        // The search fields start as copies of name and data.
                        pc.searchName = pc.name
                        pc.searchData = pc.data
                    } while (c.moveToNext())
                }
                // Favorite state comes from a separate lookup. It runs even when no penalty row
                // matched.
                pc.isFavorite = isPenaltyFavorite(context, guid)
            } catch (e: Exception) {
                Log.e("PDD", "#error 145", e)
                return null
            } finally {
                // The cursor is closed before the database it was read from.
                c?.close()
                perfectCloseDb(db)
            }
            return pc
        }

        @SuppressLint("Recycle")
        fun getDocDataById(context: Context, id: Int): String? {
            var data: String? = null
            var c: Cursor? = null

            val db = DataSQLite(context).readableDatabase

            try {
                // The id is an Int, so interpolating it cannot inject SQL. It is compared as the
                // quoted literal '<id>'.
                c = db.rawQuery("SELECT DATA FROM DOCS WHERE _ID = '$id'", arrayOf())
                if (c != null && c.count > 0) {
                    c.moveToFirst()
                    do {
                        data = c.getString(c.getColumnIndexOrThrow("DATA"))
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 146", e)
            } finally {
                c?.close()
                perfectCloseDb(db)
            }
            return data
        }

        fun getNoteCount(context: Context, guid: String, type: ProgramArticleEnum): Int {
            var count = 0
            var c: Cursor? = null

            val db = UserSQLite(context).readableDatabase

            try {
                // The note kind comes from a string resource chosen by the enum. The count, list,
                // save, delete and undo queries must use the same resource for each kind, or notes
                // saved under one will not be found by the others.
                c = when (type) {
                    ProgramArticleEnum.LAW -> db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '${context.getString(R.string.POINT_NOTE)}' AND GUID = ?", arrayOf(guid))
                    ProgramArticleEnum.SIGN -> db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '${context.getString(R.string.SIGN_NOTE)}' AND GUID = ?", arrayOf(guid))
                    ProgramArticleEnum.PENALTY -> db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '${context.getString(R.string.PENALTY_NOTE)}' AND GUID = ?", arrayOf(guid))
                }
                // COUNT(*) always returns exactly one row. 0 is returned both for no notes and for
                // a failed query.
                if (c != null && c.count > 0) {
                    c.moveToFirst()
                    do {
                        count = c.getInt(c.getColumnIndexOrThrow("CNT"))
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 147", e)
            } finally {
                c?.close()
                perfectCloseDb(db)
            }
            return count
        }

        fun getNotesByGuid(context: Context, guid: String, type: ProgramArticleEnum): List<String> {
            val result = ArrayList<String>()
            var c: Cursor? = null

            val db = UserSQLite(context).readableDatabase

            try {
                c = when (type) {
                    // Notes are sorted descending by BLOB_PARAMETER, which saveNote fills with the
                    // add date.
                    ProgramArticleEnum.LAW -> db.rawQuery("SELECT DATA FROM CONTENTS WHERE TYPE = '${context.getString(R.string.POINT_NOTE)}' AND GUID = ? ORDER BY BLOB_PARAMETER DESC", arrayOf(guid))
                    ProgramArticleEnum.SIGN -> db.rawQuery("SELECT DATA FROM CONTENTS WHERE TYPE = '${context.getString(R.string.SIGN_NOTE)}' AND GUID = ? ORDER BY BLOB_PARAMETER DESC", arrayOf(guid))
                    ProgramArticleEnum.PENALTY -> db.rawQuery("SELECT DATA FROM CONTENTS WHERE TYPE = '${context.getString(R.string.PENALTY_NOTE)}' AND GUID = ? ORDER BY BLOB_PARAMETER DESC", arrayOf(guid))
                }
                if (c != null && c.count > 0) {
                    c.moveToFirst()
                    do {
                        val data = c.getString(c.getColumnIndexOrThrow("DATA"))
                        result.add(data)
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 148", e)
            } finally {
                c?.close()
                perfectCloseDb(db)
            }
            return result
        }

        fun saveNote(context: Context, text: String, type: ProgramArticleEnum, guid: String, date: Date?): Boolean {
            val db = UserSQLite(context).writableDatabase
            // A null date means "now". A given date lets a note be stored with an earlier add
            // date.
            val dateAdd = if (date == null) Calendar.getInstance().time else date
            val dateAddString = convertDateForSQLite(dateAdd)
            return try {
                when (type) {
                    // Single quotes in the text are doubled so it stays inside its SQL literal,
                    // for example it's becomes it''s. The GUID is bound as a parameter.
                    // dateAddString is concatenated without quotes, so convertDateForSQLite must
                    // return something that is already a valid SQL value.
                    ProgramArticleEnum.LAW -> db.execSQL("INSERT INTO CONTENTS (TYPE,GUID,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.POINT_NOTE) + "',?,'" + text.replace("'", "''") + "'," + dateAddString + ")", arrayOf<String>(guid))
                    ProgramArticleEnum.SIGN -> db.execSQL("INSERT INTO CONTENTS (TYPE,GUID,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.SIGN_NOTE) + "',?,'" + text.replace("'", "''") + "'," + dateAddString + ")", arrayOf<String>(guid))
                    ProgramArticleEnum.PENALTY -> db.execSQL("INSERT INTO CONTENTS (TYPE,GUID,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.PENALTY_NOTE) + "',?,'" + text.replace("'", "''") + "'," + dateAddString + ")", arrayOf<String>(guid))
                }
                // Returns true whenever execSQL does not throw. False only means an exception was
                // logged.
                true
            } catch (e: Exception) {
                Log.e("PDD", "#error 149", e)
                false
            } finally {
                perfectCloseDb(db)
            }
        }

        fun deleteNotes(context: Context, type: ProgramArticleEnum, guid: String): Boolean {
            val db = UserSQLite(context).writableDatabase
            // Removes every note of this kind for the GUID. Deleting zero rows still returns true.
            return try {
                when (type) {
                    ProgramArticleEnum.LAW -> db.execSQL("DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.POINT_NOTE) + "' AND GUID = ?", arrayOf<String>(guid))
                    ProgramArticleEnum.SIGN -> db.execSQL("DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.SIGN_NOTE) + "' AND GUID = ?", arrayOf<String>(guid))
                    ProgramArticleEnum.PENALTY -> db.execSQL("DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.PENALTY_NOTE) + "' AND GUID = ?", arrayOf<String>(guid))
                }
                true
            } catch (e: Exception) {
                Log.e("PDD", "#error 150", e)
                false
            } finally {
                perfectCloseDb(db)
            }
        }

        /**
         * Reads full note rows, including id and add date, in ascending _ID order. The list is
         * empty when there are no notes or the query fails.
         */
        fun getNotesForUndo(context: Context, type: ProgramArticleEnum, guid: String): List<NoteClass> {
            val result = ArrayList<NoteClass>()
            var c: Cursor? = null

            val db = UserSQLite(context).readableDatabase

            try {
                when (type) {
                    ProgramArticleEnum.LAW -> c = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '${context.getString(R.string.POINT_NOTE)}' AND GUID = ? ORDER BY _ID", arrayOf(guid))
                    ProgramArticleEnum.SIGN -> c = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '${context.getString(R.string.SIGN_NOTE)}' AND GUID = ? ORDER BY _ID", arrayOf(guid))
                    ProgramArticleEnum.PENALTY -> c = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '${context.getString(R.string.PENALTY_NOTE)}' AND GUID = ? ORDER BY _ID", arrayOf(guid))
                }
                if (c != null && c.count > 0) {
                    c.moveToFirst()
                    do {
                        val nc = NoteClass()
                        nc.id = c.getInt(c.getColumnIndexOrThrow("_ID"))
                        nc.guid = c.getString(c.getColumnIndexOrThrow("GUID"))
                        nc.data = c.getString(c.getColumnIndexOrThrow("DATA"))
                        // BLOB_PARAMETER holds the add date written by saveNote and is parsed back
                        // with getDateFromSQLite.
                        nc.dateAdd = getDateFromSQLite(c.getString(c.getColumnIndexOrThrow("BLOB_PARAMETER")))
                        nc.type = type
                        result.add(nc)
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 151", e)
            } finally {
                c?.close()
                perfectCloseDb(db)
            }
            return result
        }

        @SuppressLint("Recycle")
        fun getUpdateByGuid(context: Context, guid: String): UpdateClass {
            val uc = UpdateClass()
            var c: Cursor? = null

            val db = DataSQLite(context).readableDatabase

            try {
                c = db.rawQuery("SELECT * FROM CHANGES WHERE GUID = ?", arrayOf(guid))
                if (c != null && c.count > 0) {
                    c.moveToFirst()
                    do {
                        uc.id = c.getInt(c.getColumnIndexOrThrow("_ID"))
                        uc.guid = c.getString(c.getColumnIndexOrThrow("GUID"))
                        uc.data = c.getString(c.getColumnIndexOrThrow("DATA"))
                        uc.dateUpdate = getDateFromSQLite(c.getString(c.getColumnIndexOrThrow("DATE_UPDATE")))
                        uc.updateCount = c.getInt(c.getColumnIndexOrThrow("CHANGES_COUNT"))
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 153", e)
            } finally {
                c?.close()
                perfectCloseDb(db)
            }
            return uc
        }

    }

}
