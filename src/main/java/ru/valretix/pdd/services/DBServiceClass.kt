package ru.valretix.pdd.services

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentComparator
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum

class DBServiceClass {

    companion object {
        /**
         * Здесь набор методов для загрузки контента, разделов
         */

        /**
         * Преобразование даты в строку с форматом SQLiteDate
         */
        fun convertDateForSQLite(_date: Date?): String {
            // The result is meant to be spliced into SQL text. A null date becomes the bare NULL
            // keyword, and any other date becomes a quoted 'yyyy-MM-dd HH:mm:ss' literal.
            if (_date == null) return "null"
            return "'" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(_date) + "'"
        }

        private fun getDateFromSQLite(value: String?): Date? {
            return if(value == null || value.trim().toString().equals("")) {
                null
            } else {
                // Parsing with a ParsePosition returns null on text it cannot read instead of
                // throwing.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(value, ParsePosition(0))
            }
        }

        /**
         * Errors from close are only logged, so a finally block never replaces the method's result
         * with an exception.
         */
        private fun perfectCloseDb(db: SQLiteDatabase) {
            try { db.close()
            } catch (ex: Exception) {
                Log.e("PDD", "Ошибка закрытия базы данных", ex)
            }
        }

        fun getLastLawDateChange(context: Context): String {
            val DB = DataSQLite(context).readableDatabase
            // This text is returned when the row is missing, when DATE_CHANGE is NULL, or on any
            // failure.
            var res = "#error 101"
            var cursor: Cursor? = null
            try {
                cursor = DB.rawQuery("SELECT * FROM LAW_INFO WHERE _ID = 1",
                    arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    if (!cursor.isNull(cursor.getColumnIndexOrThrow("DATE_CHANGE"))) {
                        // The default locale's medium date style is used. If the stored text
                        // cannot be parsed, format throws, and the catch keeps the error text.
                        res = DateFormat
                            .getDateInstance()
                            .format(
                                getDateFromSQLite(
                                    cursor.getString(
                                        cursor.getColumnIndexOrThrow("DATE_CHANGE")
                                    ))
                            )
                    }
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 101", e)
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Получить разделы
         */
        fun getContents(context: Context): List<ContentClass> {
            var res = ArrayList<ContentClass>()
            // Favourites come from the user database, which is opened and closed before the data
            // database is opened.
            var fc = getFixedContents(context)
            val DB = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = DB.rawQuery("SELECT * FROM LAW_ARTICLES ORDER BY DOUBLE_NUM", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val temp = ContentClass()
                        temp.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        temp.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        temp.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        temp.num = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                        temp.textNum = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                        // Every database row gets isFixed set here. The two `!!` filters below
                        // depend on that, and the heads are only added after those checks.
                        temp.isFixed = fc.contains(temp.guid)
                        temp.searchName = temp.getFullName()
                        res.add(temp)
                    } while (cursor.moveToNext())
                }

                // Если есть неизбранные разделы, то добавлю заголовок - Разделы:
                if (res.filter { it.isFixed!! }.size < res.size) {
                    // The "Разделы:" head appears only if at least one row is not fixed, and the
                    // favourites head only if at least one row is fixed. For example, 3 rows with
                    // 1 fixed produce both heads and 5 items. An empty table produces no heads.
                    var hc = ContentClass()
                    hc.name = "Разделы:"
                    hc.isHead = true
                    res.add(hc)
                }

                if (res.filter { it.isFixed!! }.size > 0) {
                    var hfc = ContentClass()
                    hfc.name = "Избранные разделы:"
                    hfc.isHead = true
                    hfc.isFixHead = true
                    res.add(hfc)
                }

                // The heads are appended at the end, so only this sort puts them in place among
                // the rows.
                res.sortWith(ContentComparator())

                // Теперь пересоздам ids:
                var ids: Int = 1
                // The ids run 1..n in display order, heads included. The id field still holds the
                // database key.
                res.forEach {
                    it.ids = ids++
                }
            } catch (e: Exception) {
                // If a failure happens midway, the rows collected so far are still returned.
                Log.e("PDD", "#error 102", e)
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Получить разделы ЧИСТЫЕ - такие как хранятся в БД без доп разделов
         */
        fun getClearContents(context: Context): List<ContentClass> {
            var res = ArrayList<ContentClass>()
            val DB = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = DB.rawQuery("SELECT * FROM LAW_ARTICLES ORDER BY DOUBLE_NUM", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val temp = ContentClass()
                        temp.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        temp.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        temp.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        temp.textNum = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                        temp.num = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                        res.add(temp)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 103", e)
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Получить Избранные разделы
         */
        private fun getFixedContents(context: Context): List<String> {
            val DB = UserSQLite(context).readableDatabase
            var res = ArrayList<String>()
            var cursor: Cursor? = null

            try {
                // The TYPE value comes from a resource. It has to match the value written by
                // addFixContent and matched by removeFromFixContent.
                cursor = DB.rawQuery("SELECT GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.TYPE_FIX_CONTENT) + "'", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        res.add(cursor.getString(cursor.getColumnIndexOrThrow("GUID")))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 104", e)
                // On failure the list is empty, so every section shows as not fixed.
                res = ArrayList()
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Удалить раздел из Избранных разделов
         */
        fun removeFromFixContent(context: Context, guid: String): Boolean {
            var res = false
            val DB = UserSQLite(context).writableDatabase
            try {
                // The result is true whenever no exception is thrown, including when no row
                // matched the guid.
                DB.execSQL("DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.TYPE_FIX_CONTENT) + "' AND GUID = ?", arrayOf(guid))
                res = true
            } catch (e: Exception) {
                Log.e("PDD", "#error 105", e)
            } finally {
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Добавить раздел в Избранный
         */
        fun addFixContent(context: Context, guid: String): Boolean {
            var res = false
            val DB = UserSQLite(context).writableDatabase
            try {
                DB.execSQL("INSERT INTO CONTENTS (TYPE,GUID) VALUES ('" +
                        context.getString(R.string.TYPE_FIX_CONTENT) + "',?)",
                    arrayOf(guid))
                // The result is true only if the insert raised no exception.
                res = true
            } catch (e: Exception) {
                Log.e("PDD", "#error 106", e)
            } finally {
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Получить самый первый раздел
         */
        fun getFirstContent(context: Context): ContentClass? {
            var res: ContentClass? = ContentClass()
            val DB = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = DB.rawQuery("SELECT MIN(DOUBLE_NUM) as min_num,* FROM LAW_ARTICLES ORDER BY _ID LIMIT 1",
                    arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        res.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        res.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        res.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        res.textNum = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                        res.num = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 107", e)
                // A query with no row leaves an empty ContentClass, not null. Null means the query
                // failed.
                res = null
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Получить все пункты статьи по ее id
         */
        fun getPointsByArticleId(context: Context, id: Int): List<PointClass> {
            var res = ArrayList<PointClass>()
            val DB = DataSQLite(context).readableDatabase
            var favGuids: List<String>
            var withNotes: List<String>
            var cursor: Cursor? = null

            try {
                // id is an Int, so only digits can end up in the query text.
                cursor = DB.rawQuery("SELECT * FROM LAW_POINTS WHERE fk_ARTICLES_ID = $id ORDER BY DOUBLE_NUM ", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val point = PointClass(
                            cursor.getInt(cursor.getColumnIndexOrThrow("_ID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("GUID")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("fk_ARTICLES_ID")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM")),
                            if (cursor.isNull(cursor.getColumnIndexOrThrow("TEXT_NUM"))) {
                                ""
                            } else {
                                cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                            },
                            cursor.getString(cursor.getColumnIndexOrThrow("DATA")),
                            false
                        )
                        // Integer flags count as true for any nonzero value.
                        point.isEmpty = cursor.getInt(cursor.getColumnIndexOrThrow("IS_EMPTY")) != 0

                        // Теперь установка признака активности
                        point.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("IS_ACTIVE")) != 0

                        res.add(point)
                    } while (cursor.moveToNext())
                }

                // Теперь надо всем пунктам установить признак того, что это избранный пункт
                favGuids = getAllFavoritePointGuids(context)
                // The favourite and note lookups run after all points are read, so a failure in
                // them still leaves the points in the list, without those flags.
                withNotes = getAllGuidsWithNote(context, ProgramArticleEnum.LAW)

                res.forEach {
                    it.isFavorite = favGuids.contains(it.guid)
                    it.noteExist = withNotes.contains(it.guid)
                }

                // Теперь сортировать, если пунктов больше 1
                if (res.size > 1) res.sortBy { pc: PointClass -> pc.num }

                // Теперь ids
                var ids = 1

                // After the sort by num, the ids run 1..n in that order. Kotlin's sortBy is
                // stable, so points with equal num keep their query order.
                res.forEach {
                    it.ids = ids++
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 108", e)
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Проверка пункта на Избранность
         */
        fun isPointFavorite(context: Context, guid: String): Boolean {
            val DB = UserSQLite(context).readableDatabase
            var res = false
            var cursor: Cursor? = null
            try {
                cursor = DB.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_POINT) + "' AND GUID = ?"
                    , arrayOf(guid))
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    // COUNT always returns one row, so any value above 0 means the guid is stored
                    // at least once under the favourite type.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("CNT")) > 0) {
                        res = true
                    }
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 109", e)
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }

        /**
         * Получить заголовок статьи по ее guid
         */
        fun getArticleHeadByGuid(context: Context, articleGuid: String): String? {
            // Every path overwrites this value. The result is null when no article matches or the
            // query fails.
            var res: String? = ""
            val DB = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // For example, TEXT_NUM "5" and NAME "Общие" give "5. Общие". In SQLite, if either
                // column is NULL the whole FULL_NAME is NULL.
                cursor = DB.rawQuery("SELECT TEXT_NUM || '. ' || NAME as FULL_NAME FROM LAW_ARTICLES WHERE GUID = ?", arrayOf(articleGuid))

                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    res = cursor.getString(cursor.getColumnIndexOrThrow("FULL_NAME"))
                } else { res = null }

            } catch (e: Exception) {
                Log.e("PDD", "#error 110", e)
                res = null
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            return res
        }
    }

    
}
