package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.NavigationClass

/**
 * Navigation click; the item is never null.
 */
interface OnNavigationClickListener {
    fun onItemClick(item: NavigationClass)
}
