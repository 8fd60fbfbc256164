/*
 * Mutable holder of one search result, with defaults for every field; type starts as
 * ProgramArticleEnum.LAW.
 */
package ru.valretix.pdd.classes

import ru.valretix.pdd.enums.ProgramArticleEnum

class SearchClass {
    var id = 0
    var ids = 0
    var guid = ""
    var name = ""
    /**
     * Nullable, unlike name and guid, which default to empty strings.
     */
    var data: String? = null
    var advancedInfo: String? = null
    var articleName = ""
    var searchText = ""
    var type = ProgramArticleEnum.LAW
    var isNoteExist = false

    var signType = ""
    var signCollection: String? = null

    var repeatCount = 0
    var fullPenalty = ""
}
