/*
 * Drives a fresh MecanicoLivreViewModel through its public actions and checks uiState.value after
 * each step, using MockDb shop items and workshops as fixtures. Each test builds its own view
 * model, so every run starts from the same initial state and no state carries over between tests.
 * Banner and field texts are compared exactly, so any change to the Portuguese wording breaks
 * these assertions.
 */
package com.example.ui

import com.example.data.BottomTab
import com.example.data.MockDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    @Test
    fun anActionsMessageReachesTheBannerAndDismissingClearsIt() {
        val viewModel = MecanicoLivreViewModel()
        viewModel.selectVehicle("BRA-2E19")
        // The banner text is built from the selected vehicle's model name and its plate.
        assertEquals("Prontuário carregado: VW Polo GTS 250 TSI (BRA-2E19)", viewModel.uiState.value.feedbackBanner)
        viewModel.dismissFeedback()
        assertNull(viewModel.uiState.value.feedbackBanner)
    }

    @Test
    fun buyingWithTooFewPointsChangesNothingWhileAnOwnedItemIsEquipped() {
        val viewModel = MecanicoLivreViewModel()
        fun item(id: String) = MockDb.lojaGaragemItens.first { it.id == id }
        // 1450 points: 450 + 350 + 350 leave 300, short of the next 350.
        listOf("decal_carbon", "pinca_ouro", "glow_roxo").forEach { viewModel.purchaseOrEquipShopItem(item(it)) }
        assertEquals(300, viewModel.uiState.value.activeVeiculo.pontosGaragem)

        // This item costs 350, so with 300 left it is refused, and the banner reports the 50
        // points still missing.
        viewModel.purchaseOrEquipShopItem(item("decal_underground"))
        val refused = viewModel.uiState.value
        assertEquals(300, refused.activeVeiculo.pontosGaragem)
        // The refused purchase also leaves the decal bought earlier equipped.
        assertEquals("decal_carbon", refused.activeCustomizacao.decalItemId)
        assertTrue(refused.feedbackBanner!!.startsWith("Saldo insuficiente: faltam 50 PTS"))

        // Equipping an item that needs no purchase leaves the balance at 300.
        viewModel.purchaseOrEquipShopItem(item("decal_padrao"))
        val equipped = viewModel.uiState.value
        assertEquals("decal_padrao", equipped.activeCustomizacao.decalItemId)
        assertEquals(300, equipped.activeVeiculo.pontosGaragem)
    }

    @Test
    fun partPriceKeepsDigitsAndSeparatorsAndFallsBackWhenCleared() {
        val viewModel = MecanicoLivreViewModel()
        viewModel.selectServico("srv_oleo")
        // Only digits and the comma survive: "R$", the space, the letter and the hyphen are
        // dropped, so "R$ 1a2,5-0999" becomes "12,5099".
        viewModel.updatePrecoPecaMl("R$ 1a2,5-0999")
        assertEquals("12,5099", viewModel.uiState.value.precoPecaMlInput)

        // Empty input does not count as a zero price: the totals of 300 and 180 come from a
        // fallback price.
        viewModel.updatePrecoPecaMl("")
        val cleared = viewModel.uiState.value
        assertEquals(300.0, cleared.totalMecanicoLivre, 0.001)
        assertEquals(180.0, cleared.economiaReais, 0.001)

        viewModel.updatePrecoPecaMl("999")
        // Resetting replaces the typed 999 with the service's suggested price.
        viewModel.resetSuggestedPrice()
        assertEquals("215", viewModel.uiState.value.precoPecaMlInput)
    }

    @Test
    fun gpsRecalibratesAndCancellingWithoutACallChangesNothing() {
        val viewModel = MecanicoLivreViewModel()
        val before = viewModel.uiState.value
        // With no call active, cancelling must leave the whole state equal to the snapshot taken
        // before.
        viewModel.cancelActiveSosCall()
        assertEquals(before, viewModel.uiState.value)

        viewModel.refreshSimulatedGps()
        val moved = viewModel.uiState.value
        assertEquals("Rua Teodoro Sampaio, 1420 — Pinheiros, SP", moved.currentGpsPair.first)
        assertEquals("GPS calibrado: Rua Teodoro Sampaio, 1420 — Pinheiros, SP", moved.feedbackBanner)
    }

    @Test
    fun blankPostTakesTheDefaultsAndUnlikeUndoesALike() {
        val viewModel = MecanicoLivreViewModel()
        // All texts are blank, so the title falls back to a default built from the active
        // vehicle's name, and publishing raises the points from 1450 to 1550.
        viewModel.publishProjetinho("", "", "", "", 10.0)
        val state = viewModel.uiState.value
        val post = state.projetinhos.first()
        assertEquals("Upgrade verificado no Chevrolet Onix 1.0 Turbo", post.titulo)
        assertEquals(50.0, post.economiaReais, 0.001)
        assertEquals(1550, state.activeVeiculo.pontosGaragem)

        val other = state.projetinhos[1]
        // Liking twice must restore the post exactly, including its like count and flag.
        viewModel.toggleLikeProjetinho(other.id)
        viewModel.toggleLikeProjetinho(other.id)
        assertEquals(other, viewModel.uiState.value.projetinhos[1])
    }

    @Test
    fun specialtyFilterNarrowsTheWorkshopsAndTodasShowsAll() {
        val viewModel = MecanicoLivreViewModel()
        viewModel.selectSpecialtyFilter("Óleo/Filtros")
        // Only these two workshops match, and they appear in catalogue order.
        assertEquals(listOf("of_horizonte", "of_nitrobox"), viewModel.uiState.value.oficinasFiltradas.map { it.id })
        viewModel.selectSpecialtyFilter("Todas")
        // "Todas" lifts the filter, and the full list comes back in MockDb order.
        assertEquals(MockDb.oficinas, viewModel.uiState.value.oficinasFiltradas)
    }
}
