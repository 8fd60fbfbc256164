/*
 * Mutable record of one sign, whose fullName joins name and optional data.
 */
package ru.valretix.pdd.classes

class SignClass {
    var id = 0
    var ids = 0
    var guid = ""
    var categoryId = 0
    var categoryType = ""
    var name = ""
    var data: String? = null
    var advancedText: String? = null
    var infoText: String? = null
    var signCollection: String? = null
    var isFirstText = false
    var isLastText = false
    var signInfoText: String? = null
    var isFavorite = false
    var searchInfo: String? = null
    var isNoteExist = false
    var isActual = true

    var num = 0.0
    var searchName: String = ""

    // Name followed by ". data" when data is present
    val fullName: String
        get() {
            // Copied to a local so the null check smart-casts a mutable property.
            val data = this.data
            // Example: name "A" with data "B" gives "A. B"; null data gives "A".
            return name + if (data == null) "" else ". $data"
        }
}
