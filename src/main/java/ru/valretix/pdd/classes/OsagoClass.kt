/*
 * Immutable record of one text entry with id, numbering and data; every field has a default.
 */
package ru.valretix.pdd.classes

class OsagoClass(
    val id: Int = 0,
    val guid: String = "",
    val name: String = "",
    val doubleNum: Double = 0.0,
    val textNum: String = "",
    val data: String = "",
    val isActive: Boolean = true)
