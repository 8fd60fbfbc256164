/*
 * Shows a fixed catalog of other apps in a RecyclerView for one of three categories, with section
 * header rows mixed among clickable app rows. The category passed to the constructor picks which
 * hard-coded list `init` builds; after that the list is only read. For each position,
 * `getItemViewType` turns the row's `isHead` flag into a view type, `onCreateViewHolder` inflates
 * the matching layout and holder, and `onBindViewHolder` fills in the text and chooses an icon by
 * the row's id. Item rows receive the click listener through `bind`, so taps go back to the
 * caller.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.AppClass
import ru.valretix.pdd.listeners.OnAppClickListeners

/**
 * `appListener` is handed to every item row on bind, and `context` supplies the resources for icon
 * drawables. `categoryInt` is read only in `init`: 0, 1 and 2 select a list, and any other value
 * leaves the list empty, so the adapter shows no rows.
 */
class AppsAdapter(
        private var appListener: OnAppClickListeners,
        private var context: Context,
        categoryInt: Int
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both values must agree between `getItemViewType`, which returns them, and
     * `onCreateViewHolder`, which branches on them.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * Order in this list is the order shown on screen, and the headers sit directly before the
     * apps they introduce.
     */
    private val appClasses: MutableList<AppClass> = mutableListOf()

    init {
        // Category 0: testing apps, 1: law references, 2: traffic rules
        when (categoryInt) {
            0 -> {
                appClasses.clear()
                // Header rows use id 0 with empty second and third strings and `isHead` true; only
                // the name is shown, and id 0 has no icon branch.
                appClasses.add(AppClass(0, "Приложения тестирования", "", "", true))
                appClasses.add(AppClass(101, "Тестирование частной охраны", "Приложение тестирования частных охранников 4-6 разряда", "com.example.dev.securitytestsmobile", false))
                appClasses.add(AppClass(102, "Ведомственная охрана тесты", "Приложение тестирования работников ведомственной охраны", "com.example.dev.securitytestsmobilevohr", false))
                appClasses.add(AppClass(103, "Электробезопасность тесты", "Приложение тестирования по актуальным категориям электробезопасности", "com.example.dev.electrotests", false))
                appClasses.add(AppClass(104, "Промышленная безопасность тесты", "Приложение тестирования по актуальным категориям промышленной безопасности", "com.example.dev.promtests", false))
                appClasses.add(AppClass(105, "Гражданское оружие тесты", "Приложение тестирования граждан на наличие навыков безопасного обращения с гражданским, охотничьим оружием", "com.example.dev.securitytestsmobilegrgun", false))
            }
            1 -> {
                appClasses.clear()
                appClasses.add(AppClass(0, "Кодексы РФ", "", "", true))
                appClasses.add(AppClass(201, "Уголовный кодекс", "Уголовный кодекс Российской Федерации в виде удобного справочника", "com.example.dev.zakonukrf", false))
                appClasses.add(AppClass(203, "КоАП РФ", "Кодекс Российской Федерации об административных правонарушениях в виде удобного справочника", "com.example.dev.zakonkoap", false))
                appClasses.add(AppClass(204, "Уголовно-процессуальный кодекс", "Уголовно-процессуальный кодекс Российской Федерации в виде удобного справочника", "com.example.dev.zakonupk", false))
                // One category can hold several headers, which splits it into sections. Category 1
                // builds 13 rows: 4 headers and 9 app entries.
                appClasses.add(AppClass(0, "Федеральные законы", "", "", true))
                appClasses.add(AppClass(206, "ФЗ о национальной гвардии", "Федеральный закон РФ «О войсках национальной гвардии Российской Федерации» в виде удобного справочника", "com.example.dev.zakongvardiya", false))
                appClasses.add(AppClass(207, "ФЗ об оружии", "Федеральный закон РФ «Об оружии» в виде удобного справочника", "com.example.dev.zakonorujie", false))
                appClasses.add(AppClass(208, "ФЗ о ведомственной охране", "Федеральный закон РФ «О ведомственной охране» в виде удобного справочника", "com.example.dev.zakonvohr", false))
                appClasses.add(AppClass(209, "ФЗ о полиции", "Федеральный закон РФ «О полиции» в виде удобного справочника", "com.example.dev.zakonpolice", false))
                appClasses.add(AppClass(0, "Законы РФ", "", "", true))
                appClasses.add(AppClass(215, "Закон о частной охране", "Закон «О частной детективной и охранной деятельности в РФ» в виде удобного справочника", "com.example.dev.zakonohrana", false))
                appClasses.add(AppClass(0, "Приказы", "", "", true))
                appClasses.add(AppClass(217, "Приказ 664", "Приказ МВД России № 664 от 23.08.2017 в виде удобного справочника", "ru.valretix.prikaz", false))
            }
            2 -> {
                appClasses.clear()
                appClasses.add(AppClass(0, "Правила дорожного движения", "", "", true))
                appClasses.add(AppClass(301, "ПДД и штрафы РФ", "Удобный и актуальный справочник по правилам дорожного движения РФ, знакам, штрафам", "ru.valretix.pdd", false))
                appClasses.add(AppClass(302, "Билеты и экзамен ПДД", "Удобное и функциональное приложение тестирования по актуальным билетам ПДД", "ru.valretix.pddexam", false))
            }
        }
    }

    /**
     * Any view type other than `TYPE_HEADER` gets the item layout, so item is the fallback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with `attachToRoot` false leaves adding the view to the RecyclerView itself,
        // which it needs to manage recycling.
        if (viewType == TYPE_HEADER) {
            val v = inflater.inflate(R.layout.app_header, parent, false)
            holder = HeaderAppViewHolder(v)
        } else {
            val v = inflater.inflate(R.layout.app_item, parent, false)
            holder = ItemAppViewHolder(v)
        }
        return holder
    }

    /**
     * The result is decided only by the `isHead` flag of the row at `position`, so a header in the
     * data always gets the header layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!appClasses[position].isHead) {
            TYPE_ITEM
        } else {
            TYPE_HEADER
        }
    }

    /**
     * This branches on the holder's class rather than on the view type. That works because
     * RecyclerView passes a holder created for `getItemViewType(position)`, so a non-header holder
     * here is always an `ItemAppViewHolder` and the cast succeeds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ac = appClasses[position]
        if (holder is HeaderAppViewHolder) {
            holder.headerText.text = ac.name
        } else {
            val holderItem = holder as ItemAppViewHolder
            // The row and the listener go to `bind` before the text is set, so the click handling
            // reflects the current row even when the holder is recycled.
            holderItem.bind(ac, appListener)
            holderItem.nameApp.text = ac.name
            holderItem.fullNameApp.text = ac.smallName
            // The icon is chosen by the numeric id and not by list position. For example, a row
            // with id 203 gets `bk_koap`. An id with no branch sets no drawable, so the image view
            // keeps whatever it already shows.
            when (ac.id) {
                101 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.ts_ohrana, null))
                102 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.ts_vohr, null))
                103 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.ts_electro, null))
                104 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.ts_prombez, null))
                105 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.ts_gun, null))
                106 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.ts_inkass, null))
                107 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.ts_gazprom, null))
                201 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_ukrf, null))
                202 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_tkrf, null))
                203 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_koap, null))
                204 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_upk, null))
                205 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_const, null))
                206 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_gvardiya, null))
                207 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_orujie, null))
                208 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_vohr, null))
                209 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_police, null))
                215 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_ohrana, null))
                217 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_prikaz, null))
                301 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_pdd, null))
                302 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_pddexam, null))
                212 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_fsb, null))
                211 -> holderItem.appImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.mipmap.bk_gosohrana, null))
            }
        }
    }

    /**
     * The count includes the header rows, so it matches the positions used by `getItemViewType`
     * and `onBindViewHolder`. For category 2 it is 3, and for an unknown category it is 0.
     */
    override fun getItemCount(): Int {
        return appClasses.size
    }
}
