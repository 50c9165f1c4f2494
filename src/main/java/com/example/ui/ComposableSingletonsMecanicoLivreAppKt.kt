/*
 * Defines two reusable composable lambdas that each draw a Material 3 Snackbar for the
 * SnackbarData a snackbar host passes in. Both use the PretoPainel container, Branco content and
 * VerdeLivre action colours, with a one-dp VerdeLivreBorder outline. They differ only in corner
 * radius and outer padding.
 */
package com.example.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.ui.theme.Branco
import com.example.ui.theme.PretoPainel
import com.example.ui.theme.VerdeLivre
import com.example.ui.theme.VerdeLivreBorder

/**
 * Each lambda is created once when the object initialises, so every caller gets the same instance.
 */
object ComposableSingletonsMecanicoLivreAppKt {
    /**
     * Compact variant with 14.dp corners and 12.dp by 4.dp padding. The border reuses the same
     * shape, so the outline follows the rounded corners.
     */
    internal val compactSnackbar: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(14.dp),
            containerColor = PretoPainel,
            contentColor = Branco,
            actionColor = VerdeLivre,
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .border(
                    width = 1.dp,
                    color = VerdeLivreBorder,
                    shape = RoundedCornerShape(14.dp)
                )
        )
    }

    /**
     * Larger variant with 16.dp corners and 14.dp by 6.dp padding. Padding comes before border in
     * the chain, so the gap sits outside the outline.
     */
    internal val largeSnackbar: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(16.dp),
            containerColor = PretoPainel,
            contentColor = Branco,
            actionColor = VerdeLivre,
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 6.dp)
                .border(
                    width = 1.dp,
                    color = VerdeLivreBorder,
                    shape = RoundedCornerShape(16.dp)
                )
        )
    }

}
