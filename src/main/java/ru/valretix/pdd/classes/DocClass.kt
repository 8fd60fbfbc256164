/*
 * Mutable holder for one document's fields, set one by one after the empty constructor runs.
 */
package ru.valretix.pdd.classes

/**
 * A row of DOCS. data is filled only where the full document is loaded.
 */
class DocClass {
    var id: Int = 0
    var num: Int = 0
    var name: String = ""
    var smallText: String = ""
    var docType: String = ""
    var data: String? = null
}
