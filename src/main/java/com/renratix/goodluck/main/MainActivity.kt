/*
 * Hosts the main screen: a five-tab bottom navigation that swaps fragments through a
 * FragmentNavigator, and a side drawer whose RecyclerView lists expandable menu rows. Radio-button
 * ids map to navigator positions via fragmentsMap, and both the first screen and later tab changes
 * go through showFragment with that position. Drawer rows are MenuParentItem and MenuChildItem
 * objects, and a row's url decides what a click does. It can expand the row, switch tab, open the
 * settings or points screen, or open a web page once convertUrl has added the language. The saved
 * language also drives setLocale, and login, activity results and the back key are passed on to
 * the drawer or the current fragment.
 */
package com.renratix.goodluck.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.divider.HorizontalDividerItemDecoration
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BasePreferences

import common.AppThemeHelper

import galvinex.com.common.account.BaseLoginActivity
import galvinex.com.common.account.LoginResponse
import galvinex.com.common.base.BaseTerminalFragment
import galvinex.com.news.detail.impl.WebNewsDetailFragment

import com.renratix.goodluck.fav.FavouriteNumberFragment
import com.renratix.goodluck.home.HomeFragment
import com.renratix.goodluck.points.PointCollectHolderFragment
import com.renratix.goodluck.points.PointsTabFragment
import com.renratix.goodluck.profile.AccountFragment
import com.renratix.goodluck.setting.SettingFragment
import com.renratix.goodluck.terminal.WebFragment

import java.util.Locale

import net.simonvt.menudrawer.OverlayDrawer

class MainActivity : BaseLoginActivity() {

    lateinit var mNavigator: FragmentNavigator
    /**
     * Maps each bottom-nav radio id to the position FragmentNavigator uses in onCreateFragment,
     * e.g. tab_home to 2, which builds HomeFragment; every id the RadioGroup can report must be
     * present, because the lookups below use !!.
     */
    val fragmentsMap =
        mapOf(
            R.id.tab_result to 0,
            R.id.tab_fav to 1,
            R.id.tab_home to 2,
            R.id.tab_news to 3,
            R.id.tab_settings to 4
        )


    /**
     * Drawer adapter with two row kinds: view type 0 for MenuParentItem (whose getItemType returns
     * its level, 0) and 1 for MenuChildItem; these numbers must match what the items report.
     */
    val adapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

        init {
            addItemType(0, R.layout.layout_menu_parent)
            addItemType(1, R.layout.layout_menu_child)
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {

            // A null holder or item renders nothing and gets no click listener.
            helper ?: return
            item ?: return

            when (helper.itemViewType) {
                0 -> {

                    val parent = item as MenuParentItem
                    helper.setText(R.id.menu_text, parent.text)
                    helper.setImageResource(R.id.menu_icon, parent.iconId)
                }
                1 -> {

                    val child = item as MenuChildItem
                    helper.setText(R.id.menu_text, child.textId)
                }
            }

            // Only the text view is clickable, and adapterPosition is read at click time, so
            // expand and collapse use the row's current index even after rows above it were
            // inserted or removed.
            helper.setOnClickListener(R.id.menu_text) { v ->

                val position = helper.adapterPosition

                when (helper.itemViewType) {

                    0 -> {

                        val parent = item as MenuParentItem

                        // A parent without a url is a group header: clicking it shows or hides its
                        // MenuChildItem rows beneath it.
                        if (parent.url == null) {

                            if (parent.isExpanded) {
                                collapse(position)

                            } else {
                                expand(position)
                            }
                        } else {

                            when {

                                parent.url.startsWith("tab://") -> {
                                    val mainNav=this@MainActivity.findViewById<RadioGroup>(R.id.main_nav)
                                    mainNav?.check(R.id.tab_news)

                                }

                                parent.url == "action://setting" -> {

                                    SettingFragment.start(this@MainActivity)
                                }

                                parent.url == "action://collect" ->{
                                    PointCollectHolderFragment.start(this@MainActivity)
                                }

                                else -> {
                                    // Remaining urls, whether http addresses or bare asset names,
                                    // open in WebFragment after convertUrl.
                                    WebFragment.start(this@MainActivity, convertUrl(parent.url))
                                }
                            }
                        }
                    }

                    else -> {

                        val child = item as MenuChildItem
                        // Child rows always open their converted url in the news detail screen.
                        WebNewsDetailFragment.start(this@MainActivity, convertUrl(child.url))
                    }
                }
            }
        }

        // Web pages get the locale as a query parameter; local assets are per-language HTML files
        private fun convertUrl(url: String): String {
            val sp = BasePreferences(this@MainActivity)
            val lang = sp.getStringLang()
            val local = sp.getLanguageLocal()

            if (url.startsWith("http")) {

                var paramLang = local

                if ((local == BasePreferences.TH_TH) && url.startsWith("http://draws"))
                    paramLang = BasePreferences.EN_US

                return "$url/?lang=${paramLang}"


            } else {

                // Thai falls back to the EN asset suffix, so "aboutus" with language TH loads
                // aboutus_ plus EN plus .html; other languages use their own code as suffix.
                val suffix = when (lang) {

                    BasePreferences.TH -> BasePreferences.EN
                    else -> lang
                }

                // Urls containing faq load one un-suffixed file whatever the language.
                return if (!url.contains("faq")) {

                    "file:///android_asset/${url}_$suffix.html"

                } else {

                    "file:///android_asset/${url}.html"
                }
            }
        }

    }



