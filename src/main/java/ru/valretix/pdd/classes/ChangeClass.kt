/*
 * Immutable change entry in which every field must be supplied.
 */
package ru.valretix.pdd.classes

data class ChangeClass(
    val id : Int,
    val guid: String,
    val num: Int,
    val head: String,
    val data: String
)
