/*
 * Hosts the app's start screen: a drawer list, toolbar menu, home tiles and bottom buttons that
 * each open another activity, plus a one-time in-app purchase that turns ads off. onCreate sets up
 * insets, back handling and the listeners. While ads are still on, it also builds a BillingClient
 * whose connection runs connectToBillingService, then queryOneTimeProducts and the history and
 * purchase queries, then processPurchases; each records a purchase by writing false to the
 * ADS_PURCHASE preference. queryOneTimeProducts fills the purchase field that checkPurchase later
 * hands to the billing flow, so buying works only after the connection has finished and the
 * product details have arrived. The dialog field holds the most recently created dialog so
 * onDestroy can dismiss it.
 */
package ru.valretix.pdd.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.NavigationAdapter
import ru.valretix.pdd.adapters.getNavigationItems
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.NavigationClass
import ru.valretix.pdd.databinding.ActivityMainBinding
import ru.valretix.pdd.listeners.OnNavigationClickListener
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

/**
 * Deprecation warnings are silenced for the whole class, so none are reported for the
 * SkuDetails-based billing calls below.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener is attached; every view access goes through it, so
     * touching it before inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Set by the first back press in double-press exit mode; the next back press then finishes.
     * onResume clears it, so a half-finished double press does not carry over after leaving the
     * screen and returning.
     */
    private var exitEnable = false
    /**
     * Initialized only when onCreate finds ads enabled; connectToBillingService, processPurchases,
     * queryOneTimeProducts and checkPurchase all use it, and they are reached from this screen
     * only after that construction.
     */
    internal lateinit var billingClient: BillingClient //экземпляр клиента Google Play Billing Library
    /**
     * Details of the first product returned by queryOneTimeProducts; it stays null until that
     * query succeeds, and checkPurchase does nothing while it is null.
     */
    private var purchase: SkuDetails? = null
    /**
     * Each new dialog overwrites this field, so onDestroy can dismiss only the latest one.
     */
    private var dialog: AlertDialog? = null

    @SuppressLint("WrongConstant")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing and the inset listener below both apply only from API 35 up; on
        // older versions the system bars keep their own space and no margins are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) enableEdgeToEdge()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system-bar insets into margins on the drawer so its content is not drawn
            // under the status or navigation bars; returning CONSUMED keeps child views from
            // applying the same insets a second time.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainDrawer) { view, insets ->
                val systemBars =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = systemBars.top
                    leftMargin = systemBars.left
                    bottomMargin = systemBars.bottom
                    rightMargin = systemBars.right
                }
                WindowInsetsCompat.CONSUMED
            }
        }
        // The callback is enabled from the start and registered with the activity as lifecycle
        // owner. An open drawer is closed first, and only when no drawer is open does the exit
        // policy below run.
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // If the drawer check throws, the error is only logged and control falls through
                // to the exit logic, so Back still works.
                try {
                    if (binding.mainDrawer.isDrawerOpen(Gravity.START)) {
                        binding.mainDrawer.closeDrawer(Gravity.START)
                        return
                    }
                } catch (e: Exception) {
                    Log.d("TISOHRANA", "Ошибка закрытия главного меню", e)
                }
                // EXIT_PREF selects the exit style: true means press twice to exit, false means a
                // confirmation dialog.
                if (ServiceClass.getSharedPrefBoolean(
                        getString(R.string.EXIT_PREF),
                        applicationContext
                    )
                ) {
                    // Example: the first press sets exitEnable and shows the toast, and the second
                    // press finishes. No timer clears the flag, only onResume, so the second press
                    // exits however much later it comes.
                    if (exitEnable) {
                        closeApp()
                    } else {
                        exitEnable = true
                        Toast.makeText(this@MainActivity, "Нажмите снова, чтобы выйти", Toast.LENGTH_SHORT).show() // Предложение нажать еще раз, чтобы выйти из приложения
                    }
                } else {
                    // The dialog is kept in the dialog field so onDestroy dismisses it if the
                    // activity is destroyed while it is showing.
                    val builder = AlertDialog.Builder(this@MainActivity, R.style.AppCompatAlertDialogStyle)
                    builder.setTitle("Выйти из приложения?")
                    builder.setPositiveButton("Да") { _, _ -> closeApp() }
                    builder.setNegativeButton("Нет", null)
                    dialog = builder.create()
                    if (dialog != null) dialog!!.show() else closeApp()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Пробуем создать БД, если она ещё не создана
        DBServiceClass.phantomCreateDb(applicationContext)

        // Проверяем возможность покупки
        try {
            // Billing is set up only while isAdsEnable reports true. Any exception during setup is
            // swallowed by the catch below, and the screen carries on without billing.
            if (ServiceClass.isAdsEnable(applicationContext)) {
                // Создаем BillingClient
                Log.i("BILL", "ADS доступен, создаём BillingClient")
                // The listener receives the outcome of launchBillingFlow. On OK with a list, each
                // PURCHASED but unacknowledged purchase is acknowledged. PENDING ones are only
                // logged; a later connection's queryPurchasesAsync is where purchases already in
                // the PURCHASED state are handled.
                billingClient = BillingClient.newBuilder(this)
                    .setListener { billingResult: BillingResult, purchases: List<Purchase>? ->  //создание слушателя
                        Log.i("BILL", "Покупка апдейтится с кодом - [" + billingResult.responseCode + "]")
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) { //проверка изменения состояния платежа
                            if (purchases.isNotEmpty()) {
                                for (purchase in purchases) {
                                    Log.i("BILL", "Лист покупок не пуст - " + purchases.size)
                                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                                        Log.i("BILL", "Найдена неизвестная успешная покупка")
                                        // isPurchaseUser is true because this result comes from
                                        // the user's own purchase flow, so a successful
                                        // acknowledgement restarts MainActivity with ads already
                                        // marked as off.
                                        purchase.purchaseToken.let { processPurchases(it, true) }
                                    } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                                        Log.i("BILL", "Найдена неизвестная покупка со статусом PENDING")
                                    }
                                }
                            }
                        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) { //ошибка: данный продукт уже куплен
                            Log.e("BILL", "ITEM_ALREADY_OWNED purchase")
                        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) { //ошибка: покупка отменена пользователем
                            Log.e("BILL", "USER_CANCELED purchase")
                        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            Log.e("BILL", "SERVICE_DISCONNECTED purchase")
                            // Reconnection runs on a background thread; connectToBillingService
                            // returns without acting if the client is already ready.
                            doAsync {
                                Log.i("BILL", "Коннектимся к BillingClient в onCreate после BillingClient.BillingResponseCode.SERVICE_DISCONNECTED")
                                connectToBillingService()
                            } //клиент отсоединен, пробуем переподключиться
                        } else {
                            Log.e("BILL", "Ошибка в onPurchasesUpdated - " + billingResult.responseCode)
                            // Any code not handled above, such as a billing error, only logs and
                            // shows a short toast; nothing is retried.
                            Toast.makeText(this, "Возникла ошибка при покупке", Toast.LENGTH_SHORT).show()
                        }
                    }
                    .enablePendingPurchases()
                    .build()
                // The first connection is started from a background thread so onCreate is not held
                // up; all later billing work starts from its setup callback.
                doAsync {
                    Log.i("BILL", "Коннектимся к BillingClient в onCreate")
                    connectToBillingService()
                }
            }
        } catch (e: Exception) {
            //ничего не делать и далее по коду в обычном режиме
        }
        setSupportActionBar(binding.activityToolbar.mainToolbar)
        // Posted to the toolbar's message queue, so it runs after onCreate returns;
        // setSupportActionBar has already run by then, which is why the !! on supportActionBar
        // holds.
        binding.activityToolbar.mainToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "Правила дорожного движения РФ"
            // The version text is hard-coded here and again in the email subject in likeOrNot, so
            // both must be changed together.
            supportActionBar!!.subtitle = "Версия: 2.1.4"
        }

        // кружок новых изменений
        binding.countCircle.visibility = View.GONE
        // Shows the new-changes badge when the database's update time differs from the one stored
        // under CHANGES_PREF. Example: stored 500 and database 900 means they differ and the badge
        // shows; after the updates button stores 900, the next launch finds them equal and the
        // badge stays hidden. A null date leaves the badge hidden.
        binding.doAsync {
            DBServiceClass.phantomCreateDb(applicationContext)
            DBServiceClass.getDateUpdate(applicationContext)?.let {
                if (it.time != ServiceClass.getSharedPrefLong(getString(R.string.CHANGES_PREF), applicationContext)) {
                    uiThread {
                        binding.countCircle.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Используем RecyclerView для левого меню
        binding.mainNavigationMenu.apply {
            // setHasFixedSize is valid because the drawer list's size does not depend on its
            // items' content.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(applicationContext)
        }

        // Items are dispatched by num: negative numbers are service actions and positive numbers
        // are content sections. A num not listed does nothing, and the drawer stays open.
        val navigationItems = getNavigationItems(applicationContext)
        val onNavigationClickListener = object : OnNavigationClickListener {
            override fun onItemClick(item: NavigationClass) {
                when (item.num) {
                    -4 -> noAdsLink()
                    -3 -> {
                        startActivity(Intent(applicationContext, ProductsActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    -2 -> {
                        likeOrNot()
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    -1 -> {
                        startActivity(Intent(applicationContext, SettingsActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    1 -> {
                        startActivity(Intent(applicationContext, ContentsActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    2 -> {
                        startActivity(Intent(applicationContext, SignContentsActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    3 -> {
                        startActivity(Intent(applicationContext, PenaltyActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    4 -> {
                        startActivity(Intent(applicationContext, FavoriteActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    5 -> {
                        startActivity(Intent(applicationContext, DocsActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    6 -> {
                        startActivity(Intent(applicationContext, CodesActivity::class.java))
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                    7 -> {
                        goPddExam()
                        binding.mainDrawer.closeDrawer(Gravity.START)
                    }
                }
            }
        }

        // The adapter gets the application context rather than the activity, and click handling
        // comes back through onNavigationClickListener.
        val adapter = NavigationAdapter(navigationItems, applicationContext, onNavigationClickListener)
        binding.mainNavigationMenu.adapter = adapter

        // The home tiles open the same sections as drawer items 1 to 4 but do not touch the
        // drawer.
        binding.activityContent.lawLayoutClick.setOnClickListener {
            startActivity(Intent(applicationContext, ContentsActivity::class.java))
        }

        binding.activityContent.signLayoutClick.setOnClickListener {
            startActivity(Intent(applicationContext, SignContentsActivity::class.java))
        }

        binding.activityContent.penaltyLayoutClick.setOnClickListener {
            startActivity(Intent(applicationContext, PenaltyActivity::class.java))
        }

        binding.activityContent.favoriteLayoutClick.setOnClickListener {
            startActivity(Intent(applicationContext, FavoriteActivity::class.java))
        }

        // The bottom buttons close the drawer after starting their activity, so the drawer is shut
        // when the user comes back.
        binding.searchBottom.setOnClickListener {
            startActivity(Intent(applicationContext, SearchActivity::class.java))
            binding.mainDrawer.closeDrawer(Gravity.START)
        }

        // Only when the badge is showing, the current database update time is stored, so the badge
        // stays hidden until the database reports a different time. This read runs on the main
        // thread, unlike the check in onCreate, and a null date leaves the badge visible.
        binding.updatesBottom.setOnClickListener {
            if (binding.countCircle.visibility == View.VISIBLE) {
                DBServiceClass.getDateUpdate(applicationContext)?.let {
                    ServiceClass.setSharedPrefLong(getString(R.string.CHANGES_PREF), it.time, applicationContext)
                    binding.countCircle.visibility = View.GONE
                }
            }
            startActivity(Intent(applicationContext, UpdateActivity::class.java))
            binding.mainDrawer.closeDrawer(Gravity.START)
        }

        binding.editBottom.setOnClickListener {
            startActivity(Intent(applicationContext, NotesActivity::class.java))
            binding.mainDrawer.closeDrawer(Gravity.START)
        }

        binding.likeBottom.setOnClickListener {
            likeOrNot()
        }

        binding.activityContent.pddAdsLayout.setOnClickListener {
            goPddExam()
        }

        binding.activityContent.disableAd.setOnClickListener {
            checkPurchase()
        }
    }

    /**
     * Information-only dialog; the close button's empty handler just lets the dialog dismiss
     * itself.
     */
    private fun noAdsLink() {
        val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        builder.setTitle("Версия приложения без рекламы")
        builder.setMessage("Внимание! Версия приложения без рекламы есть в RuStore\n\nЕсли нужна дополнительная информация или помощь, пишите пожалуйста на почту feedback@mail.example\n\nСпасибо!")
        builder.setPositiveButton("Закрыть") { _, _ ->

        }
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Подтверждение покупки
     */
    internal fun processPurchases(purchaseToken: String, isPurchaseUser: Boolean) {
        // On OK the ADS_PURCHASE preference is set to false. With isPurchaseUser true, a fresh
        // MainActivity is started and this one finished, so onCreate runs again with the new
        // preference. On the restore path (false), only the preference is written and the current
        // screen keeps its state.
        Log.i("BILL", "Работаем с acknowledgePurchase, isPurchaseUser = $isPurchaseUser")
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken) //purchaseToken получаем от Google Play
            .build()
        // A failed acknowledgement is only logged; the purchase stays unacknowledged, so the next
        // connection's queryPurchasesAsync passes it here again.
        billingClient.acknowledgePurchase(params) { billingResult: BillingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Записываем в настройки
                ServiceClass.setSharedPrefBoolean(getString(R.string.ADS_PURCHASE), false, applicationContext)
                Log.i("BILL", "Покупка успешная, processPurchases OK, записали в SharedPref isPurchaseUser = $isPurchaseUser")
                if (isPurchaseUser) {
                    startActivity(Intent(applicationContext, MainActivity::class.java))
                    finish()
                }
            } else { //произошла ошибка при обработке покупки
                Log.e("BillingClient", "Ошибка в acknowledge purchase $billingResult")
            }
        }
    }

    /**
     * Коннектимся к BillingClient
     */
    internal fun connectToBillingService() {
        Log.i("BILL", "start connectToBillingService")
        //запускаем подключение, если у нас нет текущего подключения
        if (!billingClient.isReady) {
            Log.i("BILL", "billingClient ready!")
            billingClient.startConnection(object : BillingClientStateListener {
                // On an OK setup, three independent async queries run: product details, purchase
                // history and current purchases. A non-OK setup result does nothing and is not
                // retried.
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) { //подключение готово
                        Log.i("BILL", "Billing client successfully set up")
                        queryOneTimeProducts() //запрос на покупку
                        Log.i("BILL", "Начинаем поднимать историю")
                        // Any non-empty in-app history counts as the ad-removal purchase; the
                        // records' product and state are not inspected.
                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { historyResult: BillingResult, list: List<PurchaseHistoryRecord>? ->
                            if ((historyResult.responseCode == BillingClient.BillingResponseCode.OK) && list != null && list.size > 0) {
                                Log.i("BILL", "Нашли покупку в истории")
                                // Checking isAdsEnable first avoids writing the preference again
                                // when ads are already off.
                                if (ServiceClass.isAdsEnable(applicationContext)) {
                                    // Записываем в настройки
                                    ServiceClass.setSharedPrefBoolean(getString(R.string.ADS_PURCHASE), false, applicationContext)
                                    Log.i("BILL", "Записали покупку в SharedPref по истории")
                                }
                            }
                        }

                        // Начинаем поднимать старые покупки, проверяем каждый раз
                        Log.i("BILL", "Начинаем поднимать старые покупки")
                        // The loop below runs whatever the result code is; only the count log
                        // depends on OK. PURCHASED items are either acknowledged or recorded, and
                        // items in any other state are skipped.
                        billingClient.queryPurchasesAsync(
                            BillingClient.SkuType.INAPP
                        ) { result: BillingResult, list: List<Purchase> ->
                            Log.i("BILL", "result in queryPurchasesAsync - [" + result.responseCode + "]")
                            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                // Количество старых покупок
                                Log.i("BILL", "Лист старых покупок count - " + list.size)
                            }
                            for (purchase in list) {
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    Log.i("BILL", "Нашли покупку в запросе на старые покупки, статус isAcknowledged - " + purchase.isAcknowledged)
                                    if (!purchase.isAcknowledged) {
                                        // Passing false means a purchase restored here updates the
                                        // preference without restarting the activity.
                                        processPurchases(purchase.purchaseToken, false)
                                    } else {
                                        if (ServiceClass.isAdsEnable(applicationContext)) {
                                            // Записываем в настройки
                                            ServiceClass.setSharedPrefBoolean(
                                                getString(R.string.ADS_PURCHASE),
                                                false,
                                                applicationContext
                                            )
                                            Log.i("BILL", "Записали покупку в SharedPref по старым покупкам")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // On disconnect, a new connection is started from a background thread right away.
                override fun onBillingServiceDisconnected() {
                    Log.i("BILL", "Billing service disconnected")
                    doAsync {
                        Log.i("BILL", "start connectToBillingService after onBillingServiceDisconnected")
                        connectToBillingService()
                    }
                }
            })
        }
    }

    /**
     * A purchase starts only when ads are enabled, product details have been loaded and the client
     * is ready; otherwise it silently does nothing. The result arrives in the listener built in
     * onCreate, and any exception shows the unavailable-service toast.
     */
    private fun checkPurchase() {
        if (ServiceClass.isAdsEnable(applicationContext)) {
            try {
                Log.i("BILL", "начинаем процесс покупки")
                if (purchase != null) {
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(purchase!!) //инициация покупки
                        .build()
                    if (billingClient.isReady) billingClient.launchBillingFlow(this@MainActivity, billingFlowParams)
                }
            } catch (e: Exception) {
                Log.i("BILL", "Ошибка checkPurchase() - $e")
                Toast.makeText(this@MainActivity, "Сервис покупок недоступен", Toast.LENGTH_SHORT).show()
            }
        } else if (!ServiceClass.isAdsEnable(applicationContext)) {
            // Reached when ads are already off, for example after a purchase or a restore from
            // history.
            Toast.makeText(this, "Реклама уже отключена", Toast.LENGTH_SHORT).show()
        }
    }

    //запрашиваем покупку
    internal fun queryOneTimeProducts() {
        // Requests details for the single product id from GlobalStatic; on success, the first
        // returned entry becomes the purchase used by checkPurchase.
        Log.i("BILL", "Запрашиваем доступный список покупок")
        val productIdList = ArrayList<String>()
        productIdList.add(GlobalStatic.productId)
        val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
        skuDetailsParamsBuilder.setSkusList(productIdList).setType(BillingClient.SkuType.INAPP)
        val skuDetailsParams = skuDetailsParamsBuilder.build()
        billingClient.querySkuDetailsAsync(skuDetailsParams) { result: BillingResult, productDetailsList: List<SkuDetails>? ->
            Log.i("BILL", "Запрос на доступные покупки, результат - [" + result.responseCode + "]")
            //Process the result
            if ((result.responseCode == BillingClient.BillingResponseCode.OK) && (productDetailsList != null) && (productDetailsList.isNotEmpty())) {
                // обновляем purchase
                purchase = productDetailsList[0]
                Log.i("BILL", "В запросе на все покупки нашли доступные для покупки вещи - $purchase")
            } else {
                Log.i("BILL", "В запросе на все покупки ничего не нашли")
            }
        }
    }

    /**
     * The icon shows the mode a tap would switch to: a sun while the dark theme is on, a moon
     * otherwise.
     */
    private fun setThemeMenuIcon(item: MenuItem) {
        val darkTheme = ServiceClass.getSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), applicationContext)
        if (darkTheme) item.icon = AppCompatResources.getDrawable(applicationContext, R.drawable.svg_sun)
        else if (!darkTheme) item.icon = AppCompatResources.getDrawable(applicationContext, R.drawable.svg_moon)
    }

    /**
     * Flips both AppCompat's default night mode and the DARK_THEME_PREF flag, then refreshes the
     * icon; AppCompat applies the new mode to running activities.
     */
    private fun setTheme(item: MenuItem) {
        // Вытаскиваем данные о светлой или темной теме
        if (ServiceClass.getSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), applicationContext)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            ServiceClass.setSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), false, applicationContext)
            setThemeMenuIcon(item)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            ServiceClass.setSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), true, applicationContext)
            setThemeMenuIcon(item)
        }
    }

    /**
     * If the companion exam app is installed, its launch intent is non-null and the app opens
     * after confirmation; otherwise its store page is offered instead.
     */
    private fun goPddExam() {
        val intent: Intent? = packageManager.getLaunchIntentForPackage("ru.valretix.pddexam")
        if (intent != null) {
            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            builder.setMessage("Открыть приложение тестирования по актуальным билетам категорий ABM и CD?")
                .setPositiveButton("ДА") { _, _ -> //кнока согласны
                    startActivity(intent)
                }
                .setNegativeButton("НЕТ") { _, _ ->

                }
            dialog = builder.create()
            dialog?.show()
        } else {
            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            builder.setMessage("Открыть страницу приложение тестирования по актуальным билетам категорий ABM и CD в магазине Google Play?")
                .setPositiveButton("ДА") { _, _ -> //кнока согласны
                    val uri = Uri.parse("market://details?id=ru.valretix.pddexam")
                    // The store app's market URI is tried first. If starting it throws, for
                    // example because no activity handles it, the same page opens as a web URL.
                    val playIntent = Intent(Intent.ACTION_VIEW, uri)
                    // NO_HISTORY keeps the store activity out of the history stack once the user
                    // leaves it.
                    playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    try {
                        startActivity(playIntent)
                    } catch (e: Exception) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "ru.valretix.pddexam")))
                    }
                }
                .setNegativeButton("НЕТ") { _, _ ->

                }
            dialog = builder.create()
            dialog?.show()
        }
    }

    /**
     * Offers two paths: rating on the store page, using the same market-then-web fallback as
     * goPddExam, or sending a complaint by email. There is no negative button, so Back or tapping
     * outside closes the dialog.
     */
    private fun likeOrNot() {
        val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        builder.setTitle("Пожалуйста, оцените приложение")
        builder.setMessage("Нам очень важно Ваше мнение! Если приложение не понравилось, напишите почему, если приложение Вам понравилось, поставьте пожалуйста оценку")
            .setPositiveButton("ОЦЕНИТЬ") { _, _ ->  //кнока согласны
                val uri = Uri.parse("market://details?id=ru.valretix.pdd")
                val playIntent = Intent(Intent.ACTION_VIEW, uri)
                playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(playIntent)
                } catch (e: Exception) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "ru.valretix.pdd")))
                }
            }.setNeutralButton("НЕ ПОНРАВИЛОСЬ") { _, _ ->
                val intent = Intent(Intent.ACTION_SEND)
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                // The subject combines the app name with the hard-coded version also shown in the
                // toolbar.
                val subject = java.lang.String.format(Locale.getDefault(), "Приложение не понравилось, " + getString(R.string.app_name) + ", версия - 2.1.4")
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // If no activity can handle the chooser, ActivityNotFoundException is caught
                    // and a toast is shown instead.
                    startActivity(Intent.createChooser(intent, "Отправить email..."))
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(this, "Не удалось отправить email", Toast.LENGTH_SHORT).show()
                }
            }
        dialog = builder.create()
        dialog?.show()
    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // The theme item's icon is set from the saved preference each time the menu is created,
        // and the no-ads item is hidden once ads are off.
        if (menu != null) setThemeMenuIcon(menu.findItem(R.id.action_theme))
        if (!ServiceClass.isAdsEnable(applicationContext)) menu?.findItem(R.id.action_noads)?.isVisible = false
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // The home button toggles the drawer, mirroring the hardware menu key handled in
                // onKeyDown.
                if (binding.mainDrawer.isDrawerOpen(Gravity.START)) binding.mainDrawer.closeDrawer(Gravity.START) else binding.mainDrawer.openDrawer(Gravity.START)
                return true
            }
            R.id.action_theme -> {
                setTheme(item)
                return true
            }
            R.id.action_apps -> {
                startActivity(Intent(applicationContext, ProductsActivity::class.java))
                binding.mainDrawer.closeDrawer(Gravity.START)
                return true
            }
            R.id.action_history -> {
                startActivity(Intent(applicationContext, HistoryActivity::class.java))
                binding.mainDrawer.closeDrawer(Gravity.START)
                return true
            }
            R.id.action_about -> {
                startActivity(Intent(applicationContext, AboutActivity::class.java))
                binding.mainDrawer.closeDrawer(Gravity.START)
                return true
            }
            R.id.action_noads -> {
                noAdsLink()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only this activity is finished; other activities in the task are left alone.
     */
    private fun closeApp() {
        finish()
    }

    /**
     * The hardware menu key toggles the drawer and always reports the key as handled, even if the
     * toggle threw and was only logged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                if (binding.mainDrawer.isDrawerOpen(Gravity.START)) binding.mainDrawer.closeDrawer(Gravity.START) else binding.mainDrawer.openDrawer(Gravity.START)
            } catch (e: Exception) {
                Log.d("D_PDD", "Ошибка закрытия/открытия главного меню", e)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Menu key events go straight to onKeyDown or onKeyUp, skipping super.dispatchKeyEvent, so
        // focused views and the default handling never see them.
        return if (event.keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.action == KeyEvent.ACTION_DOWN) onKeyDown(event.keyCode, event) else onKeyUp(event.keyCode, event)
        } else super.dispatchKeyEvent(event)
    }

    public override fun onResume() {
        super.onResume()
        // Clears a pending first back press whenever the screen comes back to the foreground.
        exitEnable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the last dialog here stops it from outliving the activity that owns its
        // window.
        if (dialog != null) dialog!!.dismiss()
    }
}
