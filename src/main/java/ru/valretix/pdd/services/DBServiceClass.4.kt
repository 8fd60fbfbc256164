package ru.valretix.pdd.services

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.text.DateFormat
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PenaltyCategoryClass
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.classes.SignClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum

class DBServiceClass {
    companion object {
        /**
         * Loads penalties with the given main flag, optionally limited to one category. The result
         * is ordered by category and then by NUM.
         */
        fun getPenaltyByGroup(
            context: Context,
            isMain: Boolean,
            penaltyId: Int?
        ): MutableList<PenaltyClass> {

            val penalty: MutableList<PenaltyClass> = mutableListOf()
            val db = DataSQLite(context).readableDatabase
            var cs: Cursor? = null

            try {
                var sql: String

                // A null penaltyId means no category filter, so every penalty with the given main
                // flag is returned.
                if (penaltyId == null) {
                    sql =
                        "SELECT * FROM PENALTY_TABLE WHERE IS_MAIN_PENALTY = ${if (isMain) 1 else 0} ORDER BY NUM"
                    cs = db.rawQuery(sql, arrayOf())
                } else {
                    sql =
                        "SELECT * FROM PENALTY_TABLE WHERE IS_MAIN_PENALTY = ${if (isMain) 1 else 0} AND fk_PENALTY_CATEGORIES_ID = $penaltyId ORDER BY NUM"
                    cs = db.rawQuery(sql, arrayOf())
                }

                // The count check comes before moveToFirst because the do-while reads a row before
                // testing for more.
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
                        // Any nonzero value counts as a main penalty.
                        p.isMain = (cs.getInt(cs.getColumnIndexOrThrow("IS_MAIN_PENALTY")) != 0)
                        p.itemType = cs.getString(cs.getColumnIndexOrThrow("ITEM_TYPE"))
                        p.lawData = cs.getString(cs.getColumnIndexOrThrow("LAW_DATA"))
                        // Search fields start as copies of the displayed text.
                        p.searchName = p.name
                        p.searchData = p.data

                        penalty.add(p)
                    } while (cs.moveToNext())
                }


                // Favorites and notes are read from the user database, which is opened separately,
                // so they are matched here by GUID instead of inside the query.
                val guids: List<String> = getAllFavoritePenaltyGuids(context)
                val guidsWithNote = getAllGuidsWithNote(context, ProgramArticleEnum.PENALTY)

                // Ids are assigned before the category sort, so they count from 1 in NUM order,
                // not in the final list order.
                var i = 1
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
                    // The sort is stable, so rows keep their NUM order within each category. The
                    // ids given above still show the NUM rank. For example, rows A (category 5), B
                    // (3) and C (5) get ids 1, 2 and 3, and come out as B(2), A(1), C(3).
                    penalty.sortWith(compareBy { it.fkCategoryId })
                }

            } catch (e: Exception) {
                // On failure, rows read before the exception stay in the list and are still
                // returned. Favorite, note and order flags may be left unset.
                Log.e("PDD", "#error 129", e)
            } finally {
                // The cursor is closed before the database that owns it.
                cs?.close()
                perfectCloseDb(db)
            }

            return penalty
        }

        /**
         * Adds or removes a favorite row keyed by TYPE and GUID. Returns false only when the
         * statement throws. A delete that matches nothing still returns true.
         */
        fun setFavoritePenalty(isFavorite: Boolean, context: Context, guid: String): Boolean {
            val db = UserSQLite(context).writableDatabase
            try {
                if (isFavorite) {
                    db.execSQL(
                        "INSERT INTO CONTENTS (TYPE,GUID) VALUES (?,?)",
                        arrayOf(context.getString(R.string.FAVORITE_PENALTY), guid)
                    )
                } else {
                    // Every row with this TYPE and GUID is removed, including repeats.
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
            return true
        }

        private fun getAllFavoritePenaltyGuids(context: Context): MutableList<String> {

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
            // This text is returned when the row is missing, DATE_CHANGE is null, or reading or
            // formatting fails.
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
                    val date = cs.getColumnIndexOrThrow("DATE_CHANGE")
                    if (!cs.isNull(date)) {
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

            // Callers get this marker text instead of null when there is no id, no matching row,
            // or an error.
            var result =
                "#error 134" // значит, что не удалось получить название категории основания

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
                // Rows are sorted by name only; the synthetic entry is placed at the front
                // afterwards.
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
                // The synthetic "all categories" entry always goes first with id 1, even when the
                // query returns no rows. The query skips _ID 1, so the entry is not listed twice.
                // If the query throws, this entry is not added.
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

        /**
         * Returns the favorite law points in DOUBLE_NUM order, each with a 1-based ids value and
         * its note flag.
         */
        fun getAllFavoritePoints(context: Context): List<PointClass> {

            val guids = getAllFavoritePointGuids(context)
            val guidsWithNotes = getAllGuidsWithNote(context, ProgramArticleEnum.LAW)
            val favoritePoints = mutableListOf<PointClass>()
            val db = DataSQLite(context).readableDatabase
            var cs: Cursor? = null

            try {
                // GUIDs are placed as quoted literals in the IN list, so only points whose GUID is
                // stored as a favorite are returned.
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
                        // Every row came from the favorites list, so each point is marked favorite
                        // and active.
                        point.isEmpty = false
                        point.isActive = true
                        point.articleName =
                            cs.getString(cs.getColumnIndexOrThrow("ARTICLE_NAME"))
                        point.isFavorite = true
                        favoritePoints.add(point)
                    } while (cs.moveToNext())
                }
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

            return favoritePoints
        }

        /**
         * Returns the favorite signs ordered by category id and then by NUM, numbered from 1 in
         * that order.
         */
        fun getFavoriteSign(context: Context): MutableList<SignClass> {

            val guids = getAllFavoriteSigns(context)
            val guidsWithNotes = getAllGuidsWithNote(context, ProgramArticleEnum.SIGN)
            val signs = mutableListOf<SignClass>()
            val db = DataSQLite(context).readableDatabase

            var cs: Cursor? = null

            try {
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
                        s.isActual = (cs.getInt(cs.getColumnIndexOrThrow("IS_ACTUAL"))) != 0
                        s.categoryId =
                            cs.getInt(cs.getColumnIndexOrThrow("fk_SIGN_CATEGORIES_ID"))
                        // TYPE_CATEGORY comes from a subquery on SIGN_CATEGORIES. It reads a
                        // single value per sign, so no extra rows appear.
                        s.categoryType = cs.getString(cs.getColumnIndexOrThrow("TYPE_CATEGORY"))
                        s.searchName = s.fullName
                        s.searchInfo = s.advancedText
                        s.isFavorite = true
                        // Notes are matched by GUID against the note list for the SIGN article
                        // type.
                        s.isNoteExist = guidsWithNotes.contains(s.guid)
                        // определяем простой порядок
                        s.ids = i
                        signs.add(s)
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
    }
}
