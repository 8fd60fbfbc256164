/*
 * Gives the app's screens static access to two SQLite stores: a reference database opened through
 * DataSQLite and a user database opened through UserSQLite. The reference store holds law articles
 * and points, signs and sign categories, penalties, documents, region codes, change logs and OSAGO
 * sections. The user store keeps favourites, fixed sections and notes in one CONTENTS table, where
 * a TYPE string from resources tells the rows apart and a GUID ties them to reference rows. Each
 * public function opens its own handle, maps cursor rows into model objects and closes everything
 * before returning. List builders then call the private user-database helpers to mark favourites
 * and notes. Failures are logged under a numbered "#error" tag and swallowed, so callers get an
 * empty list, an empty object, null, false or a marker string instead of an exception.
 */
package ru.valretix.pdd.services

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ChangeClass
import ru.valretix.pdd.classes.CodeClass
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentComparator
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.DocClass
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.classes.NotesComparator
import ru.valretix.pdd.classes.OsagoClass
import ru.valretix.pdd.classes.PenaltyCategoryClass
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.classes.SearchClass
import ru.valretix.pdd.classes.SignClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.classes.UpdateClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum

/**
 * Holds no instance state: every operation lives in the companion object, takes a Context to open
 * the databases, and is called as DBServiceClass.name(...).
 */
class DBServiceClass {

