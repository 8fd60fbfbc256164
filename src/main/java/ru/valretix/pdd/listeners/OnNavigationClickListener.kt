package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.NavigationClass

/**
 * Navigation click; implementations must accept a null item.
 */
interface OnNavigationClickListener {
    fun onItemClick(item: NavigationClass)
}
