/*
 * Keeps a prebuilt SQLite database from the app assets installed as this helper's database file.
 * On construction it checks that the file exists and that row 1 of the check table holds
 * "SUCCESS". If either check fails, or opening the database triggered onUpgrade, it opens and
 * closes the database and then streams the asset over the file. No SQL schema is created or
 * migrated here; the asset copy is the only source of content.
 */
package ru.valretix.pdd.dbservices

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class DataSQLite(
    private val mContext: Context
) : SQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION) {

    /**
     * Declared before init, so it is already false when init runs; only onUpgrade sets it, during
     * the first open.
     */
    private var needUpdate = false

    init {
        // checkDatabase runs first and opens the database, which is when onUpgrade can set
        // needUpdate, so the flag is read only after that open.
        if (!checkDatabase() || needUpdate) {
            copyDatabase()
        }
    }

    private fun copyDatabase() {
        try {
            // Opening first makes sure the database directory and file exist before the asset
            // overwrites them; closing keeps no connection on the replaced file.
            this.readableDatabase.close()
            copyDatabase(mContext.getDatabasePath(DB_NAME))
        } catch (e: Exception) {
            Log.e("PDD", "Ошибка копирования файла базы данных - $DB_NAME", e)
        } finally {
            // Cleared whether the copy succeeded or not, so this instance never retries a failed
            // copy.
            if (needUpdate) needUpdate = false
        }
    }

    private fun checkDatabase(): Boolean {
        return mContext.getDatabasePath(DB_NAME).exists() && checkCorrect()
    }

    private fun checkCorrect(): Boolean {
        var result = false
        try {
            val db = this.readableDatabase
            val query = "SELECT CHECK_DATA FROM $CHECK_TABLE WHERE _ID = 1"
            val cursor: Cursor = db.rawQuery(query, arrayOf())
            if (cursor.count > 0) {
                cursor.moveToFirst()
                // Only the exact value "SUCCESS" counts; a missing row, a missing table or any
                // error leaves result false and leads to a fresh copy.
                result = cursor.getString(cursor.getColumnIndexOrThrow("CHECK_DATA")) == "SUCCESS"
            }
            cursor.close()
            db.close()
        } catch (e: Exception) {
            Log.e("PDD", "checkCorrect", e)
        }
        return result
    }

    @Throws(IOException::class)
    private fun copyDatabase(dbFile: File) {
        val mInput = mContext.assets.open(DB_NAME)
        val mOutput: OutputStream = FileOutputStream(dbFile)
        val mBuffer = ByteArray(1024)
        var mLength: Int
        try {
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // mLength bytes actually read.
            while (mInput.read(mBuffer).also { mLength = it } > 0) mOutput.write(mBuffer, 0, mLength)
            mOutput.flush()
        } finally {
            mOutput.close()
            mInput.close()
        }
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // The database is copied from assets, nothing is created here
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Does not change the schema; the flag makes init replace the whole file with the asset
        // copy.
        if (newVersion > oldVersion) {
            needUpdate = true
        }
    }

    companion object {
        private const val DB_NAME = "pdd.db"
        private const val DB_VERSION = 52
        private const val CHECK_TABLE = "LAW_INFO"
    }
}
