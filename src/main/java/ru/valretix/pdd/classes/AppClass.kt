/*
 * Immutable app entry whose defaults allow construction with no arguments.
 */
package ru.valretix.pdd.classes

data class AppClass(
    val id : Int = 0,
    val name : String = "",
    val smallName: String = "",
    val link: String = "",
    val isHead: Boolean = false
)
