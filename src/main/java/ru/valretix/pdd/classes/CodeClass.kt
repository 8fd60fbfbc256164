/*
 * Mutable holder for a code and region plus their search forms, all starting empty.
 */
package ru.valretix.pdd.classes

class CodeClass { //Переменные для работы с кодами
    var id: Int
    var code: String
    var region: String
    var searchCode: String
    var searchRegion: String

    init {
        id = 0
        code = ""
        region = ""
        searchCode = ""
        searchRegion = ""
    }
}
