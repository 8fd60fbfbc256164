package ru.valretix.pdd.classes

class ContentClass { //Переменные для элементов значений листвью
    var id = 0
    var ids = 0
    var guid = ""
    /**
     * textNum starts as "0", so an unfilled item's fullName is "0. "; textNum "2" with name "Stop"
     * gives "2. Stop".
     */
    var textNum = "0"
    var num = 0.0
    var name = ""
    var searchName = ""
    var typeText = ""
    var isHead = false
    var isFixed = false
    var firstText: String? = null
    var lastText: String? = null
    var isFixHead = false

    // Номер и название через точку
    val fullName: String
        get() = "$textNum. $name"
}
