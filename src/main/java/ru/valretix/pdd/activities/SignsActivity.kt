/*
 * Shows the road signs or markings of one content category, picked by the GUID passed in the
 * intent, as a searchable list with favorites, notes and links to traffic-rule items. onCreate
 * loads the category through DBServiceClass, and setSignClasses builds signsClasses: the database
 * rows plus optional header and footer rows. The list goes to SignAdapter, whose listeners open
 * ImageDialog, PointDialog or an AlertDialog and rebuild the list after favorite changes. The
 * search panel, the menu search icon and the menuOff flag are kept in step, and saved state
 * reopens an open search. When ads are enabled, a banner loads after the first layout and an
 * interstitial is preloaded, shown when leaving, then reloaded.
 */
package ru.valretix.pdd.activities

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import java.util.Locale
import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.SignAdapter
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.SignClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.databinding.ActivitySignsBinding
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.listeners.OnFavoriteClickListeners
import ru.valretix.pdd.listeners.OnInfoClickListeners
import ru.valretix.pdd.listeners.OnSignClickListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.ImageDialog
import ru.valretix.pdd.widgets.PointDialog
import kotlin.math.roundToInt

/**
 * Screen for one sign or marking category. It needs the SIGNS_GUID intent extra to match a
 * category in the database, or onCreate throws.
 */
class SignsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view access. The adSize getter and onDestroy also read it.
     */
    private lateinit var binding: ActivitySignsBinding

    /**
     * Rows handed to the adapter. setSignClasses replaces this list with a new one each time, so
     * the adapter must be given the new reference through swap or swapFilter afterwards.
     */
    var signsClasses: MutableList<SignClass> = ArrayList()
    /**
     * Stays null until onCreateOptionsMenu runs. Because setMenuOn and setMenuOff dereference it
     * with !!, callers made before the menu exists must check it first.
     */
    private var contentMenu: Menu? = null
    /**
     * True when a restored search panel is open. onCreateOptionsMenu reads it to hide the search
     * icon, since the menu is created after onCreate restores the panel.
     */
    private var menuOff: Boolean = false

    /**
     * Created in onCreate and used with !! by every listener, so listeners must not fire before it
     * is assigned.
     */
    var adapter: SignAdapter? = null
    /**
     * Holds the most recent AlertDialog, either sign info or font size, so onDestroy can dismiss
     * it. A newer dialog overwrites the reference to the older one.
     */
    private var dialog: AlertDialog? = null
    /**
     * Category loaded from signsGuid. After onCreate passes its null check, later code treats it
     * as non-null.
     */
    private var signsContent: ContentClass? = null
    /**
     * GUID read from the intent extra SIGNS_GUID.
     */
    private var signsGuid: String? = null


    // Объявляем переменную,которой присвоим объект BannerAdView
    private var bannerAd: BannerAdView? = null

    // Метод, в котором рассчитываем размеры занимаемого рекламным баннером места на экране и определяем BannerAdSize
    private val adSize: BannerAdSize
        get() {
            // Рассчитываем ширину баннера
            val adWidthPixels =
                if (binding.adViewSignsYandex.width == 0) resources.displayMetrics.widthPixels else binding.adViewSignsYandex.width
            // Converts the pixel width into the dp width that BannerAdSize.stickySize expects.
            val density = resources.displayMetrics.density
            // Example: a width of 1080 px at density 2.75 gives 392.7, which rounds to 393 dp. If
            // the view has not been measured yet (width 0), the full screen width is used.
            val adWidth = (adWidthPixels / density).roundToInt()
            // Возвращаем полученные данные о размерах баннера
            return BannerAdSize.stickySize(this, adWidth)
        }

    // Метод, в котором загружаем объект для показа в баннере
    private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
        // Определяем переменную следующего за ней типа объекта
        val adView = binding.adViewSignsYandex
        // Описываем размер баннера
        adView.setAdSize(adSize)
        // Указываем идентификатор рекламного блока
        adView.setAdUnitId(getString(R.string.main_yandex_banner))
        // Устанавливаем слушателя событий баннера
        adView.setBannerAdEventListener(object : BannerAdEventListener {
            // Событие после загрузки рекламы; если экран уже уничтожен, освобождаем баннер
            override fun onAdLoaded() {
                // The load can finish after the activity has been destroyed. In that case the
                // banner is released here, because onDestroy has already run.
                if (isDestroyed) bannerAd?.destroy()
            }

            override fun onImpression(impressionData: ImpressionData?) {}

            override fun onAdFailedToLoad(error: AdRequestError) {}

            // Событие при уходе из приложения
            override fun onLeftApplication() {}

            // Событие при возвращении в приложение
            override fun onReturnedToApplication() {}

            // Событие после нажатия на рекламу
            override fun onAdClicked() {}
        })

        // Создаём новый запрос на загрузку рекламы
        val adRequest = AdRequest.Builder().build()
        // Загружаем рекламу
        adView.loadAd(adRequest)
        // Возвращаем баннер
        return adView
    }

    /**
     * Set by the load listener in onCreate and cleared after it is dismissed, fails to show, or
     * the activity is destroyed. showAd shows it only while it is non-null.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Loader for the interstitial. It exists only when ads are enabled, and loadInterstitialAd
     * does nothing while it is null.
     */
    private var interstitialAdLoader: InterstitialAdLoader? = null

    /**
     * Sets up the window, the ads, the data, the list with its listeners, the search controls, and
     * the restore of an open search, in that order. The adapter must exist before the search
     * watcher and voice result can filter through it.
     */
    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        // Edge-to-edge is turned on only from API 35 (VANILLA_ICE_CREAM). The inset listener below
        // matches it, so older versions keep the default window fitting.
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }

        // Инициализация binding
        binding = ActivitySignsBinding.inflate(layoutInflater)
        // The binding must be inflated and set as the content before any view or inset listener is
        // touched.
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system bar insets into margins on the main layout so content is not drawn
            // under the bars.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Assumes the main layout's parent gives MarginLayoutParams. Reassigning
                // layoutParams triggers a new layout with the margins.
                val marginParams = v.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.topMargin = systemBarsInsets.top
                marginParams.leftMargin = systemBarsInsets.left
                marginParams.bottomMargin = systemBarsInsets.bottom
                marginParams.rightMargin = systemBarsInsets.right
                v.layoutParams = marginParams

                // возвращаем CONSUMED
                WindowInsetsCompat.CONSUMED
            }
        }

        // Обработка нажатия кнопки назад
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Shows the interstitial, if one is ready and due, then closes the screen at once. The
            // ad is shown on top while the activity finishes.
            override fun handleOnBackPressed() {
                showAd()

                finish()
            }
        })
        // Fullscreen mode comes from a shared preference. When it is set, the status bar is hidden
        // with FLAG_FULLSCREEN.
        val fullScreenPref = getString(R.string.FULL_SCREEN_PREF)
        val isFullScreen = ServiceClass.getSharedPrefBoolean(fullScreenPref, applicationContext)
        if (isFullScreen) {
            // запрашиваем ActionBar у окна
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            // скрываем StatusBar
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // All ad setup is skipped when ads are disabled. In that case interstitialAdLoader and
        // bannerAd stay null, which showAd and onDestroy allow for.
        if (ServiceClass.isAdsEnable(applicationContext)) {
            // Инициализация на запуск
            try {
                // Запрашиваем новый объект
                interstitialAdLoader = InterstitialAdLoader(this)

                // Определяем переменную следующего за ней типа объекта
                val adLoadListener: InterstitialAdLoadListener = object : InterstitialAdLoadListener {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        this@SignsActivity.interstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(error: AdRequestError) {
                    }
                }
                // Устанавливаем слушателя на полноэкранную рекламу
                interstitialAdLoader?.setAdLoadListener(adLoadListener)
                // Запускаем загрузку
                loadInterstitialAd()
            } catch (exc: Exception) {
                // Ошибка инициализации рекламы игнорируется
            }

            // The banner size depends on the measured width of its view, so loading waits for the
            // first global layout. Any setup exception is swallowed, leaving no banner.
            try {
                // Дожидаемся полной отрисовки Layout и тогда загружаем баннер
                binding.adViewSignsYandex.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    // Removing the listener first keeps later layout passes from loading a second
                    // banner.
                    override fun onGlobalLayout() {
                        // Удаляем слушателя, чтобы метод не вызывался повторно
                        binding.adViewSignsYandex.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Определяем размер занимаемого рекламным баннером места на экране
                        val adSize = this@SignsActivity.adSize
                        // Загружаем объект для показа в баннере и запоминаем его для дальнейшего использования
                        bannerAd = loadBannerAd(adSize)
                    }
                })
            } catch (exc: Exception) {
            }
        }

        // Читаем данные из интента
        signsGuid = intent.getStringExtra(SIGNS_GUID)
        // The category is looked up by the intent GUID. A missing extra or unknown GUID leaves it
        // null, and creation stops with an exception.
        signsContent = DBServiceClass.getSignContentByGuid(applicationContext, signsGuid)
        if (signsContent == null) {
            throw Exception("Empty signs class")
        }

        // Установка toolbar
        setSupportActionBar(binding.activitySearch.searchToolbar)

        // Queued to the toolbar's message queue so it runs after setSupportActionBar has installed
        // the action bar. The title is "Markings" when the category type equals MARK_TYPE and
        // "Signs" otherwise, and the subtitle is the category name.
        binding.activitySearch.searchToolbar.post(Runnable {
            // Установить заголовок в ActionBar
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            var title = "Знаки"

            if (signsContent!!.typeText == applicationContext.getString(R.string.MARK_TYPE)) {
                title = "Разметка"
            }
            supportActionBar!!.title = title
            supportActionBar!!.subtitle = signsContent!!.name
        })
        // Field has a fixed size
        binding.activitySignsList.signsRecyclerView.setHasFixedSize(true)
        // Set layout manager
        val layoutManager = LinearLayoutManager(applicationContext)
        // Rows are laid out vertically. The application context is used, so the layout manager
        // holds no reference to the activity.
        binding.activitySignsList.signsRecyclerView.setLayoutManager(layoutManager)
        // Keeps up to 30 off-screen row views bound, so scrolling back over them does not rebind.
        binding.activitySignsList.signsRecyclerView.setItemViewCacheSize(30)

        // Кеширование списка
        binding.activitySignsList.signsRecyclerView.setDrawingCacheEnabled(true)
        binding.activitySignsList.signsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)

        // The list must be built before the adapter below is created from signsClasses.
        setSignClasses()

        // Set click listener
        val clickListener: OnSignClickListeners = object : OnSignClickListeners {
            // Looks the tapped row up again by name and category type to get its image data.
            // Nothing opens if the lookup finds nothing.
            override fun onItemClick(item: SignClass) {
                // создаём список картинок для передачи в диалог просмотра картинок поочередно
                val dataList = ArrayList<SignDataClass>()
                // находим класс знака или разметки в базе данных
                val signClass = DBServiceClass.getSignByName(applicationContext, item.name, item.categoryType)

                // The dialog gets a one-item list, so it shows a single image.
                if (signClass != null) {
                    // создаём у объекта список из одного знака
                    dataList.add(signClass)

                    // показываем диалог просмотра картинки знака
                    val dialog =
                        ImageDialog.newInstance(ArrayList(dataList), item.categoryType, "")
                    dialog.show(supportFragmentManager, "IMAGE_DIALOG_TAG")

                    // A star tap in the dialog only flips the in-memory favorite flag and redraws
                    // the list. The dialog itself is not read back.
                    dialog.setOnStarClickListeners(object : OnEmptyListener {
                        override fun onEmptyEvent() {
                            // добавляем или убираем знак из избранного объект знака
                            item.isFavorite = !item.isFavorite
                            // просим адаптер обновить данный объект знака
                            adapter!!.notifyDataSetChanged()
                        }
                    })

                    // Copies the note state reported by the dialog onto the row and redraws. This
                    // keeps the note marker in step without a database reload.
                    dialog.setOnBooleanListeners(object : OnBooleanListeners {
                        override fun onBooleanEvent(output: Boolean) {
                            // добавляем или убираем заметку у объекта знака
                            item.isNoteExist = output
                            // просим адаптер обновить данный объект знака
                            adapter!!.notifyDataSetChanged()
                        }
                    })
                }
            }
        }

        // The adapter works on the current signsClasses reference. Its favorite, link and
        // sign-info callbacks are attached next, before it is set on the RecyclerView.
        adapter = SignAdapter(clickListener, applicationContext, signsClasses)
        // установка слушателя нажатия на кнопку "Звёздочка"
        adapter!!.setOnFavoriteClickListener(object : OnFavoriteClickListeners {
            // isFavorite is the row's state before the tap, so !isFavorite is written. For
            // example, false stores true and shows the "added" toast. A failed write shows an
            // error toast instead.
            override fun onFavoriteClick(isFavorite: Boolean, item: SignClass) {
                // Обновляем значение признака избранный знак
                val execute = DBServiceClass.setFavoriteSign(!isFavorite, applicationContext, item.guid)
                val toast: Toast
                if (execute) {
                    if (isFavorite) {
                        val message = if (item.categoryType == getString(R.string.SIGN_TYPE)) {
                            "Знак убран из избранного"
                        } else {
                            "Разметка убрана из избранного"
                        }
                        toast = Toast.makeText(this@SignsActivity, message, Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        val message = if (item.categoryType == getString(R.string.SIGN_TYPE)) {
                            "Знак добавлен в избранное"
                        } else {
                            "Разметка добавлена в избранное"
                        }

                        toast = Toast.makeText(this@SignsActivity, message, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    toast =
                        Toast.makeText(
                            this@SignsActivity,
                            "Возникла ошибка при сохранении",
                            Toast.LENGTH_SHORT
                        )
                    toast.show()
                }

                // The list is rebuilt from the database whether or not the write worked. If the
                // search panel is open, the trimmed query is applied again so the filtered view
                // survives the reload.
                if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) {
                    val query = binding.activitySearch.searchText.text.toString().trim()
                    setSignClasses()
                    adapter!!.swapFilter(signsClasses, query)
                } else {
                    setSignClasses()
                    adapter!!.swap(signsClasses)
                }
            }
        })

        // установка слушателя нажатия на гиперссылки на пункты ПДД или на номера знаков и разметки
        adapter!!.setOnLinkClickListener(object : OnInfoClickListeners {
            // The link text is a "~"-separated list whose entries start with a type tag. If the
            // first entry starts with "A", all entries are handled as rule items; otherwise they
            // are handled as signs ("S") or markings (any other tag). Null text does nothing.
            override fun onInfoItemClick(item: SignClass) {
                // проверка на наличие значений в строке с информацией
                if (item.infoText == null) return

                // разрезаем строку в массив строк
                val rawStringList =
                    item.infoText!!.split("~").toTypedArray()

                // проверка строки на содержимое в ней пунктов ПДД
                if (rawStringList.isNotEmpty() && rawStringList[0].startsWith("A")) {
                    // очищаем каждую строку от начальных тегов
                    for (i in rawStringList.indices) {
                        // Strips the "A;" tag so each entry is a bare item number for
                        // getPunktByNum. Entries without the tag are left as they are.
                        rawStringList[i] = rawStringList[i].removePrefix("A;")
                    }

                    // Диапазон номеров пунктов ПДД
                    var rangeText: String = ""

                    // заранее инициализируем строку пунктов ПДД
                    val resultString = StringBuilder()

                    // With several entries, the texts of every item found are joined into one
                    // string. The range is built from the textNum of the first and the last entry.
                    if (rawStringList.size > 1) {
                        // диапазон пунктов ПДД
                        for (item in rawStringList) {
                            // Entries that match no rule item are skipped. They add no text, and
                            // if they are the first or last entry, that end of the range is left
                            // out.
                            val punkt =
                                DBServiceClass.getPunktByNum(applicationContext, item)

                            if (punkt != null) {
                                resultString.append(punkt.name)

                                // номера первого и последнего пунктов образуют диапазон
                                if (rawStringList.indexOf(item) == 0) {
                                    // Example: entries a, b, c give rangeText = textNum(a) + " - "
                                    // + textNum(c). Middle entries add nothing. indexOf finds the
                                    // first equal string, so a repeated value counts as its first
                                    // position.
                                    rangeText += punkt.textNum
                                } else if (rawStringList.indexOf(item) == rawStringList.size - 1) {
                                    rangeText += " - " + punkt.textNum
                                }
                            }
                        }
                        // The several-item form of PointDialog gets only joined text and the
                        // range, without a favorite flag.
                        PointDialog.newInstance(resultString.toString(), rangeText).show(
                            supportFragmentManager,
                            "POINT_DIALOG_TAG"
                        )
                    } else if (rawStringList.size == 1) {
                        // A single entry opens PointDialog with the full item. rangeText is still
                        // empty here.
                        val pt =
                            DBServiceClass.getPunktByNum(applicationContext, rawStringList[0])
                        if (pt != null) {
                            // The favorite state is read separately for the dialog, because it is
                            // not filled in by getPunktByNum.
                            pt.isFavorite = DBServiceClass.isPointFavorite(applicationContext, pt.guid)
                            PointDialog.newInstance(pt, rangeText).show(
                                supportFragmentManager,
                                "POINT_DIALOG_TAG"
                            )
                        }
                    }
                } else {
                    // Номер знака или разметки
                    var type: String
                    // Stays null when the entries mix signs and markings, so the image dialog is
                    // told one type only when all images share it.
                    var typeText: String? = null
                    var number: String
                    var containMarkType = false
                    var containSignType = false


                    // создаём список картинок для передачи в диалог просмотра картинок поочередно
                    val dataList = ArrayList<SignDataClass>()


                    // "S;" entries are looked up as signs. Every other entry is looked up as a
                    // marking after "M;" is stripped. Numbers that match nothing are left out of
                    // the image list.
                    for (item in rawStringList) {
                        if (item.startsWith("S")) {
                            type = getString(R.string.SIGN_TYPE)
                            number = item.removePrefix("S;")
                            containSignType = true
                        } else {
                            type = getString(R.string.MARK_TYPE)
                            number = item.removePrefix("M;")
                            containMarkType = true
                        }

                        // находим знак или разметку по номеру и типу
                        val signClass = DBServiceClass.getSignByName(applicationContext, number, type)
                        if (signClass != null) {
                            // добавляем объект знака или разметки в список просмотра картинок
                            dataList.add(signClass)
                        }
                    }

                    // Example: "S;1.1~M;1.2" sets both flags, so typeText stays null.
                    // "M;1.1~M;1.2" gives MARK_TYPE.
                    if (containMarkType && !containSignType) {
                        typeText = getString(R.string.MARK_TYPE)
                    } else if (containSignType && !containMarkType) {
                        typeText = getString(R.string.SIGN_TYPE)
                    }


                    // показываем диалог просмотра картинки знака
                    val dialog =
                        ImageDialog.newInstance(ArrayList(dataList), typeText, "")
                    dialog.show(supportFragmentManager, "IMAGE_DIALOG_TAG")

                    // A star tap here can change a row other than the one tapped, so the whole
                    // list is reloaded from the database. The open search filter is then applied
                    // again.
                    dialog.setOnStarClickListeners(object : OnEmptyListener {
                        override fun onEmptyEvent() {
                            setSignClasses()
                            if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) adapter!!.swapFilter(signsClasses, binding.activitySearch.searchText.text.toString().trim()) else adapter!!.swap(signsClasses)
                        }
                    })

                    // Note changes are wired only for a single image, since the callback carries
                    // no way to tell which of several images changed. The adapter updates the row
                    // by that image's GUID.
                    if (dataList.size == 1) {
                        dialog.setOnBooleanListeners(object : OnBooleanListeners {
                            override fun onBooleanEvent(output: Boolean) {
                                adapter!!.swapSignNote(dataList[0].guid, output)
                            }
                        })
                    }
                }
            }
        })

        // установка слушателя нажатия на информацию об отдельном знаке
        adapter!!.setOnSignInfoClickListener(object : OnInfoClickListeners {
            override fun onInfoItemClick(item: SignClass) {
                // Rows without sign info text open nothing. Otherwise an AlertDialog with a close
                // button shows it, titled with the type word and the row name.
                if (item.signInfoText == null) return

                var title = ""
                title =
                    if (item.categoryType == getString(R.string.SIGN_TYPE)) {
                        "Знак"
                    } else {
                        "Разметка"
                    }
                // Example: a sign row named 1.1 gives the title "Знак 1.1".
                title += " " + item.name

                val builder =
                    AlertDialog.Builder(
                        this@SignsActivity,
                        R.style.AppCompatAlertDialogStyle
                    )
                builder.setTitle(title)
                builder.setMessage(item.signInfoText)
                // положительная кнопка
                builder.setPositiveButton(
                    "Закрыть"
                ) { dialog: DialogInterface?, which: Int -> }
                // создаем диалоговое окно
                this@SignsActivity.dialog = builder.create()
                // The created dialog is also stored in the dialog field so onDestroy can dismiss
                // it.
                if (this@SignsActivity.dialog != null) {
                    // показываем диалоговое окно на экране
                    this@SignsActivity.dialog!!.show()
                }
            }
        })

        // The adapter is attached only after all its callbacks are set.
        binding.activitySignsList.signsRecyclerView.setAdapter(adapter)


        // Для выполнения действий после изменения текста в поле поиска
        binding.activitySearch.searchText.addTextChangedListener(object : TextWatcher {
            // Each edit filters the adapter, then swaps between the list and the "nothing found"
            // panel by the filtered item count. Setting text in code, from voice input or a
            // restore, runs this too.
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Вызываем фильтрацию данных
                adapter!!.filterData(s.toString())
                // An empty result (item count 0) hides the list and shows the nothing panel. Any
                // match does the reverse.
                if (adapter!!.itemCount > 0) {
                    binding.activitySignsList.nothingPanel.visibility = View.GONE
                    binding.activitySignsList.signsRecyclerView.visibility = View.VISIBLE
                } else {
                    binding.activitySignsList.nothingPanel.visibility = View.VISIBLE
                    binding.activitySignsList.signsRecyclerView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Слушатель нажатия на кнопку голосового ввода
        binding.activitySearch.voiceButton.setOnClickListener {
            // The activity launch and any failure to start speech recognition are caught here. A
            // failure is logged and a toast shows the speech_text string.
            try {
                // Запускаем окно голосового ввода
                val speechRecognitionIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                speechRecognitionIntent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                // The result comes back in onActivityResult with SPEECH_REQUEST_MODE as the
                // request code.
                startActivityForResult(speechRecognitionIntent, SPEECH_REQUEST_MODE)
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка открытия окна Android Speech", e)
                // Формируем сообщение
                val speechText = getString(R.string.speech_text)
                val toast =
                    Toast.makeText(
                        this,
                        speechText,
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }
        }

        // Слушатель нажатия на кнопку закрытия поиска
        binding.activitySearch.clearButton.setOnClickListener {
            // Two-step close. If the query is not blank, the first tap only clears it (and the
            // watcher shows the full list). With a blank query, the tap hides the panel, hides the
            // keyboard and shows the search icon again.
            val query = binding.activitySearch.searchText.text.toString().trim()

            if (query != "") {
                binding.activitySearch.searchText.text.clear()
            } else {
                binding.activitySearch.searchLayout.visibility = View.GONE
                binding.activitySearch.searchText.text.clear()

                // Скрыть виртуальную клавиатуру
                val imm =
                    this@SignsActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)

                // Показываем иконку поиска в меню
                setMenuOn()
            }
        }

        // Restore happens only when both the flag and the text were saved. onSaveInstanceState
        // writes them together, and only while the panel is visible.
        var searchBool = false
        var searchText: String? = null

        // проверяем наличие сохранённого состояния
        if (savedInstanceState != null) {
            searchBool =
                savedInstanceState.getBoolean(getString(R.string.SEARCH_ENABLE), false)
            searchText = savedInstanceState.getString(getString(R.string.SEARCH_TEXT))
        }

        // если найден флаг
        if (searchBool && searchText != null) {
            // Сохраняем состояние открытой панели поиска
            menuOff = true
            // On a normal restore the menu is usually not created yet. menuOff then makes
            // onCreateOptionsMenu hide the icon later.
            if (contentMenu != null) {
                // Скрываем иконку поиска
                setMenuOff()
            }
            // Установка текста в поле поиска
            binding.activitySearch.searchText.setText(searchText)

            // Делаем видимым панель поиска
            binding.activitySearch.searchLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds signsClasses from the database for the current category. The category's firstText
     * becomes a header row at index 0, and its lastText becomes a footer row at the end. Both rows
     * use their text as searchInfo so search can match them.
     */
    fun setSignClasses() {
        signsClasses = DBServiceClass.getSignsByCategoryId(
            applicationContext,
            signsContent!!.id,
            signsContent!!.typeText
        )

        // Requires signsContent to be non-null, so this may only run after onCreate's check.
        if (signsContent!!.firstText != null) {
            // Формируем объект для заголовка знаков
            val firstSignClass = SignClass()
            // установка признака заголовка знака
            firstSignClass.isFirstText = true
            firstSignClass.advancedText = signsContent!!.firstText
            firstSignClass.searchInfo = firstSignClass.advancedText
            signsClasses.add(0, firstSignClass)
        }
        if (signsContent!!.lastText != null) {
            // Формируем объект для заключительного текста знаков
            val secondSignClass = SignClass()
            // установка признака заключительного текста
            secondSignClass.isLastText = true
            secondSignClass.advancedText = signsContent!!.lastText
            secondSignClass.searchInfo = secondSignClass.advancedText
            signsClasses.add(secondSignClass)
        }
        // Numbers every row from 1, header and footer included. Example: a header, 5 signs and a
        // footer get ids 1 to 7.
        var ids = 1
        for (item in signsClasses) {
            item.ids = ids++
        }
    }


    /**
     * Shows the search icon again. Requires the menu to exist.
     */
    private fun setMenuOn() {
        val item = contentMenu!!.findItem(R.id.action_sign_search)
        item.isVisible = true
    }

    /**
     * Hides the search icon while the search panel is open. Requires the menu to exist.
     */
    private fun setMenuOff() {
        val item = contentMenu!!.findItem(R.id.action_sign_search)
        item.isVisible = false
    }

    /**
     * Stores the menu for setMenuOn and setMenuOff, and hides the search icon at once if a
     * restored search panel is already open.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Раздуваем меню из sign_menu.xml с помощью MenuInflater
        menuInflater.inflate(R.menu.sign_menu, menu)
        // Сохраняем объект
        contentMenu = menu

        // если поиск включён
        if (menuOff) {
            // Скрываем иконку поиска в меню
            setMenuOff()
        }

        return true
    }

    /**
     * Shows the interstitial only when ads are enabled, ServiceClass.isAdsTime says it is due, and
     * one has finished loading. Otherwise it does nothing, and callers go ahead and finish the
     * screen anyway.
     */
    private fun showAd() {
        if (ServiceClass.isAdsEnable(applicationContext)) {
            if (ServiceClass.isAdsTime(applicationContext)) {
                // The event listener is attached just before showing. After a dismissal or a
                // failed show, it clears this ad so it is never shown twice and requests a fresh
                // one.
                if (interstitialAd != null) {
                    interstitialAd!!.setAdEventListener(object : InterstitialAdEventListener {
                        // Событие при показе рекламы
                        override fun onAdShown() {
                        }

                        // Событие при закрытии рекламы
                        override fun onAdDismissed() {
                            // The listener is detached and the reference dropped before the
                            // reload, so the new ad from the load listener replaces a cleared
                            // field.
                            if (interstitialAd != null) {
                                interstitialAd!!.setAdEventListener(null)
                            }

                            interstitialAd = null
                            // подгружаем новый объект в переменную
                            loadInterstitialAd()
                        }

                        // Событие при нажатии на рекламу
                        override fun onAdClicked() {
                        }

                        // Событие при возникновении ошибки показа
                        override fun onAdFailedToShow(adError: AdError) {
                            // The failure path clears and reloads the same way as the dismissal
                            // path.
                            if (interstitialAd != null) {
                                interstitialAd!!.setAdEventListener(null)
                            }
                            interstitialAd = null

                            // подгружаем новый объект в переменную
                            loadInterstitialAd()
                        }

                        override fun onAdImpression(impressionData: ImpressionData?) {}
                    })

                    interstitialAd!!.show(this)
                }
            }
        }
    }

    /**
     * Only starts a request. The loaded ad arrives through the load listener set in onCreate,
     * which stores it in interstitialAd.
     */
    private fun loadInterstitialAd() {
        val adUnitId = getString(R.string.main_yandex_fullscreen)
        val adRequestConfiguration =
            AdRequestConfiguration.Builder(adUnitId).build()

        // When ads are disabled, or after onDestroy clears the loader, no request is made.
        if (interstitialAdLoader != null) interstitialAdLoader?.loadAd(adRequestConfiguration)
    }

    /**
     * Handles toolbar up, error report, search, and font-size actions. Each handled action returns
     * true, and anything else goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Обработка нажатий на пункты меню
        return when (item.itemId) {
            // Up navigation works like the back button: it offers the interstitial, then finishes.
            android.R.id.home -> {
                showAd()

                finish()
                true
            }

            // Builds an email intent whose subject includes the app name and the category name.
            // The body is empty, and the intent opens through a chooser. If no activity can handle
            // it, a toast is shown.
            R.id.action_sign_error -> {
                // формируем интент с запуском окна отправки email
                val emailIntent = Intent(Intent.ACTION_SEND)
                // Type set to email
                emailIntent.setType("message/rfc822")
                // EXTRA_EMAIL takes an array of recipient addresses.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))

                // формируем строку с темой заявки
                var string = String.format(
                    Locale.getDefault(),
                    "Ошибка, " + getString(R.string.app_name) +
                            ", версия - 2.1.4" +
                            ", " + signsContent!!.name
                )
                // String.format is called with no arguments, so the subject text is used as it is
                // unless it contains format specifiers.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, string)

                // формируем строку с текстом заявки
                string = ""
                emailIntent.putExtra(Intent.EXTRA_TEXT, string)
                // NEW_TASK lets the chooser launch outside this activity's task.
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // запускаем окно выбора почтового приложения
                    startActivity(
                        Intent.createChooser(
                            emailIntent,
                            "Отправить email..."
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    var toast: Toast
                    // если не найдено приложение, то выводим соответсвующее сообщение
                    toast =
                        Toast.makeText(
                            this,
                            "Не удалось отправить email",
                            Toast.LENGTH_SHORT
                        )
                    toast.show()
                }
                true
            }

            // Opening search hides the icon, shows the panel, and requests the keyboard only if
            // the field actually took focus.
            R.id.action_sign_search -> {
                setMenuOff()
                binding.activitySearch.searchLayout.visibility = View.VISIBLE
                // SHOW_IMPLICIT asks for the keyboard without forcing it.
                if (binding.activitySearch.searchText.requestFocus()) {
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        binding.activitySearch.searchText,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }

                true
            }

            // Offers three font sizes. Choice index 0, 1 or 2 is stored as preference value 1, 2
            // or 3, then the list is rebuilt so rows pick up the new size.
            R.id.action_sign_font -> {
                // Если нажата кнопка открытия менеджера селекции размеров шрифта

                // Создаём массив строк вариантов размеров шрифтов
                val variants = arrayOf<String?>(
                    getString(R.string.small_font),
                    getString(R.string.medium_font),
                    getString(R.string.large_font)
                )
                // Создаём окно уведомления
                val builder =
                    AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setTitle("Выберите размер")
                // Устанавливаем текст с элементов
                builder.setItems(variants) { dialog, which ->
                    when (which) {
                        // Example: tapping the first (small) entry stores 1 under FONT_SIZE_PREF.
                        0 -> {
                            val fontSizePref = getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(
                                fontSizePref,
                                1,
                                applicationContext
                            )
                            refreshTextViews()
                        }

                        1 -> {
                            val fontSizePref = getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(
                                fontSizePref,
                                2,
                                applicationContext
                            )
                            refreshTextViews()
                        }

                        2 -> {
                            val fontSizePref = getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(
                                fontSizePref,
                                3,
                                applicationContext
                            )
                            refreshTextViews()
                        }
                    }
                }

                // создаем диалоговое окно
                dialog = builder.create()
                // The dialog is kept in the dialog field so onDestroy can dismiss it.
                if (dialog != null) {
                    // показываем диалоговое окно на экране
                    dialog!!.show()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reloads the rows, reapplies the current search text, and sets the adapter on the
     * RecyclerView again so that every visible row is created and bound anew.
     */
    private fun refreshTextViews() {
        setSignClasses()
        // The untrimmed field text is passed here, while the other reload paths trim it.
        adapter!!.swapFilter(signsClasses, binding.activitySearch.searchText.text.toString())
        // Установить адаптер
        binding.activitySignsList.signsRecyclerView.setAdapter(adapter)
    }

    /**
     * Saves the panel state only while it is visible. A closed panel saves nothing, and onCreate
     * then restores nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // если видимое состояние панели поиска
        if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) {
            // Сохраняем состояние открытой панели поиска
            outState.putBoolean(getString(R.string.SEARCH_ENABLE), true)
            // Сохранение текста поиска
            val query = binding.activitySearch.searchText.text.toString().trim()
            outState.putString(getString(R.string.SEARCH_TEXT), query)
        }
    }

    /**
     * Releases the banner, detaches and drops the interstitial loader and ad, dismisses any stored
     * AlertDialog, and hides the keyboard.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A banner still loading after this point is released by its own onAdLoaded check on
        // isDestroyed.
        bannerAd?.destroy()
        if (interstitialAdLoader != null) {
            interstitialAdLoader!!.setAdLoadListener(null)
        }
        interstitialAdLoader = null

        // Detaches the interstitial's event listener so no dismissal callback calls
        // loadInterstitialAd after destruction. The loader is already null here, so such a call
        // would do nothing anyway.
        destroyInterstitialAd()
        // прячем окна диалоговые, если они есть и были созданы
        if (dialog != null) {
            dialog!!.dismiss()
        }

        // Скрываем виртуальную клавиатуру
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)
    }

    /**
     * Detaches the event listener, if an ad is held, and drops the reference. Safe to call when no
     * ad is loaded.
     */
    private fun destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd!!.setAdEventListener(null)
        }
        interstitialAd = null
    }

    /**
     * Receives the voice recognition result started by the voice button.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Other request codes and cancelled results pass straight to the superclass.
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == RESULT_OK) {
            try {
                // Обрабатываем текст, полученный при помощи Speech
                val results = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

                // Берём первый результат распознавания, если список результатов есть
                val spokenText: String? = if (results == null) "" else results[0]

                // A null result list gives an empty string, which clears the field. Otherwise the
                // first recognition result is used. Setting the text runs the search watcher. Any
                // exception here, such as an empty result list, is logged and shown as the
                // speech_error toast.
                if (spokenText != null) {
                    // Вписываем полученный текст в EditText
                    binding.activitySearch.searchText.setText(spokenText)
                }
            } catch (exc: Exception) {
                Log.e("PDD", "Ошибка обработки результата Android Speech", exc)
                // Формируем сообщение
                val speechError = getString(R.string.speech_error)
                val toast =
                    Toast.makeText(
                        this,
                        speechError,
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }
        }
        // The superclass is always called last, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The request code and the intent extra key used by this screen.
     */
    companion object {
        /**
         * Matched in onActivityResult to recognize the speech recognition result.
         */
        const val SPEECH_REQUEST_MODE: Int = 101
        /**
         * Intent extra key for the category GUID read in onCreate.
         */
        const val SIGNS_GUID = "SIGNS_GUID"
    }
}
