package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.NoteClass

/**
 * Note click; implementations must accept a null note item.
 */
interface OnNotesClickListeners {
    fun onItemClick(item: NoteClass)
}
