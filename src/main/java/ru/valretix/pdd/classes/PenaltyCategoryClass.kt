/*
 * Mutable holder of one penalty category's id and name.
 */
package ru.valretix.pdd.classes

/**
 * A row of PENALTY_CATEGORIES; id 1 stands for all categories.
 */
class PenaltyCategoryClass {
    var id: Int = 0
    var name: String = ""
}
