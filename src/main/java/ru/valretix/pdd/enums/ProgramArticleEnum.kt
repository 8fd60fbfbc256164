package ru.valretix.pdd.enums

/**
 * Distinguishes three kinds of program article: law, sign and penalty.
 */
enum class ProgramArticleEnum {
    LAW,
    SIGN,
    PENALTY
}
