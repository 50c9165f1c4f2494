/*
 * These top-level functions let the showroom side panel switch sections. Each one writes into
 * MutableState holders that the caller owns, one for the active section and one for the focused
 * item id. They also keep X-ray mode in step through the onToggleXRay callback: CARROCERIA and
 * DECAIS turn it off if it is on, RAIO_X turns it on if it is off, and PINCAS and UNDERGLOW leave
 * it alone. DECAIS, PINCAS and UNDERGLOW clicks set the focus to the item that
 * MecanicoLivreUiState reports as active in that section. ShowroomMenuButton draws one panel entry
 * and shows the glow, accent gradient and thicker border only when it is selected.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.SistemaRaioX
import com.example.ui.MecanicoLivreUiState
import com.example.ui.theme.chakraPetchFont
import com.example.ui.theme.darkGarageBorder
import com.example.ui.theme.darkGarageCanvas
import com.example.ui.theme.darkGarageSurface
import com.example.ui.theme.jetBrainsMonoFont
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

// Menu-state accessors and click handlers for the showroom side-panel sections.
internal fun readActiveMenu(
    activeMenu: MutableState<ShowroomMenuSection>,
): ShowroomMenuSection {
    // Reading through value inside composition subscribes the caller, so it recomposes when the
    // section changes.
    return activeMenu.value
}

internal fun writeActiveMenu(
    activeMenu: MutableState<ShowroomMenuSection>,
    section: ShowroomMenuSection,
) {
    // Writing value makes every composable that read the state recompose.
    activeMenu.value = section
}

internal fun readFocusedItemId(
    focusedItemId: MutableState<String>,
): String {
    return focusedItemId.value
}

internal fun writeFocusedItemId(
    focusedItemId: MutableState<String>,
    itemId: String,
) {
    focusedItemId.value = itemId
}

internal fun carroceriaMenuClick(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.CARROCERIA)
    // The guard uses the state snapshot that was passed in, so repeated clicks while X-ray is
    // already off send no further callbacks.
    if (state.isXRayActive) onToggleXRay(false)
}

internal fun decaisMenuClick(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
    focusedItemId: MutableState<String>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.DECAIS)
    // Focus moves to the decal currently applied and replaces any item focused in another section.
    writeFocusedItemId(focusedItemId, state.activeDecalItem.id)
    if (state.isXRayActive) onToggleXRay(false)
}

/**
 * This handler takes no onToggleXRay, so opening PINCAS keeps whatever X-ray mode was in effect.
 */
internal fun pincasMenuClick(
    state: MecanicoLivreUiState,
    activeMenu: MutableState<ShowroomMenuSection>,
    focusedItemId: MutableState<String>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.PINCAS)
    writeFocusedItemId(focusedItemId, state.activePincaItem.id)
}

internal fun underglowMenuClick(
    state: MecanicoLivreUiState,
    activeMenu: MutableState<ShowroomMenuSection>,
    focusedItemId: MutableState<String>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.UNDERGLOW)
    writeFocusedItemId(focusedItemId, state.activeUnderglowItem.id)
}

internal fun raioXMenuClick(
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
) {
    writeActiveMenu(activeMenu, ShowroomMenuSection.RAIO_X)
    // This mirrors the off-guard in the other handlers: the callback fires only when the snapshot
    // reports X-ray as inactive.
    if (!state.isXRayActive) onToggleXRay(true)
}

/**
 * This does the same as raioXMenuClick, but it first picks OLEO_FILTROS, so any earlier system
 * choice is replaced on every click.
 */
internal fun raioXSystemClick(
    onSelectSystem: (SistemaRaioX) -> Unit,
    state: MecanicoLivreUiState,
    onToggleXRay: (Boolean) -> Unit,
    activeMenu: MutableState<ShowroomMenuSection>,
) {
    onSelectSystem(SistemaRaioX.OLEO_FILTROS)
    writeActiveMenu(activeMenu, ShowroomMenuSection.RAIO_X)
    if (!state.isXRayActive) onToggleXRay(true)
}

@Composable
private fun ShowroomMenuButton(
    title: String,
    subtitle: String,
    icon: ImageVector,
    selected: Boolean,
    accent: Color,
    testTagName: String,
    onClick: () -> Unit,
) {
    // Clip and border share one shape, so the outline follows the same rounded corners as the
    // clipped background.
    val shape = RoundedCornerShape(8.dp)
    // Order matters here. The glow comes before clip and so is not cut off by it. Padding comes
    // after clickable, so the padded area also takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (selected) Modifier.neonGlow(color = accent, radius = 8.dp, cornerRadius = 4.dp, alpha = 0.20f) else Modifier)
            .clip(shape)
            .background(
                brush = if (selected) {
                    // The selected gradient runs from the accent at 0.24 alpha on the left to 0.08
                    // on the right.
                    Brush.horizontalGradient(listOf(accent.copy(alpha = 0.24f), accent.copy(alpha = 0.08f)))
                } else {
                    Brush.horizontalGradient(
                        listOf(
                            darkGarageSurface.copy(alpha = 0.72f),
                            darkGarageCanvas.copy(alpha = 0.62f),
                        ),
                    )
                },
            )
            .border(
                width = if (selected) 1.3.dp else 0.8.dp,
                color = if (selected) accent else darkGarageBorder,
                shape = shape,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 7.dp, vertical = 6.dp)
            .testTag(testTagName),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The title doubles as the icon's accessibility description.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier.size(14.dp),
            tint = if (selected) accent else textSecondary,
        )
        // weight(1f) gives the text column the width left after the 14.dp icon and the 6.dp gap,
        // so long labels end in an ellipsis instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = title,
                color = if (selected) textPrimary else textSecondary,
                fontSize = 8.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = chakraPetchFont,
                letterSpacing = 0.3.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The subtitle takes the accent colour only when selected and is muted otherwise; it
            // is limited to a single line.
            Text(
                text = subtitle,
                color = if (selected) accent else textMuted,
                fontSize = 7.sp,
                fontFamily = jetBrainsMonoFont,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
