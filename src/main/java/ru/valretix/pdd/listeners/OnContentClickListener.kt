package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.ContentClass

/**
 * The item is never null, unlike most other click listeners here.
 */
interface OnContentClickListener {
    fun onItemClick(item: ContentClass)
}
