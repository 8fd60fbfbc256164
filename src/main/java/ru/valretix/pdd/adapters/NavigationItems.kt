/*
 * Builds a fixed list of drawer rows: three titled sections, each closed by a separator, then
 * text-only entries. Only the last entry depends on state, namely whether ads are enabled.
 */
package ru.valretix.pdd.adapters

import android.content.Context

import ru.valretix.pdd.classes.NavigationClass
import ru.valretix.pdd.enums.NavigationEnum
import ru.valretix.pdd.services.ServiceClass

/**
 * Builds the drawer rows in display order. num selects the adapter icon, 0 marks headers and
 * separators, and negative values are text-only entries.
 */
fun getNavigationItems(context: Context) : List<NavigationClass> {
    val list: MutableList<NavigationClass> = mutableListOf()
    // This single separator instance is reused at each section break.
    val nc = NavigationClass(0, "", NavigationEnum.LINE)

    list.add(NavigationClass(1, "ПРАВИЛА"))
    list.add(NavigationClass(2, "ЗНАКИ"))
    list.add(NavigationClass(3, "ШТРАФЫ"))
    list.add(nc)

    // Headers and separators both carry num 0, so only the NavigationEnum value tells them apart.
    list.add(NavigationClass(0, "Дополнительно", NavigationEnum.HEAD))
    list.add(NavigationClass(4, "ИЗБРАННОЕ"))
    list.add(NavigationClass(5, "ДОКУМЕНТАЦИЯ"))
    list.add(NavigationClass(6, "КОДЫ РЕГИОНОВ"))
    list.add(nc)

    list.add(NavigationClass(0, "Google Play", NavigationEnum.HEAD))
    list.add(NavigationClass(7, "БИЛЕТЫ ПДД 2025"))
    list.add(nc)

    // Each text-only entry has its own negative num (-1, -2, -4), so no two of them share a value.
    list.add(NavigationClass(-1, "Настройки"))
    list.add(NavigationClass(-2, "Оценить приложение"))
    // The ad-free entry is added only while ads are enabled.
    if (ServiceClass.isAdsEnable(context)) {
        list.add(NavigationClass(-4, "Версия без рекламы"))
    }

    return list
}
