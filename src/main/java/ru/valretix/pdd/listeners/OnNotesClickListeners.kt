package ru.valretix.pdd.listeners

import ru.valretix.pdd.classes.NoteClass

/**
 * Note click; the note item is never null.
 */
interface OnNotesClickListeners {
    fun onItemClick(item: NoteClass)
}
