/*
 * Immutable value holding a number, a name and a navigation kind, defaulting to REGULAR.
 */
package ru.valretix.pdd.classes

import ru.valretix.pdd.enums.NavigationEnum

data class NavigationClass(
        val num: Int = 0,
        val name: String = "",
        val navigationEnum: NavigationEnum = NavigationEnum.REGULAR)
