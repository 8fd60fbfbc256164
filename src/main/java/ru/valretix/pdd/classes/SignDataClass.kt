/*
 * Serializable sign description whose equality and hash depend only on its constructor properties,
 * so body fields never affect set or map lookups.
 */
package ru.valretix.pdd.classes

import java.io.Serializable

data class SignDataClass(
    val id: Int,
    val categoryId: Int,
    val categoryName: String,
    val name: String,
    val data: String?,
    val advancedInfo: String?,
    val signCollection: String?,
    val type: String
) : Serializable {
    var signInfo: String? = null
    var guid: String = ""
    var isActual = true
    /**
     * Returns only name, replacing the data-class default that lists all properties.
     */
    override fun toString(): String {
        return name
    }

    /**
     * Compares the eight constructor properties and ignores signInfo, guid and isActual, so signs
     * that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignDataClass) return false
        if (id != other.id) return false
        if (categoryId != other.categoryId) return false
        if (categoryName != other.categoryName) return false
        if (name != other.name) return false
        if (data != other.data) return false
        if (advancedInfo != other.advancedInfo) return false
        if (signCollection != other.signCollection) return false
        return type == other.type
    }

    /**
     * Combines the same properties as equals using the 31-multiplier scheme, with null fields
     * counting as 0, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + categoryId
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (advancedInfo?.hashCode() ?: 0)
        result = 31 * result + (signCollection?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }
}
