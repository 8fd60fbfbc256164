package ru.valretix.pdd.classes

import java.io.Serializable

class PenaltyClass : Serializable {
    var id = 0
    var ids = 0
    var fkCategoryId = 0
    var isFavorite = false
    var isNoteExist = false
    /**
     * itemType and lawData may be null, while the other text fields default to empty strings.
     */
    var itemType: String? = null
    var lawData: String? = null
    var guid = ""
    var num = 0.0
    var name = ""
    var data = "" // текст нарушения
    var shortResult = "" // краткий текст наказания: 1000р штраф
    var fullResult = "" // ПОЛНЫЙ тект наказания: наложится Штраф в размере одной тысячи рублей
    var isMain = true
    var searchName = ""
    var searchData = ""
}
