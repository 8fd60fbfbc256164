/*
 * Installs the user database from the app assets the same way, but with no upgrade handling. On
 * construction the asset is copied over the database file only when the file is missing or row 1
 * of the check table lacks the "SUCCESS" marker. Copy errors are logged and swallowed, so
 * construction does not throw.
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

class UserSQLite(
    private val mContext: Context
) : SQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION) {

    init {
        // An existing file that passes the check is kept as it is, so its contents survive later
        // launches.
        if (!checkDatabase()) {
            copyDatabase()
        }
    }

    private fun copyDatabase() {
        try {
            // Closed again, so that no connection stays on the file the asset replaces.
            this.readableDatabase.close()
            copyDatabase(mContext.getDatabasePath(DB_NAME))
        } catch (e: Exception) {
            Log.e("PDD", "Ошибка копирования файла базы данных - $DB_NAME", e)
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
                // Only the exact value "SUCCESS" passes; an empty table, a missing table or any
                // query error returns false and triggers the copy.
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
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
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

    /**
     * Left empty and sets no flag, so raising DB_VERSION would not bring in a newer asset, unlike
     * DataSQLite.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val DB_NAME = "user.db"
        private const val DB_VERSION = 1
        private const val CHECK_TABLE = "CONTENTS"
    }
}
