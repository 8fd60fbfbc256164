package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.ContentClass

/**
 * Carries the new fix state; the content item is never null.
 */
interface OnFixClickListener {
    fun onFixItemClick(isFix: Boolean, item: ContentClass)
}
