/*
 * Builds TabLayoutMediator instances for a TabLayout and a ViewPager2, leaving attach to the
 * caller. The plain variant leaves tab setup to the given lambda. The scaled variant gives each
 * tab a centred TextView and restyles it whenever selection changes. The JvmName twins expose the
 * same functions to Java under different names.
 */
package com.raltevex.mym.other

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2

/**
 * Tab mediator whose tabs get their text (or icon) from [transform]. Not attached yet.
 */
fun TabLayout.setupTabMediator(viewPager: ViewPager2, transform: (TabLayout.Tab, Int) -> Unit): TabLayoutMediator =
    TabLayoutMediator(this, viewPager) { tab, position -> transform(tab, position) }

/**
 * Without the distinct JVM name, this function and the extension above would compile to the same
 * static signature and clash.
 */
@JvmName("setupTabMediatorFor")
fun setupTabMediator(tabLayout: TabLayout, viewPager: ViewPager2, transform: (TabLayout.Tab, Int) -> Unit): TabLayoutMediator =
    tabLayout.setupTabMediator(viewPager, transform)

/**
 * Tab mediator whose tabs are TextViews titled by [textScaleTabViewConfig]; the selected tab uses
 * onSelectTextSize (and bold, if switchBold), the others onUnSelectTextSize. Not attached yet.
 */
fun TabLayout.setupScaledTabMediator(viewPager: ViewPager2, textScaleTabViewConfig: TextScaleTabViewConfig): TabLayoutMediator {
    val config = textScaleTabViewConfig.scaleConfig
    // Tabs without a TextView custom view, such as those made elsewhere, are left untouched.
    fun TabLayout.Tab.applyScale(selected: Boolean) {
        val tv = customView as? TextView ?: return
        tv.setTextSizePx(if (selected) config.onSelectTextSize else config.onUnSelectTextSize)
        if (config.switchBold) tv.setBoldText(selected)
    }
    // A new listener is added on every call, before attach, and it only restyles on selection
    // changes; initial sizes come from the mediator below.
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = tab.applyScale(true)
        override fun onTabUnselected(tab: TabLayout.Tab) = tab.applyScale(false)
        override fun onTabReselected(tab: TabLayout.Tab) {}
    })
    return TabLayoutMediator(this, viewPager) { tab, position ->
        val tv = TextView(context)
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.gravity = Gravity.CENTER
        tabTextColors?.let { tv.setTextColor(it) }
        tv.text = textScaleTabViewConfig.getTabText(position)
        // The hook runs before applyScale, so a text size it sets is replaced by the scale config,
        // as is bold when switchBold is on.
        textScaleTabViewConfig.styleTabText(tv)
        tab.customView = tv
        // The tab matching the pager's current item at creation starts in the selected style.
        tab.applyScale(position == viewPager.currentItem)
    }
}

@JvmName("setupScaledTabMediatorFor")
fun setupScaledTabMediator(tabLayout: TabLayout, viewPager: ViewPager2, textScaleTabViewConfig: TextScaleTabViewConfig): TabLayoutMediator =
    tabLayout.setupScaledTabMediator(viewPager, textScaleTabViewConfig)