    /**
     * Applies the saved language before handing back the layout id, so strings resolved afterwards
     * use the updated configuration.
     */
    override fun getContentView(): Int {

        setLocale()
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppThemeHelper.immerse(this)
        initNavigationBar(savedInstanceState)
        initMenu()


    }

    /**
     * Builds a fresh Configuration holding only the saved language, sets it on this activity's
     * resources and also makes it the JVM default Locale, so later string lookups and
     * Locale-sensitive formatting follow the stored language code.
     */
    fun setLocale() {

        val lang: String = BasePreferences(this).getStringLang()

        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()

        config.locale = locale

        resources.updateConfiguration(config, resources.displayMetrics)
    }

    private fun initNavigationBar(savedInstanceState: Bundle?) {

        // Position 3 is a WebFragment on the blog page, and positions outside 0..4 give null; tags
        // are the position as text, "0" to "4".
        mNavigator =
            FragmentNavigator(supportFragmentManager, object : FragmentNavigatorAdapter {
                override fun onCreateFragment(position: Int): Fragment? {
                    return when (position) {
                        0 -> PointsTabFragment()
                        1 -> FavouriteNumberFragment()
                        2 -> HomeFragment()
                        3 -> WebFragment.getInstance("http://blog.draws.example/")
                        4 -> AccountFragment()
                        else -> null
                    }
                }

                override fun getTag(position: Int): String {
                    return "" + position
                }

                override fun getCount(): Int {
                    return 5
                }
            }, R.id.main_placeholder)

        // Hands the saved bundle to the navigator before the first showFragment call.
        mNavigator.onCreate(savedInstanceState)

        // Home (position 2) is shown directly, then its radio button is checked before the
        // listener is attached, so this first check does not trigger a second showFragment.
        mNavigator.showFragment(fragmentsMap[R.id.tab_home]!!, recreate = false, show = true)

        this@MainActivity.findViewById<RadioGroup>(R.id.main_nav)?.check(R.id.tab_home)


        // Later tab changes look the checked id up in fragmentsMap and show that position without
        // recreating it.
        this@MainActivity.findViewById<RadioGroup>(R.id.main_nav)

            ?.setOnCheckedChangeListener { _, checkedId ->

                mNavigator.showFragment(
                    fragmentsMap[checkedId]!!,
                    recreate = false,
                    show = true
                )
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results also go to the fragment the navigator currently shows; the null-safe call skips
        // this when none is shown.
        mNavigator.currentFragment?.onActivityResult(requestCode, resultCode, data)
    }



    /**
     * Builds the fixed drawer list: a parent with url null becomes an expandable group whose
     * children are added through add(), and a parent with a url acts directly on click. Bare names
     * such as aboutus and game are asset pages resolved by convertUrl.
     */
    fun initMenu() {

        val data = arrayListOf<MultiItemEntity>(
            MenuParentItem(
                this,
                R.drawable.icon_about_us,
                R.string.about_us,
                "aboutus"
            ),
            MenuParentItem(
                this,
                R.drawable.icon_how_to_play,
                R.string.how_to_play,
                null
            ).add(MenuChildItem(R.string.gd_4d, "game"))
                .add(MenuChildItem(R.string.siam_logo, "http://results.example/ca/htd")),
            MenuParentItem(
                this,
                R.drawable.icon_prize,
                R.string.prize_structure,
                null
            ).add(MenuChildItem(R.string.gd_4d, "http://draws.example/ca/game"))
                .add(MenuChildItem(R.string.siam_logo, "http://results.example/ca/pbt")),
            MenuParentItem(
                this,
                R.drawable.icon_draw,
                R.string.draw_procedure,
                null
            ).add(MenuChildItem(R.string.gd_4d, "http://draws.example/ca/drp"))
                .add(MenuChildItem(R.string.siam_logo, "http://results.example/ca/drp")),
            MenuParentItem(
                this,
                R.drawable.icon_bonus,
                R.string.jackpot,
                null
            ).add(MenuChildItem(R.string.gd_4d, "http://draws.example/ca/bonusjp")),
            MenuParentItem(
                this,
                R.drawable.icon_contact_us,
                R.string.contact_us,
                "http://draws.example/ca/contact"
            ),
            MenuParentItem(
                this,
                R.drawable.icon_partener,
                R.string.parterner,
                "http://draws.example/ca/partner"
            ),
            MenuParentItem(
                this,
                R.drawable.icon_news,
                R.string.news_n_event,
                "tab://news"
            ),
            MenuParentItem(
                this,
                R.drawable.icon_play,
                R.string.play_responsibilities,
                "http://draws.example/ca/plr"
            ),
            MenuParentItem(
                this,
                R.drawable.icon_about_us,
                R.string.collect_points,
                "action://collect"
            ),
            MenuParentItem(
                this,
                R.drawable.ic_gift,
                R.string.redeem_store,
                "http://points.example"
            ),

            MenuParentItem(
                this, R.drawable.ic_tab_setting, R.string.tab_setting, "action://setting"
            )
        )
        // The list is filled before the adapter is attached to the RecyclerView; entry 0 is the
        // row onUserLogin later replaces.
        adapter.setNewData(data)

        with(findViewById<RecyclerView>(R.id.recyclerView)) {

            adapter = this@MainActivity.adapter
            layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)

            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@MainActivity)
                    .sizeResId(R.dimen.divider)
                    .build()
            )
        }
    }

    /**
     * Builds the standard header from layout_base_menu with the title upper-cased, e.g. "results"
     * shows RESULTS; menu_lyt is passed only for layout params, and resetMenu(view) does the
     * attaching.
     */
    fun resetMenu(title: String) {
        val bar = LayoutInflater.from(this).inflate(
            R.layout.layout_base_menu,
            findViewById(R.id.menu_lyt),
            false
        )

        bar.findViewById<TextView>(R.id.titleTv).text = title.uppercase()
        resetMenu(bar)
    }

    /**
     * Replaces whatever header menu_lyt holds with view and makes its menu_menu button open or
     * close the drawer; view must contain a menu_menu child, and nothing is added if menu_lyt is
     * absent.
     */
    fun resetMenu(view: View) {

        this@MainActivity.findViewById<ViewGroup>(R.id.menu_lyt)?.removeAllViews()
        this@MainActivity.findViewById<ViewGroup>(R.id.menu_lyt)?.addView(view)

        view.findViewById<View>(R.id.menu_menu).setOnClickListener {
            this@MainActivity.findViewById<OverlayDrawer>(R.id.drawer)?.toggleMenu()

        }
    }


    override fun onUserLogin(userInfo: LoginResponse.UserInfo?) {
        userInfo ?: return
        // On login the first drawer row is replaced by a parent built from the user's nickname,
        // with no context and no url, so clicking it toggles expansion instead of navigating; a
        // null user leaves the menu unchanged.
        adapter.setData(0, MenuParentItem(R.drawable.icon_login, userInfo.nickname, null))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Back is offered first to a BaseTerminalFragment on screen; if it reports handling it,
        // the key is consumed, otherwise normal back handling proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            mNavigator.currentFragment is BaseTerminalFragment
        ) {

            if ((mNavigator.currentFragment as BaseTerminalFragment)
                    .onBackPressedSupport()
            ) {
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }
}
