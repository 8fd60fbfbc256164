/*
 * Data class for a point of an article, with mutable status flags.
 */
package ru.valretix.pdd.classes

data class PointClass(
    val id: Int,
    val guid: String,
    val articleId: Int,
    val doubleNum: Double,
    val textNum: String,
    val data: String,
    var isFavorite: Boolean,
    var mathCount: Int = -1,
    var isEmpty: Boolean = false,
    var isActive: Boolean = true,
    var isNoteExist: Boolean = false
) {
    /**
     * Body properties are left out of the generated equals, hashCode and copy.
     */
    var ids = 0
    var articleName = ""
}
