/*
 * Comparator that ranks notes by a fixed sequence of rules. The first rule that separates two
 * notes decides the order. Empty notes go last, and global heads come first. Global notes come
 * next, with the newest first. Marked notes sort after unmarked ones, and otherwise notes are
 * ordered by ascending doubleNum.
 */
package ru.valretix.pdd.classes

import java.util.Comparator

class NotesComparator : Comparator<NoteClass> {
    override fun compare(left: NoteClass, right: NoteClass): Int {
        // Two empty notes fall through to the rules below.
        if (left.isEmpty && !right.isEmpty) {
            return 1
        }
        if (right.isEmpty && !left.isEmpty) {
            return -1
        }
        // Two global heads compare equal, whatever their dates.
        if (left.isGlobal && left.isHead) {
            return if (right.isGlobal && right.isHead) 0 else -1
        }
        if (right.isGlobal && right.isHead) {
            return 1
        }
        if (left.isGlobal && !right.isGlobal) {
            return -1
        }
        if (!left.isGlobal && right.isGlobal) {
            return 1
        }
        // Between two global notes the newer dateAdd comes first. Equal or null dates fall through
        // to the mark and number rules.
        if (left.isGlobal && right.isGlobal && left.dateAdd != null && right.dateAdd != null && left.dateAdd!!.compareTo(right.dateAdd!!) > 0) {
            return -1
        }
        if (left.isGlobal && right.isGlobal && left.dateAdd != null && right.dateAdd != null && right.dateAdd!!.compareTo(left.dateAdd!!) > 0) {
            return 1
        }
        if (left.isMark && !right.isMark) {
            return 1
        }
        if (right.isMark && !left.isMark) {
            return -1
        }
        // Once the marks match, a lower doubleNum comes first whether or not a note is a head. For
        // example, head 2.0 against plain 3.5 returns -1.
        if (left.isHead && !right.isHead && left.doubleNum < right.doubleNum) {
            return -1
        }
        if (left.isHead && !right.isHead && left.doubleNum > right.doubleNum) {
            return 1
        }
        if (right.isHead && !left.isHead && right.doubleNum < left.doubleNum) {
            return 1
        }
        if (right.isHead && !left.isHead && right.doubleNum > left.doubleNum) {
            return -1
        }
        if (left.isHead && right.isHead && left.doubleNum < right.doubleNum) {
            return -1
        }
        if (left.isHead && right.isHead && left.doubleNum > right.doubleNum) {
            return 1
        }
        if (!left.isHead && !right.isHead && left.doubleNum < right.doubleNum) {
            return -1
        }
        if (!left.isHead && !right.isHead && left.doubleNum > right.doubleNum) {
            return 1
        }
        // Non-heads with the same doubleNum put the newer note first.
        if (!left.isHead && !right.isHead && left.doubleNum == right.doubleNum && left.dateAdd != null && right.dateAdd != null && left.dateAdd!!.compareTo(right.dateAdd!!) > 0) {
            return -1
        }
        if (!left.isHead && !right.isHead && left.doubleNum == right.doubleNum && left.dateAdd != null && right.dateAdd != null && left.dateAdd!!.compareTo(right.dateAdd!!) < 0) {
            return 1
        }
        // Fallback when everything else ties: a head comes before a non-head, and any other pair
        // returns 0.
        return if (left.isHead) {
            if (right.isHead) 0 else -1
        } else {
            if (right.isHead) 1 else 0
        }
    }
}
