/*
 * Draws the app's five-tab bottom navigation bar and reports taps through onSelectTab, leaving the
 * caller to own and update the selected tab. The tab list is built once per composition from
 * string resources and the app mode, then rendered in one of two layouts: a flat full-width strip
 * when compactLandscape is true, or a floating rounded bar otherwise. Both layouts share the same
 * rules for the selected highlight, the red SOS styling and a small red alert dot, so changes to
 * those rules need to be made in both loops.
 */
package com.example.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.ElectricBolt
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.ElectricBolt
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.data.AppMode
import com.example.data.BottomTab
import com.example.ui.theme.bordaPainelEscuro
import com.example.ui.theme.branco
import com.example.ui.theme.pretoPainel
import com.example.ui.theme.soraFont
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoSecundarioEscuro
import com.example.ui.theme.verdeLivre

/**
 * Stateless: the selected tab comes from activeTab and a tap only calls onSelectTab, so the
 * highlight moves only after the caller passes a new activeTab. Alert state comes from
 * hasActiveSos and pendingWorkshopAlerts, and compactLandscape picks the layout.
 */
@Composable
fun MecanicoLivreBottomBar(
    activeTab: BottomTab,
    appMode: AppMode,
    hasActiveSos: Boolean,
    pendingWorkshopAlerts: Int,
    onSelectTab: (BottomTab) -> Unit,
    modifier: Modifier = Modifier,
    compactLandscape: Boolean = false
) {
    // The last tab keeps the ORDENS identity in every mode; only its label changes, to the panel
    // text in OFICINA mode and the orders text otherwise.
    val navPanelLabel = stringResource(
        if (appMode == AppMode.OFICINA) R.string.nav_panel else R.string.nav_orders
    )
    // Each icon pair holds the filled icon first, used when the tab is selected, and the outlined
    // icon second, used when it is not.
    val panelIcons = if (appMode == AppMode.OFICINA) {
        Icons.Filled.Build to Icons.Outlined.Build
    } else {
        Icons.Filled.ReceiptLong to Icons.Outlined.ReceiptLong
    }
    // List order fixes the left-to-right order in both layouts. Each Triple holds the tab, its
    // label and its icon pair, and is destructured in the loops below.
    val tabs = listOf(
        Triple(BottomTab.INICIO, stringResource(R.string.nav_home), Icons.Filled.Home to Icons.Outlined.Home),
        Triple(BottomTab.GARAGEM, stringResource(R.string.nav_garage), Icons.Filled.DirectionsCar to Icons.Outlined.DirectionsCar),
        Triple(BottomTab.SOS, stringResource(R.string.nav_sos), Icons.Filled.ElectricBolt to Icons.Outlined.ElectricBolt),
        Triple(BottomTab.COMUNIDADE, stringResource(R.string.nav_community), Icons.Filled.Groups to Icons.Outlined.Groups),
        Triple(BottomTab.ORDENS, navPanelLabel, panelIcons)
    )

    // Compact layout: a flat strip with a top divider, no shadow or navigation-bar inset, smaller
    // icons and a visible label on every tab.
    if (compactLandscape) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(pretoPainel),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider(color = bordaPainelEscuro, thickness = 1.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                tabs.forEach { (tab, label, icons) ->
                    val isActive = activeTab == tab
                    val activeBg = if (tab == BottomTab.SOS) statusVermelho else verdeLivre
                    val activeContent = if (tab == BottomTab.SOS) branco else pretoPainel
                    // The dot shows for SOS while an SOS is active, or for ORDENS only in OFICINA
                    // mode with at least one pending alert. For example, pendingWorkshopAlerts = 3
                    // in OFICINA mode marks ORDENS, while the same count in any other mode marks
                    // nothing.
                    val showDanger = (tab == BottomTab.SOS && hasActiveSos) ||
                        (tab == BottomTab.ORDENS && appMode == AppMode.OFICINA && pendingWorkshopAlerts > 0)

                    // A 999.dp corner radius is larger than half the chip height, so the shape is
                    // drawn as a full pill whatever the label length. The test tag uses the tab's
                    // route, for example "nav_tab_" followed by that route.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(if (isActive) activeBg else Color.Transparent)
                            .clickable { onSelectTab(tab) }
                            .padding(horizontal = 12.dp, vertical = 5.dp)
                            .testTag("nav_tab_${tab.route}"),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(contentAlignment = Alignment.TopStart) {
                            Icon(
                                imageVector = if (isActive) icons.first else icons.second,
                                contentDescription = label,
                                modifier = Modifier.size(15.dp),
                                tint = if (isActive) activeContent else textoSecundarioEscuro
                            )
                            // The dot is hidden on the selected tab, so selecting SOS or ORDENS
                            // drops its dot even while the alert condition still holds.
                            if (showDanger && !isActive) {
                                Box(
                                    modifier = Modifier
                                        .size(6.dp)
                                        .align(Alignment.TopEnd)
                                        .clip(CircleShape)
                                        .background(statusVermelho)
                                )
                            }
                        }
                        // In the compact strip every tab shows its label; selection only switches
                        // the colors and raises the weight from Medium to Bold.
                        Text(
                            text = label,
                            color = if (isActive) activeContent else textoSecundarioEscuro,
                            fontFamily = soraFont,
                            fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium,
                            fontSize = 9.5.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
        // Returning here keeps the floating bar below from also being composed in compact mode.
        return
    }

    // Floating rounded bar with shadow and border.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Shadow, clip and border all use the same 32.dp shape so their outlines match. The
        // background is pretoPainel at 96% opacity, so content behind the bar shows faintly
        // through it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = 12.dp, shape = RoundedCornerShape(32.dp), ambientColor = pretoPainel, spotColor = pretoPainel)
                .clip(RoundedCornerShape(32.dp))
                .background(pretoPainel.copy(alpha = 0.96f))
                .border(1.dp, bordaPainelEscuro, RoundedCornerShape(32.dp))
                .padding(horizontal = 6.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.forEach { (tab, label, icons) ->
                val isActive = activeTab == tab
                val activeBg = if (tab == BottomTab.SOS) statusVermelho else verdeLivre
                val activeContent = if (tab == BottomTab.SOS) branco else pretoPainel
                val showDanger = (tab == BottomTab.SOS && hasActiveSos) ||
                    (tab == BottomTab.ORDENS && appMode == AppMode.OFICINA && pendingWorkshopAlerts > 0)
                // An active SOS keeps the SOS icon red even when another tab is selected; every
                // other unselected icon is white at 72% opacity.
                val inactiveColor = when {
                    tab == BottomTab.SOS && hasActiveSos -> statusVermelho
                    else -> branco.copy(alpha = 0.72f)
                }

                // minimumInteractiveComponentSize enlarges the touch target of small chips without
                // changing their drawn size. animateContentSize springs the width change when a
                // tab gains or loses its label and its horizontal padding moves between 11.dp and
                // 13.dp.
                Row(
                    modifier = Modifier
                        .minimumInteractiveComponentSize()
                        .animateContentSize(spring(stiffness = 400f))
                        .clip(RoundedCornerShape(999.dp))
                        .background(if (isActive) activeBg else Color.Transparent)
                        .clickable { onSelectTab(tab) }
                        .padding(
                            horizontal = if (isActive) 13.dp else 11.dp,
                            vertical = 9.dp
                        )
                        .testTag("nav_tab_${tab.route}"),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(contentAlignment = Alignment.TopStart) {
                        Icon(
                            imageVector = if (isActive) icons.first else icons.second,
                            contentDescription = label,
                            modifier = Modifier.size(19.dp),
                            tint = if (isActive) activeContent else inactiveColor
                        )
                        // Here the dot gets a 1.dp ring in the bar color, which separates it from
                        // the icon it overlaps.
                        if (showDanger && !isActive) {
                            Box(
                                modifier = Modifier
                                    .size(7.dp)
                                    .align(Alignment.TopEnd)
                                    .clip(CircleShape)
                                    .background(statusVermelho)
                                    .border(1.dp, pretoPainel, CircleShape)
                            )
                        }
                    }
                    // Only the selected tab shows its text, so unselected tabs are icon-only.
                    // Screen readers still get each tab's label through the icon's
                    // contentDescription.
                    if (isActive) {
                        Text(
                            text = label,
                            color = activeContent,
                            fontFamily = soraFont,
                            fontWeight = FontWeight.Bold,
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
