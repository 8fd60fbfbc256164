/*
 * Mutable, Serializable holder for one note. NotesComparator orders notes by its isEmpty,
 * isGlobal, isHead, isMark, doubleNum and dateAdd fields.
 */
package ru.valretix.pdd.classes

import ru.valretix.pdd.enums.ProgramArticleEnum
import java.io.Serializable
import java.util.Date

class NoteClass : Serializable {
    var id = 0
    var ids = 0
    var isEmpty = false
    var doubleNum = 0.0
    var isHead = false
    var isMark = false
    var isGlobal = false
    /**
     * May stay null, and the comparator then skips its date tiebreaks.
     */
    var dateAdd: Date? = null
    var guid = ""
    var type: ProgramArticleEnum = ProgramArticleEnum.LAW
    var textType = ""
    var data = ""
    var searchData = ""
    var textNum: String = ""
    var originalData: String = ""
    var noteHead: String = ""
}
