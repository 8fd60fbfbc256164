/*
 * Serializable mutable record of an update with optional date and guid.
 */
package ru.valretix.pdd.classes

import java.io.Serializable
import java.util.Date

class UpdateClass : Serializable {
    var id = 0
    var updateCount = 0
    var dateUpdate: Date? = null
    var guid: String? = null
    var data = ""
}
