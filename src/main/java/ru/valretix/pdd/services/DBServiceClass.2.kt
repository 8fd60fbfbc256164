package ru.valretix.pdd.services

import android.content.Context
import android.database.Cursor
import android.util.Log
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum

/**
 * Each helper opens its own helper database and closes it in finally. Cursors are closed before
 * the database.
 */
class DBServiceClass {
    companion object {
        fun setFavoritePoint(isFavorite: Boolean, context: Context, guid: String): Boolean {
            var sql: String
            val db = UserSQLite(context).writableDatabase
            try {
                if (isFavorite)
                {
                    //добавляем
                    sql = "INSERT INTO CONTENTS (TYPE,GUID) VALUES ('" + context.getString(R.string.FAVORITE_POINT) + "',?)"
                    // Only the GUID is bound. The type tag is built into the SQL text.
                    db.execSQL(sql, arrayOf(guid))
                }
                else
                {
                    //удаляем
                    sql = "DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_POINT) + "' AND GUID = ?"
                    db.execSQL(sql, arrayOf(guid))
                }
                // True means only that execSQL did not throw. Deleting a GUID that was never
                // stored also returns true.
                return true
            }
            catch (e : Exception)
            {
                Log.e("PDD", "#error 111",e)
                return false
            }
            finally {
                perfectCloseDb(db)
            }
        }

        fun getPointsByArticleGuidForFragment(context: Context, guid: String): List<PointClass>
        {
            val arr: ArrayList<PointClass> = ArrayList<PointClass>()
            var sql: String
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // If no article has this GUID, the subquery yields NULL and no point matches, so
                // the list is empty. If several articles shared it, SQLite would use the first
                // subquery row only.
                sql =
                    "SELECT * FROM LAW_POINTS WHERE fk_ARTICLES_ID = (SELECT _ID FROM LAW_ARTICLES WHERE GUID = ?) ORDER BY DOUBLE_NUM "
                cursor = db.rawQuery(sql, arrayOf(guid))
                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        cursor.moveToFirst()
                        do {
                            val id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                            val guidFromBase = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                            val articleId = cursor.getInt(cursor.getColumnIndexOrThrow("fk_ARTICLES_ID"))
                            val num = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))

                            var num_text = ""
                            // TEXT_NUM may be NULL, and then num_text stays an empty string rather
                            // than null.
                            if (cursor.isNull(cursor.getColumnIndexOrThrow("TEXT_NUM"))==false)
                                num_text = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))

                            val data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                            val punkt: PointClass = PointClass(id, guidFromBase, articleId , num, num_text, data, false)
                            // Stored as integers; any non-zero value counts as true.
                            punkt.isEmpty = ( cursor.getInt(cursor.getColumnIndexOrThrow("IS_EMPTY")) != 0 )
                            punkt.isActive = ( cursor.getInt(cursor.getColumnIndexOrThrow("IS_ACTIVE")) != 0 )
                            arr.add(punkt)
                        } while (cursor.moveToNext())
                    }
                }
                // A stable numeric sort on the same key as ORDER BY, so the order is unchanged.
                // For example, 2.0 stays before 10.0, which a text comparison would reverse.
                if (arr.size > 1)
                    arr.sortBy { it.num }
            }
            catch(e: Exception)
            {
                Log.e("PDD", "#error 112",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            // On an exception the rows read before the failure are still returned, so a partial
            // list is possible.
            return arr
        }

        /**
         * One entry per CONTENTS row of the favourite-point type. Empty on no rows or on error.
         */
        private fun getAllFavoritePointGuids(context: Context): List<String>
        {
            val arr: ArrayList<String> = ArrayList<String>()
            var sql: String
            val db = UserSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try
            {
                sql =
                    "SELECT GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_POINT) + "'"
                cursor = db.rawQuery(sql, arrayOf())
                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        cursor.moveToFirst()
                        do {
                            val guidFromBase = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                            arr.add(guidFromBase)
                        } while (cursor.moveToNext())
                    }
                }
            }
            catch (e: Exception)
            {
                Log.e("PDD", "#error 113",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return arr
        }

        // GUID записей, к которым есть заметка данного типа
        private fun getAllGuidsWithNote(context: Context, type: ProgramArticleEnum): List<String>
        {
            val arr: ArrayList<String> = ArrayList<String>()
            var sql: String
            val db = UserSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // Every branch assigns cursor, so the null check below only guards a null from
                // rawQuery.
                when (type) {
                    ProgramArticleEnum.LAW -> {
                        // DISTINCT gives one GUID per record even when it has several notes of
                        // this type.
                        sql = "SELECT DISTINCT(GUID) as GUID_RESULT FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.POINT_NOTE) + "'"
                        cursor = db.rawQuery(sql, arrayOf())
                    }

                    ProgramArticleEnum.SIGN -> {
                        sql = "SELECT DISTINCT(GUID) as GUID_RESULT FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.SIGN_NOTE) + "'"
                        cursor = db.rawQuery(sql, arrayOf())
                    }

                    ProgramArticleEnum.PENALTY -> {
                        sql = "SELECT DISTINCT(GUID) as GUID_RESULT FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.PENALTY_NOTE) + "'"
                        cursor = db.rawQuery(sql, arrayOf())
                    }
                }
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        do {
                            val guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID_RESULT"))
                            arr.add(guid)
                        } while (cursor.moveToNext())
                    }
                }
            }
            catch (e: Exception)
            {
                Log.e("PDD", "#error 113.1",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return arr
        }

        fun getPunktByGuid(context: Context, guid: String) : ContentSendClass? {
            var content: ContentSendClass? = null
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                val sql =
                    "SELECT _ID, GUID, TEXT_NUM, DATA, (SELECT NAME FROM LAW_ARTICLES WHERE _ID = LAW_POINTS.fk_ARTICLES_ID) as ARTICLE_NAME FROM LAW_POINTS WHERE GUID = ?"
                cursor = db.rawQuery(sql, arrayOf(guid))
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        // If several points share the GUID, only the last row read is kept. With
                        // no match or an exception the result is null.
                        do {
                            val id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                            val guid_from_base =
                                cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                            val num_text =
                                cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                            val data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                            val article_name =
                                cursor.getString(cursor.getColumnIndexOrThrow("ARTICLE_NAME"))

                            content = ContentSendClass(
                                id,
                                guid_from_base,
                                num_text,
                                data,
                                article_name
                            )
                        } while (cursor.moveToNext())
                    }
                }
            }
            catch (e: Exception)
            {
                Log.e("PDD", "#error 114",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return content
        }

        fun getSignByName(context: Context, name: String, type: String): SignDataClass? {
            // Stays null when no sign matches or the query throws. Callers must treat null as "not
            // found".
            var sign: SignDataClass? = null
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                val sql =
                    "SELECT _ID,fk_SIGN_CATEGORIES_ID,NAME,DATA,ADVANCED_INFO,SIGN_INFO,IS_ACTUAL,SIGN_COLLECTION, (SELECT NAME FROM SIGN_CATEGORIES WHERE _ID = SIGNS.fk_SIGN_CATEGORIES_ID) AS COLLECTION_NAME, GUID FROM SIGNS WHERE NAME = ? AND (SELECT TYPE FROM SIGN_CATEGORIES WHERE _ID = SIGNS.fk_SIGN_CATEGORIES_ID) = ? ORDER BY SIGNS.IS_ACTUAL"
                cursor = db.rawQuery(sql, arrayOf(name, type))
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        do {
                            val id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                            val categoryId =
                                cursor.getInt(cursor.getColumnIndexOrThrow("fk_SIGN_CATEGORIES_ID"))
                            val categoryName =
                                cursor.getString(cursor.getColumnIndexOrThrow("COLLECTION_NAME"))
                            val signName = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                            val data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                            val advancedInfo =
                                cursor.getString(cursor.getColumnIndexOrThrow("ADVANCED_INFO"))
                            val collection =
                                cursor.getString(cursor.getColumnIndexOrThrow("SIGN_COLLECTION"))

                            sign = SignDataClass(
                                id,
                                categoryId,
                                categoryName,
                                signName,
                                data,
                                advancedInfo,
                                collection,
                                type
                            )

                            // guid, signInfo and isActual are set after construction, so they must
                            // stay after the SignDataClass call that creates the object.
                            val guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                            sign.guid = guid

                            val signInfo = cursor.getString(cursor.getColumnIndexOrThrow("SIGN_INFO"))
                            sign.signInfo = signInfo

                            val isActual =
                                (cursor.getInt(cursor.getColumnIndexOrThrow("IS_ACTUAL")) != 0)
                            sign.isActual = isActual
                        } while (cursor.moveToNext())
                    }
                }
            }
            catch (e: Exception)
            {
                Log.e("PDD", "#error 116",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return sign
        }

        fun isSignFavorite(context: Context, guid: String): Boolean
        {
            var sql: String
            var isFavorite = false
            val db = UserSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                sql =
                    "SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_SIGN) + "' AND GUID = ?"
                cursor = db.rawQuery(sql, arrayOf(guid))
                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        cursor.moveToFirst()
                        // COUNT(*) always returns one row, so this is false only for a zero count.
                        // Any failure also leaves false.
                        isFavorite = cursor.getInt(cursor.getColumnIndexOrThrow("CNT")) > 0
                    }
                }
            }
            catch (e: Exception)
            {
                Log.e("PDD", "#error 117",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return isFavorite
        }

        fun setFavoriteSign(isFavorite: Boolean, context: Context, guid: String): Boolean
        {
            var sql: String
            val db = UserSQLite(context).writableDatabase
            try {
                if (isFavorite) {
                    //добавляем
                    sql =
                        "INSERT INTO CONTENTS (TYPE,GUID) VALUES ('" + context.getString(R.string.FAVORITE_SIGN) + "',?)"
                    db.execSQL(sql, arrayOf(guid))
                }
                else
                {
                    //удаляем
                    sql =
                        "DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_SIGN) + "' AND GUID = ?"
                    db.execSQL(sql, arrayOf(guid))
                }
            }
            catch(e: Exception) {
                Log.e("PDD", "#error 118",e)
                return false
            }
            finally {
                perfectCloseDb(db)
            }

            // Reached only when execSQL did not throw. The catch returns false before this line.
            return true
        }

        fun getSignContent(context: Context, typeText: String?): List<ContentClass> {
            val arr : ArrayList<ContentClass> = ArrayList<ContentClass>()
            // A null typeText falls back to the SIGN_TYPE resource, so null lists the main sign
            // categories.
            val type_ = typeText ?: context.getString(R.string.SIGN_TYPE)
            var sql: String
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                sql =
                    "SELECT * FROM SIGN_CATEGORIES WHERE TYPE = ? ORDER BY NUM"
                cursor = db.rawQuery(sql, arrayOf(type_))
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        do {
                            val content = ContentClass()
                            content.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                            content.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                            content.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                            content.num = cursor.getDouble(cursor.getColumnIndexOrThrow("NUM"))
                            arr.add(content)
                        } while (cursor.moveToNext())
                    }
                }
                if (arr.size > 1) {
                    // NUM is read as a double, so categories sort numerically. For example, 3.5
                    // comes before 12.0.
                    arr.sortBy { it.num }
                }
            }
            catch (e: Exception)
            {
                Log.e("PDD", "#error 119",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return arr
        }

    }
}