    companion object {
        /**
         * Здесь набор методов для загрузки контента, разделов
         */

        /**
         * Преобразование даты в строку с форматом SQLiteDate
         */
        fun convertDateForSQLite(_date: Date?): String {
            // The result is meant to be spliced straight into SQL text, so a null date becomes the
            // bare keyword null and the column receives SQL NULL rather than the four-letter
            // string.
            if (_date == null) return "null"
            // A real date is formatted as yyyy-MM-dd HH:mm:ss and wrapped in single quotes, giving
            // a complete text literal. That fixed-width layout runs from year down to second, so
            // comparing or ordering the stored text gives chronological order, which the note
            // queries rely on with ORDER BY BLOB_PARAMETER.
            return "'" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(_date) + "'"
        }

        /**
         * Reads back what convertDateForSQLite wrote, minus the quotes that SQLite strips on
         * storage; blank or null text yields null instead of an exception.
         */
        private fun getDateFromSQLite(value: String?): Date? {
            return if(value == null || value.trim().equals("")) {
                null
            } else {
                // The ParsePosition overload of SimpleDateFormat.parse returns null rather than
                // throwing when the text does not fit the pattern, so a malformed stored value
                // also ends up as null for the caller to handle.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(value, ParsePosition(0))
            }
        }

        /**
         * Called from every finally block in this class: an exception from close is logged and
         * dropped, so closing can never turn a completed read or write into a failure.
         */
        private fun perfectCloseDb(db: SQLiteDatabase) {
            try { db.close()
            } catch (ex: Exception) {
                Log.e("PDD", "Ошибка закрытия базы данных", ex)
            }
        }

        /**
         * Returns the law data change date as display text, or the marker "#error 101" when it
         * cannot be produced; callers receive a string in every case.
         */
        fun getLastLawDateChange(context: Context): String {
            val DB = DataSQLite(context).readableDatabase
            // The marker stays in place when the LAW_INFO row with _ID 1 is absent, when
            // DATE_CHANGE is NULL, or when any later step throws.
            var res = "#error 101"
            var cursor: Cursor? = null
            try {
                cursor = DB.rawQuery("SELECT * FROM LAW_INFO WHERE _ID = 1",
                    arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    if (!cursor.isNull(cursor.getColumnIndexOrThrow("DATE_CHANGE"))) {
                        // The stored text is parsed with the SQLite pattern and then formatted
                        // with DateFormat.getDateInstance(), which uses the default locale and
                        // medium style, so the output depends on device settings. If the text does
                        // not parse, the null date makes format throw, and the catch leaves the
                        // marker as the result.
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
        fun getContents(context: Context): MutableList<ContentClass> {
            // Builds the sections list for display: every LAW_ARTICLES row in DOUBLE_NUM order,
            // each flagged against the user's fixed sections, plus synthetic header rows; the
            // whole list is then sorted with ContentComparator and numbered.
            var res = ArrayList<ContentClass>()
            // The fixed GUIDs are read from the user database before the reference database is
            // opened; getFixedContents opens and closes its own handle, so only one database is
            // open at that moment.
            var fc = getFixedContents(context)
            val DB = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = DB.rawQuery("SELECT * FROM LAW_ARTICLES ORDER BY DOUBLE_NUM", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val temp = ContentClass()
                        // id is the LAW_ARTICLES primary key and is kept separate from ids, the
                        // display position assigned at the end.
                        temp.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        temp.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        temp.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        temp.num = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                        temp.textNum = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                        // isFixed is the only per-user state on an article and comes from
                        // membership in the fixed-GUID list, so a stored fixed GUID that no longer
                        // exists in LAW_ARTICLES simply matches nothing.
                        temp.isFixed = fc.contains(temp.guid)
                        // searchName is copied from fullName once the other fields are set; it is
                        // a snapshot and does not follow later changes to the object.
                        temp.searchName = temp.fullName
                        res.add(temp)
                    } while (cursor.moveToNext())
                }

                // Если есть неизбранные разделы, то добавлю заголовок - Разделы:
                if (res.filter { it.isFixed!! }.size < res.size) {
                    // The test above counts only real articles, since no header has been appended
                    // yet. With 10 articles of which 3 are fixed, 3 < 10 and the plain header is
                    // added; with all 10 fixed it is skipped; with no articles 0 < 0 is false and
                    // no header appears.
                    var hc = ContentClass()
                    hc.name = "Разделы:"
                    hc.isHead = true
                    res.add(hc)
                }

                if (res.filter { it.isFixed!! }.size > 0) {
                    // The fixed-section header is appended only when at least one article is
                    // fixed. Besides its name, isFixHead is what distinguishes it from the plain
                    // header, since both carry isHead.
                    var hfc = ContentClass()
                    hfc.name = "Избранные разделы:"
                    hfc.isHead = true
                    hfc.isFixHead = true
                    res.add(hfc)
                }

                // Both headers were appended at the end of the list, so their final position is
                // decided entirely by ContentComparator; without this sort they would trail the
                // articles.
                res.sortWith(ContentComparator())

                // Теперь пересоздам ids:
                var ids: Int = 1
                // Numbering runs over the sorted list, headers included: the first element gets 1,
                // the next 2, and so on. It is a display position and never matches the database
                // id except by chance.
                res.forEach {
                    it.ids = ids++
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 102", e)
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            // On an exception the partly built list is still returned, which may lack headers,
            // sorting or ids depending on where the failure happened.
            return res
        }

        /**
         * Получить разделы ЧИСТЫЕ - такие как хранятся в БД без доп разделов
         */
        fun getClearContents(context: Context): MutableList<ContentClass> {
            // Same article query as getContents but without fixed flags, headers, sorting or ids,
            // so the list holds exactly one element per LAW_ARTICLES row, in DOUBLE_NUM order.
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
            // Fixed sections are CONTENTS rows whose TYPE equals the TYPE_FIX_CONTENT resource
            // string; only their GUID column is read.
            val DB = UserSQLite(context).readableDatabase
            var res = ArrayList<String>()
            var cursor: Cursor? = null

            try {
                // The TYPE value is concatenated into the SQL text from resources, while the table
                // has no other filter, so every fixed row of the user is returned.
                cursor = DB.rawQuery("SELECT GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.TYPE_FIX_CONTENT) + "'", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        res.add(cursor.getString(cursor.getColumnIndexOrThrow("GUID")))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 104", e)
                // On failure the list is replaced by a new empty one, so a partial read never
                // marks only some sections as fixed.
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
            // true means the DELETE ran without throwing, not that a row existed: removing a GUID
            // that was never fixed still returns true.
            var res = false
            val DB = UserSQLite(context).writableDatabase
            try {
                // The TYPE comes from resources inside the SQL text while the GUID is bound as a
                // parameter; every fixed row for this GUID is removed at once.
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
            // Returns true once the INSERT executes. Whether a second insert of the same GUID is
            // rejected depends on the CONTENTS schema; a rejection would show up here as false
            // through the catch.
            var res = false
            val DB = UserSQLite(context).writableDatabase
            try {
                DB.execSQL("INSERT INTO CONTENTS (TYPE,GUID) VALUES ('" +
                        context.getString(R.string.TYPE_FIX_CONTENT) + "',?)",
                    arrayOf(guid))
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
            // Starts as an empty object so the row loop can fill it in place; it becomes null only
            // when the query throws.
            var res: ContentClass? = ContentClass()
            val DB = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // MIN without GROUP BY yields a single aggregate row, and SQLite fills the bare *
                // columns from the row holding the minimum DOUBLE_NUM, so this reads the
                // lowest-numbered article. On an empty table the aggregate still returns one row,
                // with every column NULL.
                cursor = DB.rawQuery("SELECT MIN(DOUBLE_NUM) as min_num,* FROM LAW_ARTICLES ORDER BY _ID LIMIT 1",
                    arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    // The loop body runs at most once here because the aggregate and LIMIT 1 both
                    // restrict the result to one row.
                    do {
                        res!!.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        res!!.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        res!!.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        res!!.textNum = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                        res!!.num = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 107", e)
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
        fun getPointsByArticleId(context: Context, id: Int): MutableList<PointClass> {
            // Loads every point of one article, copies its active and empty flags, then marks
            // favourites and notes from the user database and numbers the points.
            var res = ArrayList<PointClass>()
            val DB = DataSQLite(context).readableDatabase
            var favGuids: List<String>
            var withNotes: List<String>
            var cursor: Cursor? = null

            try {
                // id is an Int, so interpolating it can only produce a number in the SQL; ORDER BY
                // DOUBLE_NUM already gives the order that the later sortBy reproduces.
                cursor = DB.rawQuery("SELECT * FROM LAW_POINTS WHERE fk_ARTICLES_ID = $id ORDER BY DOUBLE_NUM ", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        // A NULL TEXT_NUM is turned into an empty string before the constructor
                        // sees it, and the last constructor argument is passed as false for every
                        // point.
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
                        // IS_EMPTY and IS_ACTIVE are stored as integers; any non-zero value counts
                        // as true, so 1 and 2 both mean set.
                        point.isEmpty = cursor.getInt(cursor.getColumnIndexOrThrow("IS_EMPTY")) != 0

                        // Теперь установка признака активности
                        point.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("IS_ACTIVE")) != 0

                        res.add(point)
                    } while (cursor.moveToNext())
                }

                // Теперь надо всем пунктам установить признак того, что это избранный пункт
                favGuids = getAllFavoritePointGuids(context)
                // Favourite and note GUID lists are read once per call and then checked with
                // contains for each point, instead of one user-database query per point. The
                // reference handle DB stays open while these helpers open and close the user
                // database.
                withNotes = getAllGuidsWithNote(context, ProgramArticleEnum.LAW)

                res.forEach {
                    // Both flags are independent membership tests, so one point can be a favourite
                    // and have notes at the same time.
                    it.isFavorite = favGuids.contains(it.guid)
                    it.isNoteExist = withNotes.contains(it.guid)
                }

                // Теперь сортировать, если пунктов больше 1
                if (res.size > 1) res.sortBy { pc: PointClass -> pc.doubleNum }

                // Теперь ids
                var ids = 1

                // Numbering follows the DOUBLE_NUM order: points with DOUBLE_NUM 1.0, 1.1 and 2.0
                // get ids 1, 2 and 3.
                res.forEach {
                    it.ids = ids++
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 108", e)
            } finally {
                cursor?.close()
                perfectCloseDb(DB)
            }
            // An exception anywhere above still returns whatever points were collected, possibly
            // without flags or ids.
            return res
        }

        /**
         * Проверка пункта на Избранность
         */
        fun isPointFavorite(context: Context, guid: String): Boolean {
            // Answers whether a FAVORITE_POINT row exists for the GUID; a failed query also
            // answers false.
            val DB = UserSQLite(context).readableDatabase
            var res = false
            var cursor: Cursor? = null
            try {
                // COUNT(*) always yields exactly one row, so the cursor check only guards against
                // a missing cursor; any positive count, including duplicates, means favourite.
                cursor = DB.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_POINT) + "' AND GUID = ?"
                    , arrayOf(guid))
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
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
            // Returns null for an unknown GUID and for a failed query alike, so callers cannot
            // tell those two cases apart.
            var res: String? = ""
            val DB = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // The heading is assembled in SQL as TEXT_NUM, a dot and a space, then NAME:
                // TEXT_NUM 5 and NAME X give "5. X". In SQLite a NULL on either side of || makes
                // the whole value NULL, which getString hands back as null.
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

        /**
         * Handles both directions: true inserts a FAVORITE_POINT row for the GUID, false deletes
         * every such row for it. The return value only reports whether the statement threw.
         */
        fun setFavoritePoint(isFavorite: Boolean, context: Context, guid: String): Boolean {
            var sql: String
            val db = UserSQLite(context).writableDatabase
            try {
                if (isFavorite)
                {
                    //добавляем
                    sql = "INSERT INTO CONTENTS (TYPE,GUID) VALUES ('" + context.getString(R.string.FAVORITE_POINT) + "',?)"
                    db.execSQL(sql, arrayOf(guid))
                }
                else
                {
                    //удаляем
                    sql = "DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_POINT) + "' AND GUID = ?"
                    db.execSQL(sql, arrayOf(guid))
                }
                // The finally block still runs after this return and closes the database.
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
            // Variant of getPointsByArticleId keyed by the article GUID. Unlike that method it
            // leaves favourite, note and ids fields untouched, so callers get raw points only.
            val arr: ArrayList<PointClass> = ArrayList<PointClass>()
            var sql: String
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // The subquery resolves the article GUID to LAW_ARTICLES._ID inside SQL. For an
                // unknown GUID it yields NULL, fk_ARTICLES_ID = NULL is never true, and the list
                // comes back empty.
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
                            // A NULL TEXT_NUM leaves num_text as the empty string it was
                            // initialised with.
                            if (cursor.isNull(cursor.getColumnIndexOrThrow("TEXT_NUM"))==false)
                                num_text = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))

                            val data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                            // Same constructor shape as in getPointsByArticleId, with false as the
                            // last argument.
                            val punkt: PointClass = PointClass(id, guidFromBase, articleId , num, num_text, data, false)
                            punkt.isEmpty = ( cursor.getInt(cursor.getColumnIndexOrThrow("IS_EMPTY")) != 0 )
                            punkt.isActive = ( cursor.getInt(cursor.getColumnIndexOrThrow("IS_ACTIVE")) != 0 )
                            arr.add(punkt)
                        } while (cursor.moveToNext())
                    }
                }
                // Repeats the SQL ordering in memory; sortBy is stable, so points with equal
                // doubleNum keep their query order.
                if (arr.size > 1)
                    arr.sortBy { it.doubleNum }
            }
            catch(e: Exception)
            {
                Log.e("PDD", "#error 112",e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return arr
        }

        /**
         * Returns every GUID stored as FAVORITE_POINT in table order; a GUID saved twice appears
         * twice, which the contains checks and IN lists of the callers treat like a single entry.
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
            // Maps the article kind to its note TYPE resource (LAW to POINT_NOTE, SIGN to
            // SIGN_NOTE, PENALTY to PENALTY_NOTE) and returns each GUID that has at least one note
            // of that kind.
            val arr: ArrayList<String> = ArrayList<String>()
            var sql: String
            val db = UserSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                when (type) {
                    ProgramArticleEnum.LAW -> {
                        // DISTINCT keeps each GUID once even when it has several notes, so the
                        // result is a set of records with notes rather than a note count.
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
                            // The DISTINCT column is aliased GUID_RESULT, so it must be read under
                            // that name and not as GUID.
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
            // Returns null when the GUID is unknown or the query fails; otherwise a
            // ContentSendClass built from the point and its article's name.
            var content: ContentSendClass? = null
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // ARTICLE_NAME is the bare NAME of the owning article, taken through a correlated
                // subquery, unlike getAllFavoritePoints where the article name is prefixed with
                // TEXT_NUM.
                val sql =
                    "SELECT _ID, GUID, TEXT_NUM, DATA, (SELECT NAME FROM LAW_ARTICLES WHERE _ID = LAW_POINTS.fk_ARTICLES_ID) as ARTICLE_NAME FROM LAW_POINTS WHERE GUID = ?"
                cursor = db.rawQuery(sql, arrayOf(guid))
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        // Each row overwrites content, so if several rows share the GUID the last
                        // one returned wins.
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
            var sign: SignDataClass? = null
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                // Matches on the sign NAME plus the TYPE of its category, both bound as
                // parameters. ORDER BY IS_ACTUAL ascending puts rows with 0 first and actual rows
                // last.
                val sql =
                    "SELECT _ID,fk_SIGN_CATEGORIES_ID,NAME,DATA,ADVANCED_INFO,SIGN_INFO,IS_ACTUAL,SIGN_COLLECTION, (SELECT NAME FROM SIGN_CATEGORIES WHERE _ID = SIGNS.fk_SIGN_CATEGORIES_ID) AS COLLECTION_NAME, GUID FROM SIGNS WHERE NAME = ? AND (SELECT TYPE FROM SIGN_CATEGORIES WHERE _ID = SIGNS.fk_SIGN_CATEGORIES_ID) = ? ORDER BY SIGNS.IS_ACTUAL"
                cursor = db.rawQuery(sql, arrayOf(name, type))
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        // The loop overwrites sign on every row, so the last row wins: when a name
                        // has an outdated row with IS_ACTUAL 0 and a current one with 1, the
                        // current one is returned.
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

                            // The type argument, not a database column, fills the last constructor
                            // parameter.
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

                            // GUID, SIGN_INFO and IS_ACTUAL are set after construction because the
                            // constructor has no parameters for them.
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
            // null means no sign with this name exists in a category of this type, or the query
            // failed.
            return sign
        }

        fun isSignFavorite(context: Context, guid: String): Boolean
        {
            var sql: String
            // Stays false when the query fails, so a read error shows the sign as not favourite.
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
                        // COUNT(*) always returns one row; any count above zero marks the sign as
                        // favourite.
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
            // Same contract as setFavoritePoint but for FAVORITE_SIGN rows; the success return
            // sits after the finally block and is reached only when no exception was caught.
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

            return true
        }

        fun getSignContent(context: Context, typeText: String?): List<ContentClass> {
            val arr : ArrayList<ContentClass> = ArrayList<ContentClass>()
            // A null typeText falls back to the SIGN_TYPE resource string, so callers can omit the
            // kind and get that type's categories.
            val type_ = typeText ?: context.getString(R.string.SIGN_TYPE)
            var sql: String
            val db = DataSQLite(context).readableDatabase
            var cursor: Cursor? = null
            try {
                sql =
                    "SELECT * FROM SIGN_CATEGORIES WHERE TYPE = ? ORDER BY NUM"
                // Categories are filtered by their TYPE column, bound as a parameter, and ordered
                // by NUM.
                cursor = db.rawQuery(sql, arrayOf(type_))
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst()
                        do {
                            val content = ContentClass()
                            content.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                            content.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                            content.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                            // NUM is read as a double, so the later sort compares numerically,
                            // e.g. 2.0 before 10.0, where text ordering would put "10" first.
                            content.num = cursor.getDouble(cursor.getColumnIndexOrThrow("NUM"))
                            arr.add(content)
                        } while (cursor.moveToNext())
                    }
                }
                // Re-sorting only repeats ORDER BY NUM and is skipped for zero or one element.
                if (arr.size > 1) {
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


        // Reads signs, sign notes, punkts, codes, documents and pictures from the local databases.
        @SuppressLint("Range")
        fun getSignContentByGuid(context: Context, guid: String?): ContentClass? {
            // Only a null GUID yields null. An unknown GUID or a failed query returns the freshly
            // created ContentClass with whatever fields were set, so callers must check its fields
            // rather than nullness.
            if (guid == null) return null
            var cs: Cursor? = null
            val cc = ContentClass()
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                cs = db.rawQuery("SELECT * FROM SIGN_CATEGORIES WHERE GUID = ?", arrayOf(guid))
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    // Every row overwrites the same object; TYPE, FIRST_TEXT and LAST_TEXT are
                    // read only by this lookup, not by getSignContent.
                    do {
                        cc.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        cc.guid = cs.getString(cs.getColumnIndexOrThrow("GUID"))
                        cc.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        cc.num = cs.getDouble(cs.getColumnIndexOrThrow("NUM"))
                        cc.typeText = cs.getString(cs.getColumnIndexOrThrow("TYPE"))
                        cc.firstText = cs.getString(cs.getColumnIndexOrThrow("FIRST_TEXT"))
                        cc.lastText = cs.getString(cs.getColumnIndexOrThrow("LAST_TEXT"))
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 120", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return cc
        }

        @SuppressLint("Range")
        fun getSignNoteByType(context: Context, type: String?): String {
            // A null type returns an empty string at once, without opening the database.
            if (type == null) return ""
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            var result = ""
            try {
                cs = db.rawQuery("SELECT * FROM SIGN_INFO WHERE SIGN_TYPE = ?", arrayOf(type))
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        // Each row overwrites result, so with several SIGN_INFO rows for one type
                        // only the last DATA returned is kept; with no row the empty string
                        // remains.
                        result = cs.getString(cs.getColumnIndexOrThrow("DATA"))
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 121", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return result
        }

        @SuppressLint("Range")
        fun getSignsByCategoryId(context: Context, id: Int, type: String): MutableList<SignClass> {
            // Lists the actual signs of one category with favourite and note flags; the list is
            // empty if the category has none or the query fails.
            val signs: MutableList<SignClass> = ArrayList()
            var cs: Cursor? = null
            var sign: SignClass
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                // Only signs with IS_ACTUAL = 1 are listed; the Int id is inserted into the SQL as
                // a quoted literal.
                cs = db.rawQuery("SELECT * FROM SIGNS WHERE fk_SIGN_CATEGORIES_ID = '$id' AND IS_ACTUAL = 1 ORDER BY NUM", arrayOf())
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        sign = SignClass()
                        sign.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        sign.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        sign.guid = cs.getString(cs.getColumnIndexOrThrow("GUID"))
                        sign.num = cs.getDouble(cs.getColumnIndexOrThrow("NUM"))
                        sign.data = cs.getString(cs.getColumnIndexOrThrow("DATA"))
                        sign.advancedText = cs.getString(cs.getColumnIndexOrThrow("ADVANCED_INFO"))
                        sign.signCollection = cs.getString(cs.getColumnIndexOrThrow("SIGN_COLLECTION"))
                        // INFO and SIGN_INFO are kept in separate fields: INFO goes to infoText
                        // and SIGN_INFO to signInfoText.
                        sign.infoText = cs.getString(cs.getColumnIndexOrThrow("INFO"))
                        sign.signInfoText = cs.getString(cs.getColumnIndexOrThrow("SIGN_INFO"))
                        // Category id and type come from the arguments, not from the row, so
                        // callers must pass the type that belongs to this category.
                        sign.categoryId = id
                        sign.categoryType = type
                        // searchName and searchInfo are snapshots of fullName and ADVANCED_INFO
                        // taken after the other fields are set.
                        sign.searchName = sign.fullName
                        sign.searchInfo = sign.advancedText
                        signs.add(sign)
                    } while (cs.moveToNext())
                }
                // Favourite and note GUIDs are read once per call from the user database, while
                // the reference handle is still open, then applied by membership test.
                val favoriteSigns = allFavoriteSigns(context)
                val guidsWithNote = getAllGuidsWithNote(context, ProgramArticleEnum.SIGN)
                for (s in signs) {
                    s.isFavorite = s.guid in favoriteSigns
                    s.isNoteExist = s.guid in guidsWithNote
                }
                // Re-sorting repeats ORDER BY NUM; sortBy is stable, so signs with equal num keep
                // their query order.
                if (signs.size > 1) signs.sortBy { it.num }
            } catch (e: Exception) {
                Log.e("PDD", "#error 122", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return signs
        }

        @SuppressLint("Range")
        private fun allFavoriteSigns(context: Context): List<String> {
            // Sign counterpart of getAllFavoritePointGuids: every GUID stored with the
            // FAVORITE_SIGN type, in table order, empty on failure.
            val guids: MutableList<String> = ArrayList()
            var cs: Cursor? = null
            val usersDataSQLite = UserSQLite(context)
            val db: SQLiteDatabase = usersDataSQLite.readableDatabase
            try {
                cs = db.rawQuery("SELECT GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_SIGN) + "'", arrayOf())
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        guids.add(cs.getString(cs.getColumnIndexOrThrow("GUID")))
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 123", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return guids
        }

        @SuppressLint("Range")
        fun getPunktByNum(context: Context, num: String): ContentSendClass? {
            var cs: Cursor? = null
            var pc: ContentSendClass? = null
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                // Looks a point up by its textual number with an exact, parameter-bound match;
                // ARTICLE_NAME is the bare NAME of the owning article.
                cs = db.rawQuery("SELECT _ID, GUID, TEXT_NUM, DATA, (SELECT NAME FROM LAW_ARTICLES WHERE _ID = LAW_POINTS.fk_ARTICLES_ID) as ARTICLE_NAME FROM LAW_POINTS WHERE TEXT_NUM = ?", arrayOf(num))
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    // The last match wins when several points share one TEXT_NUM; the sixth
                    // constructor argument is always false here.
                    do {
                        pc = ContentSendClass(
                            cs.getInt(cs.getColumnIndexOrThrow("_ID")),
                            cs.getString(cs.getColumnIndexOrThrow("GUID")),
                            cs.getString(cs.getColumnIndexOrThrow("TEXT_NUM")),
                            cs.getString(cs.getColumnIndexOrThrow("DATA")),
                            cs.getString(cs.getColumnIndexOrThrow("ARTICLE_NAME")),
                            false
                        )
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 124", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            // null when no point has this number or the query fails.
            return pc
        }

        @SuppressLint("Range")
        fun getAllCodes(context: Context): MutableList<CodeClass> {
            val codes: MutableList<CodeClass> = ArrayList()
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                // There is no ORDER BY, so rows arrive in whatever order SQLite scans
                // CODE_REGIONS; any sorting is up to the caller.
                cs = db.rawQuery("SELECT * FROM CODE_REGIONS", arrayOf())
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        val regionClass = CodeClass()
                        regionClass.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        // CODES is read as one string, so a region with several codes keeps them
                        // in a single text value.
                        regionClass.code = cs.getString(cs.getColumnIndexOrThrow("CODES"))
                        regionClass.region = cs.getString(cs.getColumnIndexOrThrow("REGION"))
                        // searchCode and searchRegion start as copies of the displayed values.
                        regionClass.searchCode = regionClass.code
                        regionClass.searchRegion = regionClass.region
                        codes.add(regionClass)
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 125", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return codes
        }

        @SuppressLint("Range")
        fun getAllDocs(context: Context): MutableList<DocClass> {
            val docs: MutableList<DocClass> = ArrayList()
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                // The list query leaves DATA unread, so these DocClass objects carry only headings
                // and metadata; getDocById or getDocDataById fetch the body.
                cs = db.rawQuery("SELECT * FROM DOCS ORDER BY NUM", arrayOf())
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        val doc = DocClass()
                        doc.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        doc.num = cs.getInt(cs.getColumnIndexOrThrow("NUM"))
                        doc.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        doc.smallText = cs.getString(cs.getColumnIndexOrThrow("SMALL_TEXT"))
                        doc.docType = cs.getString(cs.getColumnIndexOrThrow("DOC_TYPE"))
                        docs.add(doc)
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 126", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return docs
        }

        @SuppressLint("Range")
        fun getDocById(context: Context, materialId: Int): DocClass? {
            // Id 0 returns null at once, without a query.
            if (materialId == 0) return null
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            // An id with no row returns this empty DocClass, while a query failure returns null
            // from the catch; the finally block still closes on that path.
            val doc = DocClass()
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                // Unlike getAllDocs, this single-document read also fills DATA.
                cs = db.rawQuery("SELECT * FROM DOCS WHERE _ID = $materialId", arrayOf())
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        doc.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        doc.num = cs.getInt(cs.getColumnIndexOrThrow("NUM"))
                        doc.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        doc.data = cs.getString(cs.getColumnIndexOrThrow("DATA"))
                        doc.smallText = cs.getString(cs.getColumnIndexOrThrow("SMALL_TEXT"))
                        doc.docType = cs.getString(cs.getColumnIndexOrThrow("DOC_TYPE"))
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 127", e)
                return null
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return doc
        }

        @SuppressLint("Range")
        fun getPicsById(context: Context, id: Int): List<SignClass> {
            val signs: MutableList<SignClass> = ArrayList()
            var cs: Cursor? = null
            var sign: SignClass
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                // Picks PIC_SIGNS rows linked to a document through fk_DOCS_ID, limited to INFO =
                // 1, with the Int id inserted as a quoted literal.
                cs = db.rawQuery("SELECT * FROM PIC_SIGNS WHERE fk_DOCS_ID = '$id' AND INFO = 1 ORDER BY NUM", arrayOf())
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        sign = SignClass()
                        sign.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        sign.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        sign.num = cs.getDouble(cs.getColumnIndexOrThrow("NUM"))
                        sign.data = cs.getString(cs.getColumnIndexOrThrow("DATA"))
                        sign.advancedText = cs.getString(cs.getColumnIndexOrThrow("ADVANCED_INFO"))
                        sign.signCollection = cs.getString(cs.getColumnIndexOrThrow("SIGN_COLLECTION"))
                        // infoText is read from INFO, the same column the query filtered on.
                        sign.infoText = cs.getString(cs.getColumnIndexOrThrow("INFO"))
                        // categoryId receives the document id here, not a sign category, so code
                        // reading categoryId from these objects gets the document key.
                        sign.categoryId = id
                        signs.add(sign)
                    } while (cs.moveToNext())
                }
                if (signs.size > 1) signs.sortBy { it.num }
            } catch (e: Exception) {
                Log.e("PDD", "#error 128", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return signs
        }


        fun getPenaltyByGroup(
            context: Context,
            isMain: Boolean,
            penaltyId: Int?
        ): MutableList<PenaltyClass> {

            // Lists one group of penalties: isMain selects IS_MAIN_PENALTY 1 or 0, and a null
            // penaltyId means every category, otherwise only rows with that
            // fk_PENALTY_CATEGORIES_ID.
            val penalty: MutableList<PenaltyClass> = mutableListOf()
            val db = DataSQLite(context).readableDatabase
            var cs: Cursor? = null

            try {
                var sql: String

                if (penaltyId == null) {
                    // Boolean isMain becomes the integer 1 or 0 inside the SQL, matching how
                    // IS_MAIN_PENALTY is stored.
                    sql =
                        "SELECT * FROM PENALTY_TABLE WHERE IS_MAIN_PENALTY = ${if (isMain) 1 else 0} ORDER BY NUM"
                    cs = db.rawQuery(sql, arrayOf())
                } else {
                    sql =
                        "SELECT * FROM PENALTY_TABLE WHERE IS_MAIN_PENALTY = ${if (isMain) 1 else 0} AND fk_PENALTY_CATEGORIES_ID = $penaltyId ORDER BY NUM"
                    cs = db.rawQuery(sql, arrayOf())
                }

                if ((cs != null) && (cs.count > 0)) {
                    cs.moveToFirst()
                    do {
                        val p = PenaltyClass()
                        p.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        p.fkCategoryId =
                            cs.getInt(cs.getColumnIndexOrThrow("fk_PENALTY_CATEGORIES_ID"))
                        p.guid = cs.getString(cs.getColumnIndexOrThrow("GUID"))
                        p.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        p.num = cs.getDouble(cs.getColumnIndexOrThrow("NUM"))
                        p.data = cs.getString(cs.getColumnIndexOrThrow("DATA"))
                        p.shortResult = cs.getString(cs.getColumnIndexOrThrow("SHORT_RESULT"))
                        p.fullResult = cs.getString(cs.getColumnIndexOrThrow("FULL_RESULT"))
                        // Any non-zero IS_MAIN_PENALTY counts as main.
                        p.isMain = (cs.getInt(cs.getColumnIndexOrThrow("IS_MAIN_PENALTY")) != 0)
                        p.itemType = cs.getString(cs.getColumnIndexOrThrow("ITEM_TYPE"))
                        p.lawData = cs.getString(cs.getColumnIndexOrThrow("LAW_DATA"))
                        // searchName and searchData start as copies of the displayed NAME and
                        // DATA.
                        p.searchName = p.name
                        p.searchData = p.data

                        penalty.add(p)
                    } while (cs.moveToNext())
                }


                // Favourite and note lists come from the user database and are read once, after
                // the reference cursor has been read.
                val guids: List<String> = getAllFavoritePenaltyGuids(context)
                val guidsWithNote = getAllGuidsWithNote(context, ProgramArticleEnum.PENALTY)

                var i = 1
                // ids are assigned before the category sort, so they record NUM order. Rows read
                // as (category 3, NUM 1) and (category 2, NUM 2) get ids 1 and 2; after sorting
                // the category 2 row comes first and still holds id 2.
                for (p in penalty) {
                    // избранное
                    p.isFavorite = guids.contains(p.guid)
                    // заметка
                    p.isNoteExist = guidsWithNote.contains(p.guid)
                    // порядок
                    p.ids = i++
                }

                // сортировка (необходима для укрупненных категорий)
                if (penalty.size > 1) {
                    // sortWith on a MutableList is stable, so within one category the NUM order
                    // from the query is kept.
                    penalty.sortWith(compareBy { it.fkCategoryId })
                }

            } catch (e: Exception) {
                Log.e("PDD", "#error 129", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }

            // On failure the partly filled list is returned, possibly without flags or the
            // category sort.
            return penalty
        }

        fun setFavoritePenalty(isFavorite: Boolean, context: Context, guid: String): Boolean {
            // Unlike the point and sign variants, TYPE is bound as a parameter too, so both values
            // in each statement are placeholders.
            val db = UserSQLite(context).writableDatabase
            try {
                if (isFavorite) {
                    db.execSQL(
                        "INSERT INTO CONTENTS (TYPE,GUID) VALUES (?,?)",
                        arrayOf(context.getString(R.string.FAVORITE_PENALTY), guid)
                    )
                } else {
                    db.execSQL(
                        "DELETE FROM CONTENTS WHERE TYPE = ? AND GUID = ?",
                        arrayOf(context.getString(R.string.FAVORITE_PENALTY), guid)
                    )
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 131", e)
                return false
            } finally {
                perfectCloseDb(db)
            }
            // Reached only when neither statement threw.
            return true
        }

        private fun getAllFavoritePenaltyGuids(context: Context): MutableList<String> {

            // Returns FAVORITE_PENALTY GUIDs in table order; used both for flagging lists and for
            // the IN clause of getAllFavoritePenalty.
            val guids = mutableListOf<String>()
            var cs: Cursor? = null

            val db = UserSQLite(context).readableDatabase

            try {
                val sql =
                    "SELECT GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.FAVORITE_PENALTY) + "'"
                cs = db.rawQuery(sql, arrayOf())

                if ((cs != null) && (cs.count > 0)) {
                    cs.moveToFirst()

                    do {
                        val guid = cs.getString(cs.getColumnIndexOrThrow("GUID"))
                        guids.add(guid)
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 132", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }

            return guids
        }

        fun getLastPenaltyDateChange(context: Context): String {
            // Penalty counterpart of getLastLawDateChange, reading PENALTY_INFO row 1; the marker
            // "#error 133" survives when there is no row, the value is NULL or formatting fails.
            var result = "#error 133"
            var cs: Cursor? = null
            val db = DataSQLite(context).readableDatabase
            try {
                cs = db.rawQuery(
                    "SELECT * FROM PENALTY_INFO WHERE _ID = 1",
                    arrayOf()
                )

                if ((cs != null) && (cs.count > 0)) {
                    cs.moveToFirst()
                    // The column index is looked up once and reused for the NULL check and the
                    // read.
                    val date = cs.getColumnIndexOrThrow("DATE_CHANGE")
                    if (!cs.isNull(date)) {
                        // Parsed with the SQLite pattern, then shown with the default-locale
                        // medium date style; an unparseable value makes format throw and the
                        // marker stays.
                        result = DateFormat
                            .getDateInstance()
                            .format(getDateFromSQLite(cs.getString(date)))
                    }
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 133", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return result
        }

        fun getPenaltyCategoryNameById(context: Context, penaltyCategoryId: Int?): String {

            var result =
                "#error 134" // значит, что не удалось получить название категории основания

            // A null id returns the marker without opening the database.
            if (penaltyCategoryId == null) {
                return result
            }

            val db = DataSQLite(context).readableDatabase
            var cs: Cursor? = null
            try {
                cs = db.rawQuery(
                    "SELECT NAME FROM PENALTY_CATEGORIES WHERE _ID = $penaltyCategoryId",
                    arrayOf()
                )

                // With no matching row the marker is returned as well, so callers see the same
                // string for a null id, an unknown id and a query failure.
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    result = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 134", e)
                return "#error 134"
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }

            return result
        }

        fun getAllPenaltyCategories(context: Context): MutableList<PenaltyCategoryClass> {
            val cc: MutableList<PenaltyCategoryClass> = mutableListOf()
            val db = DataSQLite(context).readableDatabase
            var cs: Cursor? = null
            try {
                // Category 1 is excluded from the query and re-added below as a synthetic entry;
                // the remaining categories are ordered alphabetically by NAME.
                cs = db.rawQuery(
                    "SELECT * FROM PENALTY_CATEGORIES WHERE _ID > 1 ORDER BY NAME ",
                    arrayOf()
                )
                if ((cs != null) && (cs.count > 0)) {
                    cs.moveToFirst()

                    do {
                        val c = PenaltyCategoryClass()
                        c.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        c.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        cc.add(c)
                    } while (cs.moveToNext())
                }
                // The synthetic entry with id 1 and the literal name "Все категории" is inserted
                // at index 0, so it always comes first. It is added even when the query returns no
                // rows, but not when the query throws, because this code sits inside the try.
                val c = PenaltyCategoryClass()
                c.id = 1
                c.name = "Все категории"
                cc.add(0, c)
            } catch (e: Exception) {
                Log.e("PDD", "#error 135", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }

            return cc
        }

        fun getAllFavoritePoints(context: Context): MutableList<PointClass> {

            // Both user-database lists are read before the reference database is opened.
            val guids = getAllFavoritePointGuids(context)
            val guidsWithNotes = getAllGuidsWithNote(context, ProgramArticleEnum.LAW)
            val favoritePoints = mutableListOf<PointClass>()
            val db = DataSQLite(context).readableDatabase
            var cs: Cursor? = null

            try {
                // The favourite GUIDs are spliced into an IN list by joining them with
                // quote-comma-quote inside outer quotes: GUIDs a and b give IN ('a','b'). Rows
                // come back in DOUBLE_NUM order, and ARTICLE_NAME here is "TEXT_NUM. NAME" of the
                // owning article.
                cs = db.rawQuery(
                    "SELECT _ID,GUID,fk_ARTICLES_ID,DOUBLE_NUM,TEXT_NUM,DATA,(SELECT TEXT_NUM || '. ' || NAME FROM LAW_ARTICLES WHERE _ID = LAW_POINTS.fk_ARTICLES_ID) as ARTICLE_NAME FROM LAW_POINTS WHERE GUID IN ('${
                        guids.joinToString(
                            separator = "','"
                        )
                    }') ORDER BY DOUBLE_NUM",
                    arrayOf()
                )

                if ((cs != null) && (cs.count > 0)) {
                    cs.moveToFirst()

                    do {
                        val point = PointClass(
                            cs.getInt(cs.getColumnIndexOrThrow("_ID")),
                            cs.getString(cs.getColumnIndexOrThrow("GUID")),
                            cs.getInt(cs.getColumnIndexOrThrow("fk_ARTICLES_ID")),
                            cs.getDouble(cs.getColumnIndexOrThrow("DOUBLE_NUM")),
                            if (cs.isNull(cs.getColumnIndexOrThrow("TEXT_NUM"))) "" else cs.getString(
                                cs.getColumnIndexOrThrow("TEXT_NUM")
                            ),
                            cs.getString(cs.getColumnIndexOrThrow("DATA")),
                            false
                        )
                        // These flags are set, not read: every favourite point is shown as
                        // non-empty, active and favourite, whatever IS_EMPTY and IS_ACTIVE say in
                        // the table.
                        point.isEmpty = false
                        point.isActive = true
                        point.articleName =
                            cs.getString(cs.getColumnIndexOrThrow("ARTICLE_NAME"))
                        point.isFavorite = true
                        favoritePoints.add(point)
                    } while (cs.moveToNext())
                }
                // ids run 1..n in the DOUBLE_NUM order of the query, and note flags use the list
                // read at the start of the method.
                var i = 1
                for (p in favoritePoints) {
                    p.ids = i++
                    p.isNoteExist = guidsWithNotes.contains(p.guid)
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 136", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }

            // A GUID stored as favourite but missing from LAW_POINTS produces no row, so the list
            // can be shorter than the favourite count.
            return favoritePoints
        }

        fun getFavoriteSign(context: Context): MutableList<SignClass> {

            // The favourite and note lists are read from the user database before the reference
            // database is opened.
            val guids = allFavoriteSigns(context)
            val guidsWithNotes = getAllGuidsWithNote(context, ProgramArticleEnum.SIGN)
            val signs = mutableListOf<SignClass>()
            val db = DataSQLite(context).readableDatabase

            var cs: Cursor? = null

            try {
                // Uses the same joined IN list as getAllFavoritePoints; ordering by category id
                // and then NUM groups favourites by category, and the category TYPE is fetched by
                // subquery as TYPE_CATEGORY.
                val sql =
                    "SELECT _ID,NAME,NUM,DATA,ADVANCED_INFO,SIGN_COLLECTION,INFO,SIGN_INFO,IS_ACTUAL,fk_SIGN_CATEGORIES_ID,(SELECT TYPE FROM SIGN_CATEGORIES WHERE _ID = SIGNS.fk_SIGN_CATEGORIES_ID) as TYPE_CATEGORY, GUID FROM SIGNS WHERE GUID IN ('${
                        guids.joinToString(
                            separator = "','"
                        )
                    }') ORDER BY fk_SIGN_CATEGORIES_ID,NUM"
                cs = db.rawQuery(sql, arrayOf())

                if ((cs != null) && (cs.count > 0)) {
                    cs.moveToFirst()
                    var i = 1
                    do {
                        val s = SignClass()
                        s.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        s.name = cs.getString(cs.getColumnIndexOrThrow("NAME"))
                        s.num = cs.getDouble(cs.getColumnIndexOrThrow("NUM"))
                        s.data = cs.getString(cs.getColumnIndexOrThrow("DATA"))
                        s.guid = cs.getString(cs.getColumnIndexOrThrow("GUID"))
                        s.advancedText = cs.getString(cs.getColumnIndexOrThrow("ADVANCED_INFO"))
                        s.signCollection = cs.getString(cs.getColumnIndexOrThrow("SIGN_COLLECTION"))
                        s.infoText = cs.getString(cs.getColumnIndexOrThrow("INFO"))
                        s.signInfoText = cs.getString(cs.getColumnIndexOrThrow("SIGN_INFO"))
                        // Unlike getSignsByCategoryId, IS_ACTUAL is not filtered, so a favourite
                        // that is no longer actual is still listed, with isActual false.
                        s.isActual = (cs.getInt(cs.getColumnIndexOrThrow("IS_ACTUAL"))) != 0
                        s.categoryId =
                            cs.getInt(cs.getColumnIndexOrThrow("fk_SIGN_CATEGORIES_ID"))
                        s.categoryType = cs.getString(cs.getColumnIndexOrThrow("TYPE_CATEGORY"))
                        // Search fields are snapshots taken after the name and advanced text are
                        // set, as in getSignsByCategoryId.
                        s.searchName = s.fullName
                        s.searchInfo = s.advancedText
                        s.isFavorite = true
                        s.isNoteExist = guidsWithNotes.contains(s.guid)
                        // определяем простой порядок
                        s.ids = i
                        signs.add(s)
                        // i is increased after the sign is added, so ids run 1..n in query order.
                        i++
                    } while (cs.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 138", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }

            return signs
        }

        // #PENALTY
        // getAllFavoritePenalty
        fun getAllFavoritePenalty(context: Context): MutableList<PenaltyClass> {
            // Favourite and note GUID lists are gathered before the reference database opens;
            // penalties come back in NUM order with ids 1..n and isFavorite set to true.
            val guidsList = getAllFavoritePenaltyGuids(context)
            val guidsWithNote = getAllGuidsWithNote(context, ProgramArticleEnum.PENALTY)

            val resultList = mutableListOf<PenaltyClass>()
            val dbDataSQLite = DataSQLite(context)
            val db = dbDataSQLite.readableDatabase
            var cursor: Cursor? = null
            try {
                // Same joined IN list technique as the other favourite readers; unlike
                // getPenaltyByGroup there is no regrouping by category afterwards.
                cursor = db.rawQuery("SELECT * FROM PENALTY_TABLE WHERE GUID IN ('" + guidsList.joinToString("','") + "') ORDER BY NUM", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    var ids = 1
                    do {
                        val pc = PenaltyClass()
                        pc.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        pc.fkCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow("fk_PENALTY_CATEGORIES_ID"))
                        pc.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        pc.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        pc.num = cursor.getDouble(cursor.getColumnIndexOrThrow("NUM"))
                        pc.data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                        pc.shortResult = cursor.getString(cursor.getColumnIndexOrThrow("SHORT_RESULT"))
                        pc.fullResult = cursor.getString(cursor.getColumnIndexOrThrow("FULL_RESULT"))
                        pc.isMain = cursor.getInt(cursor.getColumnIndexOrThrow("IS_MAIN_PENALTY")) != 0
                        pc.itemType = cursor.getString(cursor.getColumnIndexOrThrow("ITEM_TYPE"))
                        pc.lawData = cursor.getString(cursor.getColumnIndexOrThrow("LAW_DATA"))
                        pc.searchName = pc.name
                        pc.searchData = pc.data
                        pc.isFavorite = true
                        pc.isNoteExist = guidsWithNote.contains(pc.guid)
                        // ids are assigned while reading, so they follow the NUM order of the
                        // query.
                        pc.ids = ids++
                        resultList.add(pc)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 139", e)
            } finally {
                cursor?.close()
                perfectCloseDb(db)
            }

            return resultList
        }

        /**
         * Removes every FAVORITE_POINT row in one statement; other CONTENTS types, such as notes
         * and fixed sections, are untouched.
         */
        fun clearFavoritePoints(context: Context): Boolean {
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.writableDatabase

            var result = false
            try {
                db.execSQL("DELETE FROM CONTENTS WHERE " +
                        "TYPE = '" + context.getString(R.string.FAVORITE_POINT) + "'", arrayOf())
                // true means the statement ran, even if there was nothing to delete.
                result = true
            } catch (e: Exception) {
                Log.e("PDD", "#error 140", e)
            } finally {
                perfectCloseDb(db)
            }

            return result
        }

        /**
         * Same as clearFavoritePoints for the FAVORITE_SIGN type.
         */
        fun clearFavoriteSigns(context: Context): Boolean {
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.writableDatabase

            var result = false
            try {
                db.execSQL("DELETE FROM CONTENTS WHERE " +
                        "TYPE = '" + context.getString(R.string.FAVORITE_SIGN) + "'", arrayOf())
                result = true
            } catch (e: Exception) {
                Log.e("PDD", "#error 141", e)
            } finally {
                perfectCloseDb(db)
            }

            return result
        }

        /**
         * Same as clearFavoritePoints for the FAVORITE_PENALTY type.
         */
        fun clearFavoritePenalty(context: Context): Boolean {
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.writableDatabase

            var result = false
            try {
                db.execSQL("DELETE FROM CONTENTS WHERE " +
                        "TYPE = '" + context.getString(R.string.FAVORITE_PENALTY) + "'", arrayOf())
                result = true
            } catch (e: Exception) {
                Log.e("PDD", "#error 142", e)
            } finally {
                perfectCloseDb(db)
            }

            return result
        }

        // #SEARCH
        fun getSearchResult(context: Context, query: String, isTextSearch: Boolean): MutableList<SearchClass> {
            // resultList collects raw hits from all three tables in order: points, then signs,
            // then penalties; finalResultList receives the hits kept after counting in text mode,
            // or all of them in prefix mode.
            val resultList = mutableListOf<SearchClass>()
            val finalResultList = mutableListOf<SearchClass>()

            // Note GUIDs for all three kinds are read up front from the user database, so every
            // hit can be flagged without further queries.
            val guidsWithNoteTypeLaw = getAllGuidsWithNote(context, ProgramArticleEnum.LAW)
            val guidsWithNoteTypeSign = getAllGuidsWithNote(context, ProgramArticleEnum.SIGN)
            val guidsWithNoteTypePenalty = getAllGuidsWithNote(context, ProgramArticleEnum.PENALTY)

            val dbDataSQLite = DataSQLite(context)
            val db = dbDataSQLite.readableDatabase
            var cursor: Cursor? = null
            try {
                // Points only qualify when IS_EMPTY is 0 and IS_ACTIVE is 1; the article NAME is
                // attached as ARTICLE.
                var sql = "SELECT " +
                        "_ID," +
                        "GUID," +
                        "TEXT_NUM," +
                        "DATA," +
                        "(SELECT NAME FROM LAW_ARTICLES WHERE _ID = LAW_POINTS.fk_ARTICLES_ID) as ARTICLE " +
                        "FROM LAW_POINTS " +
                        "WHERE IS_EMPTY = 0 " +
                        "AND IS_ACTIVE = 1"

                // In prefix mode the number is matched from its start: query 1.2 becomes the
                // pattern 1.2%, matching TEXT_NUM values such as 1.2 and 1.20. A % or _ typed by
                // the user acts as a LIKE wildcard.
                if (!isTextSearch) {
                    sql += " AND TEXT_NUM LIKE ?"
                }

                // Text mode binds no argument and reads every qualifying row, leaving the matching
                // to the counting loop below.
                cursor = db.rawQuery(sql, if (isTextSearch) arrayOf<String>() else arrayOf(query + "%"))
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val sc = SearchClass()
                        sc.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        sc.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        sc.name = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))
                        sc.data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                        sc.articleName = cursor.getString(cursor.getColumnIndexOrThrow("ARTICLE"))
                        sc.type = ProgramArticleEnum.LAW
                        sc.isNoteExist = guidsWithNoteTypeLaw.contains(sc.guid)
                        // searchText keeps the original query on every hit.
                        sc.searchText = query
                        resultList.add(sc)
                    } while (cursor.moveToNext())
                }

                // Only actual signs are searched; the category TYPE is attached as SIGN_TYPE
                // through a correlated subquery.
                sql = "SELECT " +
                        "_ID," +
                        "GUID," +
                        "NAME," +
                        "DATA," +
                        "ADVANCED_INFO," +
                        "SIGN_COLLECTION," +
                        "(SELECT TYPE FROM SIGN_CATEGORIES WHERE _ID = SIGNS.fk_SIGN_CATEGORIES_ID) as SIGN_TYPE " +
                        "FROM SIGNS " +
                        "WHERE IS_ACTUAL = 1"

                if (!isTextSearch) {
                    sql += " AND NAME LIKE ?"
                }

                // The previous cursor is closed before the variable is reused, so only the last
                // cursor is left for the finally block.
                cursor?.close()
                cursor = db.rawQuery(sql, if (isTextSearch) arrayOf<String>() else arrayOf(query + "%"))
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val sc = SearchClass()
                        sc.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        sc.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        sc.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        sc.data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                        sc.advancedInfo = cursor.getString(cursor.getColumnIndexOrThrow("ADVANCED_INFO"))
                        sc.signCollection = cursor.getString(cursor.getColumnIndexOrThrow("SIGN_COLLECTION"))
                        sc.signType = cursor.getString(cursor.getColumnIndexOrThrow("SIGN_TYPE"))
                        sc.type = ProgramArticleEnum.SIGN
                        sc.isNoteExist = guidsWithNoteTypeSign.contains(sc.guid)
                        sc.searchText = query
                        resultList.add(sc)
                    } while (cursor.moveToNext())
                }

                // Penalties have no activity filter, so in text mode the whole PENALTY_TABLE is
                // read.
                sql = "SELECT * " +
                        "FROM PENALTY_TABLE"

                if (!isTextSearch) {
                    // This query has no other condition, so the prefix filter opens the WHERE
                    // clause here instead of adding AND.
                    sql += " WHERE NAME LIKE ?"
                }

                cursor?.close()
                cursor = db.rawQuery(sql, if (isTextSearch) arrayOf<String>() else arrayOf(query + "%"))
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val sc = SearchClass()
                        sc.id = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))
                        sc.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))
                        sc.name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))
                        sc.data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))
                        sc.fullPenalty = cursor.getString(cursor.getColumnIndexOrThrow("FULL_RESULT"))
                        sc.type = ProgramArticleEnum.PENALTY
                        sc.isNoteExist = guidsWithNoteTypePenalty.contains(sc.guid)
                        sc.searchText = query
                        resultList.add(sc)
                    } while (cursor.moveToNext())
                }

                // Text mode keeps a hit only when the query occurs at least once. Occurrences are
                // counted with StringUtils.countMatches against text lowercased with Locale.ROOT,
                // so the query must already be lowercase to match capitalised source text.
                if (isTextSearch) {
                    for (sr in resultList) {
                        when (sr.type) {
                            ProgramArticleEnum.LAW -> {
                                val outputSettings = Document.OutputSettings()
                                outputSettings.prettyPrint(false)
                                // Point DATA holds markup: Jsoup.clean with Whitelist.none strips
                                // every tag, and prettyPrint(false) stops jsoup from adding line
                                // breaks, so counting sees only the text. "<b>stop</b> stop"
                                // becomes "stop stop" and counts the query stop twice.
                                val cleanedData = Jsoup.clean(sr.data, "", Whitelist.none(), outputSettings)
                                val repeatCount = org.apache.commons.lang3.StringUtils.countMatches(cleanedData.lowercase(Locale.ROOT), query)
                                if (repeatCount > 0) {
                                    sr.repeatCount = repeatCount
                                    finalResultList.add(sr)
                                }
                            }
                            ProgramArticleEnum.SIGN -> {
                                // For signs, the name and DATA are joined with ". " before
                                // counting and ADVANCED_INFO is counted separately: name "stop",
                                // data "stop here" and no advanced info give "stop. stop here" and
                                // a count of 2.
                                val repeatCount = org.apache.commons.lang3.StringUtils.countMatches((sr.name + (if (sr.data == null) "" else ". " + sr.data)).lowercase(Locale.ROOT), query) +
                                        (if (sr.advancedInfo == null) 0 else org.apache.commons.lang3.StringUtils.countMatches(sr.advancedInfo?.lowercase(Locale.ROOT), query))
                                if (repeatCount > 0) {
                                    sr.repeatCount = repeatCount
                                    finalResultList.add(sr)
                                }
                            }
                            ProgramArticleEnum.PENALTY -> {
                                // The penalty count adds matches in NAME, in DATA when present and
                                // in FULL_RESULT.
                                val repeatCount = org.apache.commons.lang3.StringUtils.countMatches(sr.name.lowercase(Locale.ROOT), query) +
                                        (if (sr.data == null) 0 else org.apache.commons.lang3.StringUtils.countMatches(sr.data?.lowercase(Locale.ROOT), query)) +
                                        org.apache.commons.lang3.StringUtils.countMatches(sr.fullPenalty.lowercase(Locale.ROOT), query)
                                if (repeatCount > 0) {
                                    sr.repeatCount = repeatCount
                                    finalResultList.add(sr)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                } else {
                    // Prefix mode keeps every hit and does not set repeatCount.
                    finalResultList.addAll(resultList)
                }

                // Highest repeatCount first; sortByDescending is stable, so equal counts keep
                // points before signs before penalties, each in query order.
                if (finalResultList.size > 1) {
                    finalResultList.sortByDescending { it.repeatCount }
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 143", e)
            } finally {
                // Only the last cursor is still open here; the earlier ones were closed before
                // reassignment.
                cursor?.close()
                perfectCloseDb(db)
            }

            return finalResultList
        }

        // #GENERAL
        private fun isPenaltyFavorite(context: Context, guid: String): Boolean {
            // Used by getPenaltyByGuid: counts FAVORITE_PENALTY rows for the GUID, and any
            // positive count means favourite; a failed query answers false.
            var result = false
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS " +
                        "WHERE TYPE = '" + context.getString(R.string.FAVORITE_PENALTY) + "' " +
                        "AND GUID = ?", arrayOf(guid))

                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("CNT")) > 0) {
                        result = true
                    }
                }
            } catch (ex: Exception) {
                Log.e("PDD", "#error 144", ex)
            } finally {
                cursor?.close()
                perfectCloseDb(db)
            }
            return result
        }

        // Companion functions that read and write penalty, document, note and update records
        // in the SQLite databases.
        @SuppressLint("Recycle")
        fun getPenaltyByGuid(context: Context, guid: String): PenaltyClass? {
            // An unknown GUID still returns this object, holding only the favourite flag; a
            // failure of the penalty query returns null.
            val pc = PenaltyClass()
            var c: Cursor? = null

            val db = DataSQLite(context).readableDatabase

            try {
                c = db.rawQuery("SELECT * FROM PENALTY_TABLE WHERE GUID = ?", arrayOf(guid))
                if (c != null && c.count > 0) {
                    c.moveToFirst()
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
                        pc.searchName = pc.name
                        pc.searchData = pc.data
                    } while (c.moveToNext())
                }
                // The favourite check opens the user database while the reference handle is still
                // open. It uses the GUID argument, so it runs even when no penalty row matched.
                pc.isFavorite = isPenaltyFavorite(context, guid)
            } catch (e: Exception) {
                Log.e("PDD", "#error 145", e)
                return null
            } finally {
                c?.close()
                perfectCloseDb(db)
            }
            return pc
        }

        @SuppressLint("Recycle")
        fun getDocDataById(context: Context, id: Int): String? {
            // Returns only the DATA body of a document, or null when the id has no row or the
            // query fails.
            var data: String? = null
            var c: Cursor? = null

            val db = DataSQLite(context).readableDatabase

            try {
                // The Int id is inserted as a quoted literal, as in getPicsById.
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
            // Stays 0 when the query fails, so a read error looks like a record without notes.
            var count = 0
            var c: Cursor? = null

            val db = UserSQLite(context).readableDatabase

            try {
                // when is used as an expression here, so it must cover every ProgramArticleEnum
                // constant; adding a constant to the enum makes this code need a new branch.
                c = when (type) {
                    ProgramArticleEnum.LAW -> db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '${context.getString(R.string.POINT_NOTE)}' AND GUID = ?", arrayOf(guid))
                    ProgramArticleEnum.SIGN -> db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '${context.getString(R.string.SIGN_NOTE)}' AND GUID = ?", arrayOf(guid))
                    ProgramArticleEnum.PENALTY -> db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS WHERE TYPE = '${context.getString(R.string.PENALTY_NOTE)}' AND GUID = ?", arrayOf(guid))
                }
                // COUNT(*) yields a single row, so the loop reads the count exactly once.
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
                    // BLOB_PARAMETER holds the note date as yyyy-MM-dd HH:mm:ss text, whose fields
                    // run from year down to second, so descending text order lists the newest note
                    // first.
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
            // Returns the note texts only; ids and dates are not included.
            return result
        }

        fun saveNote(context: Context, text: String, type: ProgramArticleEnum, guid: String, date: Date?): Boolean {
            val db = UserSQLite(context).writableDatabase
            // A null date means the note is stamped with the current time.
            val dateAdd = if (date == null) Calendar.getInstance().time else date
            // dateAddString already carries its quotes, so it is concatenated into the VALUES list
            // without extra quoting.
            val dateAddString = convertDateForSQLite(dateAdd)
            return try {
                when (type) {
                    // The note text is spliced into the SQL after every single quote is doubled:
                    // it's becomes 'it''s', which SQLite stores as the original text. The GUID is
                    // bound as a parameter.
                    ProgramArticleEnum.LAW -> db.execSQL("INSERT INTO CONTENTS (TYPE,GUID,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.POINT_NOTE) + "',?,'" + text.replace("'", "''") + "'," + dateAddString + ")", arrayOf<String>(guid))
                    ProgramArticleEnum.SIGN -> db.execSQL("INSERT INTO CONTENTS (TYPE,GUID,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.SIGN_NOTE) + "',?,'" + text.replace("'", "''") + "'," + dateAddString + ")", arrayOf<String>(guid))
                    ProgramArticleEnum.PENALTY -> db.execSQL("INSERT INTO CONTENTS (TYPE,GUID,DATA,BLOB_PARAMETER) VALUES ('" + context.getString(R.string.PENALTY_NOTE) + "',?,'" + text.replace("'", "''") + "'," + dateAddString + ")", arrayOf<String>(guid))
                }
                // Value of the try expression; the finally block still closes the database before
                // it is returned.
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
            // Removes every note of the given kind for one GUID; global notes have their own TYPE
            // values and are not affected.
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

        fun getNotesForUndo(context: Context, type: ProgramArticleEnum, guid: String): MutableList<NoteClass> {
            val result = ArrayList<NoteClass>()
            var c: Cursor? = null

            val db = UserSQLite(context).readableDatabase

            try {
                when (type) {
                    // Full rows are read in _ID order, with BLOB_PARAMETER parsed back into a
                    // Date; text, GUID, date and kind are the same values saveNote accepts.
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
                        nc.dateAdd = getDateFromSQLite(c.getString(c.getColumnIndexOrThrow("BLOB_PARAMETER")))
                        // The kind comes from the argument, since every row returned already
                        // matched that kind's TYPE.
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
            // Returned as is when no CHANGES row matches, so callers get a blank UpdateClass
            // rather than null.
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
                        // An unparseable DATE_UPDATE becomes null rather than failing the whole
                        // read.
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


        fun getAllNotes(context: Context, pagerIndex: Int): MutableList<NoteClass>
        {
            // Builds the notes list for one tab: pagerIndex 0, 1 and 2 select point, sign and
            // penalty notes. Any other value runs no queries and leaves only the empty placeholder
            // row.
            val result = ArrayList<NoteClass>()
            var dbSqlite = UserSQLite(context)
            // The user database stays open for the whole method; the outer try only closes it,
            // while the inner try catches and logs.
            var db = dbSqlite.readableDatabase
            try {
                var cc: Cursor? = null
                try {

                    //Общие заметки -----==============================----------------------------
                    when (pagerIndex) {
                        0 -> {
                            cc = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.POINT_NOTE_GLOBAL) + "' ORDER BY BLOB_PARAMETER DESC",
                                    arrayOf())
                        }
                        1 -> {
                            cc = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.SIGN_NOTE_GLOBAL) + "' ORDER BY BLOB_PARAMETER DESC",
                                    arrayOf())
                        }
                        2 -> {
                            cc = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.PENALTY_NOTE_GLOBAL) + "' ORDER BY BLOB_PARAMETER DESC",
                                    arrayOf())
                        }
                    }
                    // A header row whose data is the literal "Общие заметки" is added only when at
                    // least one global note exists; header and notes carry isGlobal, which keeps
                    // them out of the heading matching below.
                    if (cc != null) {
                        if (cc.count > 0) {
                            var nc: NoteClass = NoteClass()
                            nc.isHead = true
                            nc.isGlobal = true
                            nc.data = "Общие заметки"
                            result.add(nc)
                            cc.moveToFirst()
                            do {
                                nc = NoteClass()
                                nc.id = cc.getInt(cc.getColumnIndexOrThrow("_ID"))
                                nc.data = cc.getString(cc.getColumnIndexOrThrow("DATA"))
                                //Чтобы адекватно отсортировать добавляем поле
                                nc.dateAdd = getDateFromSQLite(cc.getString(cc.getColumnIndexOrThrow("BLOB_PARAMETER")))
                                // originalData keeps the raw text while data and searchData get a
                                // bullet prefix: stored text Check lights becomes "• Check
                                // lights".
                                nc.originalData = nc.data
                                nc.data = "• " + nc.originalData
                                nc.searchData = nc.data
                                nc.isGlobal = true

                                result.add(nc)
                            } while (cc.moveToNext())
                        }
                    }
                    //-----------------------------===================================----------------------------

                    when (pagerIndex) {
                        // Regular notes of the same kind follow, newest first by their stored date
                        // text.
                        0 -> {
                            cc = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.POINT_NOTE) + "' ORDER BY BLOB_PARAMETER DESC",
                                    arrayOf())
                        }
                        1 -> {
                            cc = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.SIGN_NOTE) + "' ORDER BY BLOB_PARAMETER DESC",
                                    arrayOf())
                        }
                        2 -> {
                            cc = db.rawQuery("SELECT * FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.PENALTY_NOTE) + "' ORDER BY BLOB_PARAMETER DESC",
                                    arrayOf())
                        }
                    }
                    if (cc != null) {
                        if (cc.count > 0) {
                            cc.moveToFirst()
                            do {
                                val nc = NoteClass()
                                nc.id = cc.getInt(cc.getColumnIndexOrThrow("_ID"))
                                // Regular notes keep the GUID of their record; that GUID is how
                                // each is later paired with a heading.
                                nc.guid = cc.getString(cc.getColumnIndexOrThrow("GUID"))
                                nc.data = cc.getString(cc.getColumnIndexOrThrow("DATA"))
                                //Чтобы адекватно отсортировать добавляем поле
                                nc.dateAdd = getDateFromSQLite(cc.getString(cc.getColumnIndexOrThrow("BLOB_PARAMETER")))
                                nc.originalData = nc.data
                                nc.data = "• " + nc.originalData
                                nc.searchData = nc.data

                                result.add(nc)
                            } while (cc.moveToNext())
                        }
                    }

                    //Подготавливаем массив с GUID, чтобы потом получить у них заголовки для заметок фразираования
                    val arrayStrings = ArrayList<String>()
                    // DISTINCT GUIDs of this kind are collected so each referenced record's
                    // heading is fetched only once.
                    when (pagerIndex) {
                        0 -> {
                            cc = db.rawQuery("SELECT DISTINCT(GUID) as GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.POINT_NOTE) + "'",
                                    arrayOf())
                        }
                        1 -> {
                            cc = db.rawQuery("SELECT DISTINCT(GUID) as GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.SIGN_NOTE) + "'",
                                    arrayOf())
                        }
                        2 -> {
                            cc = db.rawQuery("SELECT DISTINCT(GUID) as GUID FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.PENALTY_NOTE) + "'",
                                    arrayOf())
                        }
                    }

                    if (cc != null) {
                        if (cc.count > 0) {
                            cc.moveToFirst()
                            do {
                                val guid = cc.getString(cc.getColumnIndexOrThrow("GUID"))
                                // A NULL GUID is skipped, since it could not be put into the IN
                                // list.
                                if (guid != null) {
                                    arrayStrings.add(guid)
                                }
                            } while (cc.moveToNext())
                        }
                    }

                    //Получаем заголовки заметок, GUID, тек. N или метку
                    if (arrayStrings.size > 0) {
                        //Тут же другая база
                        val arrayString = "'" + arrayStrings.joinToString("','") + "'"
                        // The GUIDs are pre-quoted into one string, such as 'a','b', because the
                        // heading lookup runs against the reference database and splices this text
                        // into an IN clause.
                        result.addAll(getAllNotesHeadByGuid(context, arrayString, pagerIndex))
                    }

                    //Отпиливаем заголовки заметок, которые не фразированы, а так же общее заметки, причем, кидаем их в отдельный массив, чтобы потом их крепить и все отсортировать
                    val notesGeneralHeads = ArrayList<NoteClass>()
                    // Picks the regular notes, neither heading nor global; the new list shares the
                    // same objects as result, so changes made through it appear in result too.
                    for (note in result) {
                        if (!note.isHead && !note.isGlobal) {
                            notesGeneralHeads.add(note)
                        }
                    }

                    //А теперь тут мы к каждой обычной заметке крепим заголовок
                    for (noteGeneralHead in notesGeneralHeads.toMutableList()) {
                        // Each regular note copies doubleNum, isMark and the heading text from the
                        // first heading with the same GUID. first throws when none matches, for
                        // example when the record is gone from the reference database, and the
                        // catch then returns the list without placeholder, sort or ids.
                        noteGeneralHead.doubleNum = result.first {subResult -> subResult.guid.equals(noteGeneralHead.guid) && subResult.isHead && !subResult.isGlobal}.doubleNum
                        noteGeneralHead.isMark = result.first {subResult -> subResult.guid.equals(noteGeneralHead.guid) && subResult.isHead && !subResult.isGlobal}.isMark
                        noteGeneralHead.noteHead = result.first {subResult -> subResult.guid.equals(noteGeneralHead.guid) && subResult.isHead && !subResult.isGlobal}.data
                    }

                    //Добавляем пустую заметку
                    val noteClass = NoteClass()
                    // One row with isEmpty set is appended on every pass that gets this far.
                    noteClass.isEmpty = true
                    result.add(noteClass)

                    //Сортируем
                    result.sortWith(NotesComparator())

                    // After NotesComparator decides the order, ids are the 0-based positions,
                    // unlike the 1-based ids elsewhere in this class.
                    for ((index, note) in result.withIndex()) {
                        note.ids = index
                    }

                } catch (e: Exception) {
                    Log.e("PDD", "#error 154", e)
                } finally {
                    cc?.close()
                }
            } finally {
                perfectCloseDb(db)
            }
            return result
        }

        private fun getAllNotesHeadByGuid(context: Context, arrayString: String, pagerIndex: Int): List<NoteClass>
        {
            // Turns record GUIDs into heading rows for the notes list by reading the reference
            // database; arrayString must already be a quoted, comma-separated list.
            val result = ArrayList<NoteClass>()

            var dbSqlite = DataSQLite(context)
            var db = dbSqlite.readableDatabase
            try {
                var cc: Cursor? = null
                try {
                    when (pagerIndex) {
                        0 -> {
                            cc = db.rawQuery("SELECT * FROM LAW_POINTS WHERE GUID IN (" + arrayString + ")",
                                    arrayOf())
                        }
                        1 -> {
                            // For signs only key columns are selected, plus the category TYPE as
                            // SIGN_TYPE, which decides isMark below.
                            cc = db.rawQuery("SELECT _ID,GUID,NAME,NUM,(SELECT TYPE FROM SIGN_CATEGORIES WHERE _ID = SIGNS.fk_SIGN_CATEGORIES_ID) AS SIGN_TYPE FROM SIGNS WHERE GUID IN (" + arrayString + ")", arrayOf())
                        }
                        2 -> {
                            cc = db.rawQuery("SELECT * FROM PENALTY_TABLE WHERE GUID IN (" + arrayString + ")",
                                    arrayOf())
                        }
                    }
                    if (cc != null) {
                        if (cc.count > 0) {
                            cc.moveToFirst()
                            do {
                                val noteClass = NoteClass()
                                noteClass.id = cc.getInt(cc.getColumnIndexOrThrow("_ID"))
                                noteClass.guid = cc.getString(cc.getColumnIndexOrThrow("GUID"))
                                // Point headings use TEXT_NUM and DOUBLE_NUM; sign and penalty
                                // headings use NAME and NUM.
                                if (pagerIndex == 0) {
                                    noteClass.data = cc.getString(cc.getColumnIndexOrThrow("TEXT_NUM"))
                                } else {
                                    noteClass.data = cc.getString(cc.getColumnIndexOrThrow("NAME"))
                                }

                                if (pagerIndex == 0) {
                                    noteClass.doubleNum = cc.getDouble(cc.getColumnIndexOrThrow("DOUBLE_NUM"))
                                } else {
                                    noteClass.doubleNum = cc.getDouble(cc.getColumnIndexOrThrow("NUM"))
                                }

                                if (pagerIndex == 1) {
                                    // isMark is set only on tab 1, when the category TYPE equals
                                    // the MARK_TYPE resource string.
                                    if (cc.getString(cc.getColumnIndexOrThrow("SIGN_TYPE")) == context.getString(R.string.MARK_TYPE)) {
                                        noteClass.isMark = true
                                    }
                                }

                                noteClass.isHead = true
                                // textNum keeps the bare number or name before the label prefix is
                                // added to data.
                                noteClass.textNum = noteClass.data

                                // The prefix depends on the tab and, for signs, on isMark:
                                // TEXT_NUM 2.1 on tab 0 gives data "Пункт 2.1" while textNum stays
                                // 2.1.
                                when (pagerIndex) {
                                    0 -> noteClass.data = "Пункт " + noteClass.data
                                    1 -> noteClass.data = if (noteClass.isMark) "Разметка " + noteClass.data else "Знак " + noteClass.data
                                    2 -> noteClass.data = "Статья " + noteClass.data
                                }

                                result.add(noteClass)
                            } while (cc.moveToNext())
                        }
                    }
                } catch (e: Exception) {
                    Log.e("PDD", "#error 155", e)
                } finally {
                    cc?.close()
                }
            } finally {
                perfectCloseDb(db)
            }
            return result
        }

        fun getPointByGuid(context: Context, guid: String): PointClass?
        {
            // Stays null unless a LAW_POINTS row has this GUID or when the query fails.
            var result: PointClass? = null
            var datasqlite = DataSQLite(context)
            var db = datasqlite.readableDatabase
            try {
                var cc: Cursor? = null
                try {
                    cc = db.rawQuery("SELECT * FROM LAW_POINTS WHERE GUID = ?",
                            arrayOf(guid))
                    if (cc != null) {
                        if (cc.count > 0) {
                            cc.moveToFirst()
                            do {
                                val id = cc.getInt(cc.getColumnIndexOrThrow("_ID"))
                                val pointGuid = cc.getString(cc.getColumnIndexOrThrow("GUID"))
                                val fk_articles_id = cc.getInt(cc.getColumnIndexOrThrow("fk_ARTICLES_ID"))
                                val double_num = cc.getDouble(cc.getColumnIndexOrThrow("DOUBLE_NUM"))
                                var text_num: String? = ""
                                // A NULL TEXT_NUM keeps the empty string, so text_num is never
                                // null when passed on.
                                if (!cc.isNull(cc.getColumnIndexOrThrow("TEXT_NUM"))) {
                                    text_num = cc.getString(cc.getColumnIndexOrThrow("TEXT_NUM"))
                                }
                                val data = cc.getString(cc.getColumnIndexOrThrow("DATA"))
                                result = PointClass(id, pointGuid, fk_articles_id, double_num, text_num!!, data, false)
                                result!!.isEmpty = cc.getInt(cc.getColumnIndexOrThrow("IS_EMPTY")) != 0
                                result!!.isActive = cc.getInt(cc.getColumnIndexOrThrow("IS_ACTIVE")) != 0
                                // isNoteExist is set to true without consulting the user database.
                                result!!.isNoteExist = true
                            } while (cc.moveToNext())
                        }
                    }
                } catch (e: Exception) {
                    Log.e("PDD", "#error 156", e)
                } finally {
                    cc?.close()
                }
            } finally {
                perfectCloseDb(db)
            }
            return result
        }

        fun deleteNote(context: Context, id: Int): Boolean
        {
            // Deletes one CONTENTS row by its _ID, whatever its TYPE; true means the statement
            // ran, even if no row had that id.
            var result = false
            var dbSqlite = UserSQLite(context)
            var db: SQLiteDatabase? = dbSqlite.writableDatabase
            try {
                db!!.execSQL("DELETE FROM CONTENTS WHERE _ID = " + id, arrayOf())
                result = true
            } catch (e: Exception) {
                Log.e("PDD", "#error 157", e)
            } finally {
                perfectCloseDb(db!!)
            }

            return result
        }

        fun deleteAllNotes(context: Context, pagerIndex: Int): Boolean
        {
            // Clears one tab's notes, both per-record and global types, for pagerIndex 0, 1 or 2;
            // any other index deletes nothing and still returns true.
            var result = true
            var dbSqlite = UserSQLite(context)
            var db: SQLiteDatabase? = dbSqlite.writableDatabase
            try {
                when (pagerIndex) {
                    0 -> {
                        db!!.execSQL("DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.POINT_NOTE) + "' OR TYPE = '" + context.getString(R.string.POINT_NOTE_GLOBAL) + "'",
                                arrayOf())
                    }
                    1 -> {
                        db!!.execSQL("DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.SIGN_NOTE) + "' OR TYPE = '" + context.getString(R.string.SIGN_NOTE_GLOBAL) + "'",
                                arrayOf())
                    }
                    2 -> {
                        db!!.execSQL("DELETE FROM CONTENTS WHERE TYPE = '" + context.getString(R.string.PENALTY_NOTE) + "' OR TYPE = '" + context.getString(R.string.PENALTY_NOTE_GLOBAL) + "'",
                                arrayOf())
                    }
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 158", e)
                result = false
            } finally {
                perfectCloseDb(db!!)
            }
            return result
        }

        fun updateNote(context: Context, id: Int, text: String, dateString: String): Boolean {
            val db = UserSQLite(context).writableDatabase
            try {
                // dateString is inserted unquoted, so it must already be an SQL literal such as
                // the output of convertDateForSQLite; the text gets the same quote doubling as
                // saveNote.
                db.execSQL("UPDATE CONTENTS SET DATA = '" + text.replace("'", "''") + "', BLOB_PARAMETER = " + dateString + " WHERE _ID = " + id, arrayOf<String>())
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 159", e)
                return false
            }
            finally {
                perfectCloseDb(db)
            }

            return true
        }

        // index selects the note type: 0 - point, 1 - sign, 2 - penalty
        fun saveGlobalNote(context: Context, text: String, index: Int, date: Date?): Boolean {
            val db = UserSQLite(context).writableDatabase
            // A null date falls back to the current time before conversion, so the stored value is
            // always a quoted timestamp.
            val dateValue = convertDateForSQLite(date ?: Calendar.getInstance().time)
            try {
                // The insert names no GUID column, so global notes are not tied to any record; an
                // index outside 0..2 inserts nothing and still returns true.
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
            // Stays null when CHANGES has no row 1, the value is blank, it does not parse, or the
            // query fails.
            var result: Date? = null

            val db = DataSQLite(context).readableDatabase

            var cursor: Cursor? = null
            try {
                cursor = db.rawQuery("SELECT DATE_UPDATE FROM CHANGES WHERE _ID = 1", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()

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
            // Returns every HTML_CHANGES row in table order, unsorted; each row becomes one
            // ChangeClass.
            val result = mutableListOf<ChangeClass>()

            val db = DataSQLite(context).readableDatabase

            var cursor: Cursor? = null
            try
            {
                cursor = db.rawQuery("SELECT * FROM HTML_CHANGES", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        val changeId: Int = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))

                        val changeGuid: String = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))

                        // NUM is read as an Int here, unlike the double NUM columns of the other
                        // tables.
                        val changeNum: Int = cursor.getInt(cursor.getColumnIndexOrThrow("NUM"))

                        val changeHead: String = cursor.getString(cursor.getColumnIndexOrThrow("HEAD"))

                        val changeData: String = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))

                        result.add(ChangeClass(changeId,changeGuid,changeNum,changeHead,changeData))

                    } while (cursor.moveToNext())
                }
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 162", e)
            }
            finally {
                cursor?.close()
                perfectCloseDb(db)
            }

            return result
        }

        fun getOsagoContents(context: Context): MutableList<OsagoClass> {
            // Active LAW_OSAGO sections in DOUBLE_NUM order; DATA is not read here, so the
            // five-argument OsagoClass constructor is used.
            val result = mutableListOf<OsagoClass>()

            val db = DataSQLite(context).readableDatabase

            var cursor: Cursor? = null
            try
            {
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
                // IS_ACTIVE = 1 is required here too, so an inactive section's GUID returns null
                // just like an unknown one.
                cursor = db.rawQuery("SELECT * FROM LAW_OSAGO WHERE IS_ACTIVE = 1 AND GUID = ?", arrayOf(guid))
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()

                    val contentId: Int = cursor.getInt(cursor.getColumnIndexOrThrow("_ID"))

                    val contentGuid: String = cursor.getString(cursor.getColumnIndexOrThrow("GUID"))

                    val contentName: String = cursor.getString(cursor.getColumnIndexOrThrow("NAME"))

                    val contentNum: Double = cursor.getDouble(cursor.getColumnIndexOrThrow("DOUBLE_NUM"))
                    val contentTextNum: String = cursor.getString(cursor.getColumnIndexOrThrow("TEXT_NUM"))

                    val contentData: String = cursor.getString(cursor.getColumnIndexOrThrow("DATA"))

                    // Only the first matching row is used, and returning from inside try still
                    // runs finally, which closes cursor and database.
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

            // Reached when no active row matched or the query threw.
            return null
        }

        fun phantomCreateDb(context: Context) {
            // Opens the reference and then the user database and reads one table from each,
            // discarding the rows; the only effect is that both databases get opened and queried
            // once.
            var db = DataSQLite(context).readableDatabase
            try
            {
                val cursor = db.rawQuery("SELECT * FROM LAW_INFO", arrayOf())
                // The cursor is closed right away, since nothing is read from it.
                cursor?.close()
            }
            catch (e: Exception) {
                Log.e("PDD", "#error 163_1", e)
            }
            finally {
                perfectCloseDb(db)
            }

            // The variable is reused for the user database only after the first handle has been
            // closed in the finally above.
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

