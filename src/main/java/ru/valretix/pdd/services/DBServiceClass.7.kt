package ru.valretix.pdd.services

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.classes.NotesComparator
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.dbservices.DataSQLite
import ru.valretix.pdd.dbservices.UserSQLite

class DBServiceClass {
    companion object {
        fun getAllNotes(context: Context, pagerIndex: Int): List<NoteClass>
        {
            val result = ArrayList<NoteClass>()
            var dbSqlite = UserSQLite(context)
            var db = dbSqlite.readableDatabase
            try {
                var cc: Cursor? = null
                try {

                    //Общие заметки -----==============================----------------------------
                    when (pagerIndex) {
                        // pagerIndex 0 is points, 1 is signs and 2 is penalties. Any other value
                        // leaves cc null, so every block is skipped and the result holds only the
                        // empty note.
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
                    if (cc != null) {
                        if (cc.count > 0) {
                            // The header row is added only when at least one global note exists
                            // for this tab.
                            var nc: NoteClass = NoteClass()
                            nc.isHead = true
                            nc.isGlobal = true
                            nc.data = "Общие заметки"
                            result.add(nc)
                            cc.moveToFirst()
                            do {
                                nc = NoteClass()
                                // Global notes never read GUID, so they cannot be linked to a
                                // head.
                                nc.id = cc.getInt(cc.getColumnIndexOrThrow("_ID"))
                                nc.data = cc.getString(cc.getColumnIndexOrThrow("DATA"))
                                //Чтобы адекватно отсортировать добавляем поле
                                nc.dateAdd = getDateFromSQLite(cc.getString(cc.getColumnIndexOrThrow("BLOB_PARAMETER")))
                                // originalData keeps the raw text, while data and searchData carry
                                // the "• " prefix used for display and search.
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
                    when (pagerIndex) {
                        0 -> {
                            // DISTINCT makes each head get looked up once, however many notes
                            // share its GUID.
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
                                // Rows with a NULL GUID are dropped so they do not end up in the
                                // IN list.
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
                        // Heads are read from DataSQLite, not UserSQLite, so they cannot be joined
                        // to CONTENTS in one query.
                        result.addAll(getAllNotesHeadByGuid(context, arrayString, pagerIndex))
                    }

                    //Отпиливаем заголовки заметок, которые не фразированы, а так же общее заметки, причем, кидаем их в отдельный массив, чтобы потом их крепить и все отсортировать
                    val notesGeneralHeads = ArrayList<NoteClass>()
                    // Only regular notes from the second query get through here. Global notes and
                    // the global header set isGlobal, and heads set isHead.
                    for (note in result) {
                        if (!note.isHead && !note.isGlobal) {
                            notesGeneralHeads.add(note)
                        }
                    }

                    //А теперь тут мы к каждой обычной заметке крепим заголовок
                    for (noteGeneralHead in notesGeneralHeads.toMutableList()) {
                        // If any regular note has a GUID with no matching head, first() throws.
                        // The outer catch then returns a partial list that is unsorted, has no
                        // empty note and has no ids set. The !isGlobal check keeps the "Общие
                        // заметки" header from matching.
                        noteGeneralHead.doubleNum = result.first {subResult -> subResult.guid.equals(noteGeneralHead.guid) && subResult.isHead && !subResult.isGlobal}.doubleNum
                        noteGeneralHead.isMark = result.first {subResult -> subResult.guid.equals(noteGeneralHead.guid) && subResult.isHead && !subResult.isGlobal}.isMark
                        noteGeneralHead.noteHead = result.first {subResult -> subResult.guid.equals(noteGeneralHead.guid) && subResult.isHead && !subResult.isGlobal}.data
                    }

                    //Добавляем пустую заметку
                    val noteClass = NoteClass()
                    // The empty note goes in before sorting, so NotesComparator decides where it
                    // lands.
                    noteClass.isEmpty = true
                    result.add(noteClass)

                    //Сортируем
                    result.sortWith(NotesComparator())

                    // Ids are assigned after sorting, so each note's ids is its display position,
                    // 0 to size-1. On an exception before this point, ids stay unassigned.
                    for ((ids1, note) in result.withIndex()) {
                        note.ids = ids1
                    }

                } catch (e: Exception) {
                    // Any failure is only logged. The caller still receives whatever notes were
                    // collected before it.
                    Log.e("PDD", "#error 154", e)
                } finally {
                    // Only the cursor held in cc at this point is closed here, and it is closed
                    // before the database.
                    cc?.close()
                }
            } finally {
                perfectCloseDb(db)
            }
            return result
        }

        private fun getAllNotesHeadByGuid(context: Context, arrayString: String, pagerIndex: Int): List<NoteClass>
        {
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
                            // SIGN_TYPE comes from the sign's category and is what decides sign
                            // versus marking below.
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
                                if (pagerIndex == 0) {
                                    // Point heads are labelled by TEXT_NUM, while signs and
                                    // penalties are labelled by NAME.
                                    noteClass.data = cc.getString(cc.getColumnIndexOrThrow("TEXT_NUM"))
                                } else {
                                    noteClass.data = cc.getString(cc.getColumnIndexOrThrow("NAME"))
                                }

                                if (pagerIndex == 0) {
                                    // doubleNum is copied onto every regular note with the same
                                    // GUID.
                                    noteClass.doubleNum = cc.getDouble(cc.getColumnIndexOrThrow("DOUBLE_NUM"))
                                } else {
                                    noteClass.doubleNum = cc.getDouble(cc.getColumnIndexOrThrow("NUM"))
                                }

                                if (pagerIndex == 1) {
                                    // isMark is only ever set for signs. It has to be set before
                                    // the prefix is chosen below.
                                    if (cc.getString(cc.getColumnIndexOrThrow("SIGN_TYPE")) == context.getString(R.string.MARK_TYPE)) {
                                        noteClass.isMark = true
                                    }
                                }

                                noteClass.isHead = true
                                // textNum keeps the bare label before the prefix is added, e.g.
                                // "2.1" stays in textNum while data becomes "Пункт 2.1".
                                noteClass.textNum = noteClass.data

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

        /**
         * Returns null when no row matches or the query fails. If several rows share the GUID, the
         * last row wins.
         */
        fun getPointByGuid(context: Context, guid: String): PointClass?
        {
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
                                // A NULL TEXT_NUM becomes an empty string, so the !! below never
                                // throws.
                                var text_num: String? = ""
                                if (!cc.isNull(cc.getColumnIndexOrThrow("TEXT_NUM"))) {
                                    text_num = cc.getString(cc.getColumnIndexOrThrow("TEXT_NUM"))
                                }
                                val data = cc.getString(cc.getColumnIndexOrThrow("DATA"))
                                result = PointClass(id, pointGuid, fk_articles_id, double_num, text_num!!, data, false)
                                // The integer flags map to true on any non-zero value.
                                result!!.isEmpty = cc.getInt(cc.getColumnIndexOrThrow("IS_EMPTY")) != 0
                                result!!.isActive = cc.getInt(cc.getColumnIndexOrThrow("IS_ACTIVE")) != 0
                                // isNoteExist is always true for a point found here.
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
            var result = false
            var dbSqlite = UserSQLite(context)
            var db: SQLiteDatabase? = dbSqlite.writableDatabase
            try {
                // Returns true whenever execSQL does not throw, including when no row has this id.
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
            // The result starts as true, so a pagerIndex outside 0 to 2 deletes nothing and still
            // reports success.
            var result = true
            var dbSqlite = UserSQLite(context)
            var db: SQLiteDatabase? = dbSqlite.writableDatabase
            try {
                when (pagerIndex) {
                    0 -> {
                        // Both regular and global notes of the tab are removed in one statement.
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
    }
}
