package ru.valretix.pdd.services

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.util.Locale
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.classes.SearchClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum

@Suppress("unused")
class DBServiceClass {

    companion object {
        // #PENALTY
        // getAllFavoritePenalty
        fun getAllFavoritePenalty(context: Context): List<PenaltyClass> {
            // Favorites and notes live in the user database and penalty rows in the data database,
            // so they are looked up first and matched in memory.
            val guidsList = getAllFavoritePenaltyGuids(context)
            val guidsWithNote = getAllGuidsWithNote(context, ProgramArticleEnum.PENALTY)

            val resultList = mutableListOf<PenaltyClass>()
            val dbDataSQLite = DataSQLite(context)
            val db = dbDataSQLite.readableDatabase
            var cursor: Cursor? = null
            try {
                // NUM is read as a double, so ordering follows its numeric value and decides the
                // ids numbering below.
                cursor = db.rawQuery("SELECT * FROM PENALTY_TABLE WHERE GUID IN ('" + guidsList.joinToString("','") + "') ORDER BY NUM", arrayOf())
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    // ids is a 1-based position in NUM order, e.g. three favorites get 1, 2, 3,
                    // unlike the database _ID.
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
                        pc.main = cursor.getInt(cursor.getColumnIndexOrThrow("IS_MAIN_PENALTY")) != 0
                        pc.itemType = cursor.getString(cursor.getColumnIndexOrThrow("ITEM_TYPE"))
                        pc.lawData = cursor.getString(cursor.getColumnIndexOrThrow("LAW_DATA"))
                        // The search fields start as copies of name and data.
                        pc.searchName = pc.name
                        pc.searchData = pc.data
                        // Every row was selected by a favorite GUID, so the flag is set without a
                        // second lookup.
                        pc.favorite = true
                        pc.noteExist = guidsWithNote.contains(pc.guid)
                        pc.ids = ids++
                        resultList.add(pc)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 139", e)
            } finally {
                // The cursor is closed before the database it came from.
                cursor?.close()
                perfectCloseDb(db)
            }

            return resultList
        }

        fun clearFavoritePoints(context: Context): Boolean {
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.writableDatabase

            var result = false
            try {
                // Deletes every favorite point at once. Zero matching rows still counts as
                // success.
                db.execSQL("DELETE FROM CONTENTS WHERE " +
                        "TYPE = '" + context.getString(R.string.FAVORITE_POINT) + "'", arrayOf())
                // True only means execSQL did not throw.
                result = true
            } catch (e: Exception) {
                Log.e("PDD", "#error 140", e)
            } finally {
                perfectCloseDb(db)
            }

            return result
        }

        fun clearFavoriteSigns(context: Context): Boolean {
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.writableDatabase

            var result = false
            try {
                // Same pattern for signs. Only rows of this TYPE are removed.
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

        fun clearFavoritePenalty(context: Context): Boolean {
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.writableDatabase

            var result = false
            try {
                // Same pattern for penalties. Only rows of this TYPE are removed.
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
        fun getSearchResult(context: Context, query: String, isTextSearch: Boolean): List<SearchClass> {
            val resultList = mutableListOf<SearchClass>()
            val finalResultList = mutableListOf<SearchClass>()

            // Note GUIDs are read per type before the data database is opened, so each result can
            // be flagged in memory.
            val guidsWithNoteTypeLaw = getAllGuidsWithNote(context, ProgramArticleEnum.LAW)
            val guidsWithNoteTypeSign = getAllGuidsWithNote(context, ProgramArticleEnum.SIGN)
            val guidsWithNoteTypePenalty = getAllGuidsWithNote(context, ProgramArticleEnum.PENALTY)

            val dbDataSQLite = DataSQLite(context)
            val db = dbDataSQLite.readableDatabase
            var cursor: Cursor? = null
            try {
                var sql = "SELECT " +
                        "_ID," +
                        "GUID," +
                        "TEXT_NUM," +
                        "DATA," +
                        "(SELECT NAME FROM LAW_ARTICLES WHERE _ID = LAW_POINTS.fk_ARTICLES_ID) as ARTICLE " +
                        "FROM LAW_POINTS " +
                        "WHERE IS_EMPTY = 0 " +
                        "AND IS_ACTIVE = 1"

                // Number search matches query as a prefix through a bound argument. Text search
                // loads every active row and filters below.
                if (!isTextSearch) {
                    sql += " AND TEXT_NUM LIKE ?"
                }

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
                        sc.noteExist = guidsWithNoteTypeLaw.contains(sc.guid)
                        sc.searchText = query
                        resultList.add(sc)
                    } while (cursor.moveToNext())
                }

                // Results are appended in the order law points, signs, penalties.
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

                // The previous cursor is closed before the variable is reused, otherwise it would
                // stay open until the finally block.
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
                        sc.noteExist = guidsWithNoteTypeSign.contains(sc.guid)
                        sc.searchText = query
                        resultList.add(sc)
                    } while (cursor.moveToNext())
                }

                sql = "SELECT * " +
                        "FROM PENALTY_TABLE"

                if (!isTextSearch) {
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
                        sc.noteExist = guidsWithNoteTypePenalty.contains(sc.guid)
                        sc.searchText = query
                        resultList.add(sc)
                    } while (cursor.moveToNext())
                }

                // Only the text is lowercased with Locale.ROOT, so countMatches finds the query
                // only when it is already in lowercase.
                if (isTextSearch) {
                    for (sr in resultList) {
                        when (sr.type) {
                            ProgramArticleEnum.LAW -> {
                                // prettyPrint(false) keeps Jsoup from adding line breaks and
                                // indentation to the cleaned text.
                                val outputSettings = Document.OutputSettings()
                                outputSettings.prettyPrint(false)
                                // Whitelist.none() strips all tags, so markup and attribute text
                                // are not counted as matches.
                                val cleanedData = Jsoup.clean(sr.data, "", Whitelist.none(), outputSettings)
                                val repeatCount = org.apache.commons.lang3.StringUtils.countMatches(cleanedData.lowercase(Locale.ROOT), query)
                                if (repeatCount > 0) {
                                    sr.repeatCount = repeatCount
                                    finalResultList.add(sr)
                                }
                            }
                            ProgramArticleEnum.SIGN -> {
                                // Name and data are joined with ". " and advanced info is counted
                                // on its own. E.g. name "stop", data "stop here" and query "stop"
                                // give 2, plus any hits in advanced info.
                                val repeatCount = org.apache.commons.lang3.StringUtils.countMatches((sr.name + (if (sr.data == null) "" else ". " + sr.data)).lowercase(Locale.ROOT), query) +
                                        (if (sr.advancedInfo == null) 0 else org.apache.commons.lang3.StringUtils.countMatches(sr.advancedInfo?.lowercase(Locale.ROOT), query))
                                if (repeatCount > 0) {
                                    sr.repeatCount = repeatCount
                                    finalResultList.add(sr)
                                }
                            }
                            ProgramArticleEnum.PENALTY -> {
                                // The total is the sum of hits in name, data and full result. E.g.
                                // 1 + 0 + 2 gives repeatCount 3.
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
                    // Number search keeps every row unfiltered, and repeatCount is not set for
                    // them here.
                    finalResultList.addAll(resultList)
                }

                if (finalResultList.size > 1) {
                    // The sort is stable, so items with equal counts keep the law, sign, penalty
                    // order.
                    finalResultList.sortByDescending { it.repeatCount }
                }
            } catch (e: Exception) {
                Log.e("PDD", "#error 143", e)
            } finally {
                cursor?.close()
                perfectCloseDb(db)
            }

            return finalResultList
        }

        // #GENERAL
        private fun isPenaltyFavorite(context: Context, guid: String): Boolean {
            var result = false
            val dbUserSQLite = UserSQLite(context)
            val db = dbUserSQLite.readableDatabase
            var cursor: Cursor? = null
            try {
                // The type is inserted into the SQL text and the GUID is bound as an argument.
                // COUNT(*) always returns exactly one row.
                cursor = db.rawQuery("SELECT COUNT(*) as CNT FROM CONTENTS " +
                        "WHERE TYPE = '" + context.getString(R.string.FAVORITE_PENALTY) + "' " +
                        "AND GUID = ?", arrayOf(guid))

                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    // Any count above zero means the penalty is a favorite, so duplicate entries
                    // make no difference.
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
    }
}
