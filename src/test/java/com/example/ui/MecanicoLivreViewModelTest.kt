package com.example.ui

import com.example.data.BottomTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MecanicoLivreViewModelTest {
    @Test
    fun finishingOnboardingPicksTheStartTab() {
        val viewModel = MecanicoLivreViewModel()
        viewModel.finishSplashOnboarding(BottomTab.SOS)
        val state = viewModel.uiState.value
        assertFalse(state.showSplashOnboarding)
        assertEquals(BottomTab.SOS, state.activeTab)
    }
}
