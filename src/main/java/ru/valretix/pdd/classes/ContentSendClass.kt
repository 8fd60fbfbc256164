/*
 * Serializable item snapshot in which only isFavorite can change after construction.
 */
package ru.valretix.pdd.classes

import java.io.Serializable

data class ContentSendClass(
    val id: Int,
    val guid : String,
    val textNum: String,
    val name: String,
    val articleName: String = "",
    var isFavorite: Boolean = false
) : Serializable
