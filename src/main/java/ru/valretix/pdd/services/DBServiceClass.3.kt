package ru.valretix.pdd.services

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.CodeClass
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.DocClass
import ru.valretix.pdd.classes.SignClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite
import ru.valretix.pdd.enums.ProgramArticleEnum

// Reads signs, sign notes, punkts, codes, documents and pictures from the local databases.
class DBServiceClass {
    /**
     * Every method opens its own helper and database and closes the cursor and database in
     * finally, so a call never leaves a connection open. A missing column makes
     * getColumnIndexOrThrow throw, which the catch logs, and the method returns whatever it had
     * built by then.
     */
    companion object {
        @SuppressLint("Range")
        fun getSignContentByGuid(context: Context, guid: String?): ContentClass? {
            // A null guid gives null, but a guid with no matching row gives an empty ContentClass,
            // so callers must tell the two apart.
            if (guid == null) return null
            var cs: Cursor? = null
            val cc = ContentClass()
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                cs = db.rawQuery("SELECT * FROM SIGN_CATEGORIES WHERE GUID = ?", arrayOf(guid))
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    // Each row overwrites the same object, so with duplicate GUIDs the last row
                    // returned wins.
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
            // The caller gets "" for a null type, for no matching row and for a query error alike.
            if (type == null) return ""
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            var result = ""
            try {
                cs = db.rawQuery("SELECT * FROM SIGN_INFO WHERE SIGN_TYPE = ?", arrayOf(type))
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    // Only the DATA of the last matching row is kept.
                    do {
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
        fun getSignsByCategoryId(context: Context, id: Int, type: String): List<SignClass> {
            val signs: MutableList<SignClass> = ArrayList()
            var cs: Cursor? = null
            var sign: SignClass
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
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
                        sign.infoText = cs.getString(cs.getColumnIndexOrThrow("INFO"))
                        sign.signInfoText = cs.getString(cs.getColumnIndexOrThrow("SIGN_INFO"))
                        sign.categoryId = id
                        sign.categoryType = type
                        sign.searchName = sign.fullName
                        sign.searchInfo = sign.advancedText
                        signs.add(sign)
                    } while (cs.moveToNext())
                }
                // Both lookups run after the cursor loop so flags are set once per list.
                // allFavoriteSigns catches its own errors and returns an empty or partial list,
                // which simply leaves signs unmarked.
                val favoriteSigns = allFavoriteSigns(context)
                val guidsWithNote = getAllGuidsWithNote(context, ProgramArticleEnum.SIGN)
                for (s in signs) {
                    // Membership is checked by GUID, so a null GUID matches only if a null was
                    // also collected.
                    s.favorite = s.guid in favoriteSigns
                    s.noteExist = s.guid in guidsWithNote
                }
                // Re-sorts by the Double value of NUM so the order is numeric whatever the column
                // holds. sortBy is stable, so equal numbers keep the SQL order.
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
            val guids: MutableList<String> = ArrayList()
            var cs: Cursor? = null
            val usersDataSQLite = UserSQLite(context)
            val db: SQLiteDatabase = usersDataSQLite.readableDatabase
            try {
                // Favorites live in the user database, not the content database, so they are
                // matched by GUID rather than joined.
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
                // ARTICLE_NAME comes from a correlated subquery, so a point whose article row is
                // absent still loads, with a null name.
                cs = db.rawQuery("SELECT _ID, GUID, TEXT_NUM, DATA, (SELECT NAME FROM LAW_ARTICLES WHERE _ID = LAW_POINTS.fk_ARTICLES_ID) as ARTICLE_NAME FROM LAW_POINTS WHERE TEXT_NUM = ?", arrayOf(num))
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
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
            // Null means no point with this TEXT_NUM or a failed query. With several matches the
            // last one is returned.
            return pc
        }

        @SuppressLint("Range")
        fun getAllCodes(context: Context): List<CodeClass> {
            val codes: MutableList<CodeClass> = ArrayList()
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
                // There is no ORDER BY, so the list order is whatever SQLite returns.
                cs = db.rawQuery("SELECT * FROM CODE_REGIONS", arrayOf())
                if (cs != null && cs.count > 0) {
                    cs.moveToFirst()
                    do {
                        val regionClass = CodeClass()
                        regionClass.id = cs.getInt(cs.getColumnIndexOrThrow("_ID"))
                        regionClass.code = cs.getString(cs.getColumnIndexOrThrow("CODES"))
                        regionClass.region = cs.getString(cs.getColumnIndexOrThrow("REGION"))
                        // The search fields start as copies of the display values so filtering can
                        // work on them separately.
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
        fun getAllDocs(context: Context): List<DocClass> {
            val docs: MutableList<DocClass> = ArrayList()
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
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
            // Id 0 is treated as no document and skips the database entirely.
            if (materialId == 0) return null
            var cs: Cursor? = null
            val dataSQLite = DataSQLite(context)
            val doc = DocClass()
            val db: SQLiteDatabase = dataSQLite.readableDatabase
            try {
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
                // An error gives null even though finally still closes the cursor and database. A
                // missing row instead gives an empty DocClass.
                return null
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            // Unlike getAllDocs, this also fills DATA, so the full text is loaded only for a
            // single document.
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
                // The id is a document id (fk_DOCS_ID), so these rows come from PIC_SIGNS, not
                // from a sign category.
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
                        sign.infoText = cs.getString(cs.getColumnIndexOrThrow("INFO"))
                        // categoryId here holds the document id passed in. GUID, favorite and note
                        // flags are not filled for these rows.
                        sign.categoryId = id
                        signs.add(sign)
                    } while (cs.moveToNext())
                }
                // Same numeric re-sort as for category signs. Ties keep the SQL order.
                if (signs.size > 1) signs.sortBy { it.num }
            } catch (e: Exception) {
                Log.e("PDD", "#error 128", e)
            } finally {
                cs?.close()
                perfectCloseDb(db)
            }
            return signs
        }

    }
}
