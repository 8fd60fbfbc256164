package ru.valretix.pdd.enums

/**
 * Distinguishes three kinds of navigation; the constants carry no data.
 */
enum class NavigationEnum {
    REGULAR,
    LINE,
    HEAD
}
