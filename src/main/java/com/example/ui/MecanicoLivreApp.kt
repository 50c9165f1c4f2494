/*
 * Root Compose UI for the app, driven by a single state flow from MecanicoLivreViewModel.
 * MecanicoLivreApp shows either the splash/onboarding screen or the main shell, depending on
 * uiState.showSplashOnboarding. The shell reads that same state snapshot to draw a header, a
 * bottom tab bar, snackbars and the screen for the active tab. Every user action is forwarded to a
 * view model method, so the UI holds no business state of its own beyond the snackbar host. The
 * layout is chosen at runtime: a full-screen landscape tablet layout, or a centered column capped
 * at 520 dp.
 */
package com.example.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.data.AppMode
import com.example.data.BottomTab
import com.example.data.StatusChamadoSos
import com.example.ui.components.MecanicoLivreBottomBar
import com.example.ui.components.MecanicoLivreHeader
import com.example.ui.screens.CommunityScreen
import com.example.ui.screens.GarageScreen
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.OrdersScreen
import com.example.ui.screens.SosScreen
import com.example.ui.screens.SplashOnboardingScreen
import com.example.ui.theme.CanvasClaro
import com.example.ui.theme.PretoPainel

/**
 * Entry composable; the default argument obtains the view model scoped to the current
 * ViewModelStoreOwner, so the same instance survives recomposition and configuration changes.
 */
@Composable
fun MecanicoLivreApp(
    viewModel: MecanicoLivreViewModel = viewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new uiState emission recomposes everything below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Switches on a Boolean only, so the transition runs just when showSplashOnboarding flips: the
    // new content fades in over 300 ms while the old fades out over 240 ms.
    AnimatedContent(
        targetState = uiState.showSplashOnboarding,
        transitionSpec = {
            fadeIn(tween(300)) togetherWith fadeOut(tween(240))
        },
        label = "splashTransition"
    ) { showSplash ->
        if (showSplash) {
            // The start tab chosen in onboarding is handed to the view model; the shell appears
            // only after the view model reports showSplashOnboarding as false.
            SplashOnboardingScreen(
                onEnterApp = { startTab -> viewModel.finishSplashOnboarding(startTab) }
            )
        } else {
            // The whole state snapshot and the view model are passed down, so every child screen
            // reads the same state instance.
            MecanicoLivreMainShell(uiState, viewModel)
        }
    }
}

@Composable
private fun MecanicoLivreMainShell(
    state: MecanicoLivreUiState,
    viewModel: MecanicoLivreViewModel
) {
    // The snackbar host lives only as long as the shell stays composed; if the splash is shown
    // again, a new host is created.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the banner text, so the effect restarts only when the value changes; a new message
    // cancels the coroutine still waiting on the old one, and setting the identical text again
    // does not re-trigger it.
    LaunchedEffect(state.feedbackBanner) {
        state.feedbackBanner?.let { msg ->
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarHostState.showSnackbar(message = msg, duration = SnackbarDuration.Short)
            // Reached only after showSnackbar returns, that is, after the short timeout or a
            // manual dismissal; a cancelled effect never gets here.
            viewModel.dismissFeedback()
        }
    }

    // Gesto/voltar do celular: a partir de qualquer aba voltamos ao painel inicial.
    BackHandler(enabled = state.activeTab != BottomTab.INICIO) {
        // On INICIO the handler is disabled, so back presses there fall through to the default
        // system handling.
        viewModel.selectTab(BottomTab.INICIO)
    }

    // Counts only calls still in BUSCANDO; e.g. three calls with two BUSCANDO gives 2. The value
    // feeds the badge in both the header and the bottom bar.
    val pendingSosCount = state.chamadosSos.count { it.status == StatusChamadoSos.BUSCANDO }
    // BoxWithConstraints exposes maxWidth and maxHeight, which drive the layout choice below.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().background(CanvasClaro),
        contentAlignment = Alignment.TopCenter
    ) {
        // Layout largo: tela deitada com pelo menos 560 dp de largura.
        val wideTablet = maxWidth > maxHeight && maxWidth >= 560.dp
        // Affects only the Scaffold background of the wide layout: dark for the garage tab, light
        // otherwise.
        val darkTabletGarage = wideTablet && state.activeTab == BottomTab.GARAGEM

        // Shared by both layouts so the tab content is defined once; the caller supplies the
        // sizing modifier, and tab changes crossfade over 200 ms.
        val renderActiveScreen: @Composable (Modifier) -> Unit = { contentModifier ->
            Crossfade(
                targetState = state.activeTab,
                modifier = contentModifier,
                animationSpec = tween(200),
                label = "mainTabTransition"
            ) { activeTab ->
                when (activeTab) {
                    // The home SOS shortcut only switches tabs; any SOS action happens inside
                    // SosScreen.
                    BottomTab.INICIO -> HomeScreen(
                        state = state,
                        onSelectServico = viewModel::selectServico,
                        onUpdatePrecoPecaMl = viewModel::updatePrecoPecaMl,
                        onResetSuggestedPrice = viewModel::resetSuggestedPrice,
                        onSelectSpecialtyFilter = viewModel::selectSpecialtyFilter,
                        onBuyPartOnMercadoLivre = viewModel::buyPartOnMercadoLivre,
                        onScheduleInstallation = viewModel::scheduleInstallation,
                        onOpenSos = { viewModel.selectTab(BottomTab.SOS) }
                    )

                    BottomTab.GARAGEM -> GarageScreen(
                        state = state,
                        onToggleXRay = viewModel::toggleXRayMode,
                        onSelectSystem = viewModel::selectSistemaRaioX,
                        onSelectCarroceria = viewModel::selectCarroceria,
                        onPurchaseOrEquipItem = viewModel::purchaseOrEquipShopItem,
                        onActionFromTelemetry = viewModel::openCalculatorForSystem
                    )

                    BottomTab.SOS -> SosScreen(
                        state = state,
                        onSelectOcorrencia = viewModel::selectOcorrenciaSos,
                        onRefreshGps = viewModel::refreshSimulatedGps,
                        onDispatchSos = viewModel::dispatchSosCall,
                        onCancelSos = viewModel::cancelActiveSosCall,
                        onSendQuickMessage = viewModel::sendQuickMessageToMechanic,
                        onOpenWorkshopPanel = {
                            if (state.appMode != AppMode.OFICINA) {
                                // When not in OFICINA mode this only calls toggleAppMode and
                                // leaves the tab unchanged; navigation to ORDENS happens only when
                                // the mode is already OFICINA.
                                viewModel.toggleAppMode()
                            } else {
                                viewModel.selectTab(BottomTab.ORDENS)
                            }
                        }
                    )

                    BottomTab.COMUNIDADE -> CommunityScreen(
                        state = state,
                        onToggleLike = viewModel::toggleLikeProjetinho,
                        onPublish = viewModel::publishProjetinho,
                        onOpenGarageShop = { viewModel.selectTab(BottomTab.GARAGEM) }
                    )

                    // Accepting an SOS call from the orders screen passes the call id straight to
                    // the view model.
                    BottomTab.ORDENS -> OrdersScreen(
                        state = state,
                        onAcceptSos = { chamadoId -> viewModel.acceptSosCallAsWorkshop(chamadoId) },
                        onAdvanceOrderStatus = viewModel::advanceOrderStatus,
                        onToggleAppMode = viewModel::toggleAppMode,
                        onGoToCalculator = { viewModel.selectTab(BottomTab.INICIO) }
                    )
                }
            }
        }

        if (wideTablet) {
            // safeDrawingPadding keeps the bars clear of system bars and cutouts, and the zero
            // contentWindowInsets stops Scaffold from adding them again. The transparent container
            // lets the dark or light background show through.
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (darkTabletGarage) PretoPainel else CanvasClaro)
                    .safeDrawingPadding(),
                topBar = {
                    MecanicoLivreHeader(
                        activeVeiculo = state.activeVeiculo,
                        veiculos = state.veiculos,
                        appMode = state.appMode,
                        pendingSosCount = pendingSosCount,
                        onSelectVeiculo = viewModel::selectVehicle,
                        onToggleAppMode = viewModel::toggleAppMode,
                        compactLandscape = true
                    )
                },
                bottomBar = {
                    MecanicoLivreBottomBar(
                        activeTab = state.activeTab,
                        appMode = state.appMode,
                        hasActiveSos = state.activeDriverSos != null,
                        pendingWorkshopAlerts = pendingSosCount,
                        onSelectTab = viewModel::selectTab,
                        compactLandscape = true
                    )
                },
                snackbarHost = {
                    SnackbarHost(snackbarHostState) { data -> Snackbar(snackbarData = data) }
                },
                containerColor = Color.Transparent,
                contentWindowInsets = WindowInsets(0, 0, 0, 0)
            ) { innerPadding ->
                // Na garagem a tela ocupa tudo; nas demais abas a largura fica limitada a 760 dp.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.TopCenter
                ) {
                    val contentModifier = if (state.activeTab == BottomTab.GARAGEM) {
                        Modifier.fillMaxSize()
                    } else {
                        // fillMaxWidth after widthIn fills up to the cap: on a 1200 dp wide area
                        // the screen gets 760 dp, centered by the Box's TopCenter alignment.
                        Modifier.fillMaxHeight().widthIn(max = 760.dp).fillMaxWidth()
                    }
                    // innerPadding was applied on the Box, so the modifier here only sets the
                    // content width.
                    renderActiveScreen(contentModifier)
                }
            }
        } else {
            // Coluna central com largura máxima de 520 dp.
            Scaffold(
                modifier = Modifier.fillMaxHeight().widthIn(max = 520.dp).fillMaxWidth(),
                topBar = {
                    MecanicoLivreHeader(
                        activeVeiculo = state.activeVeiculo,
                        veiculos = state.veiculos,
                        appMode = state.appMode,
                        pendingSosCount = pendingSosCount,
                        onSelectVeiculo = viewModel::selectVehicle,
                        onToggleAppMode = viewModel::toggleAppMode
                    )
                },
                bottomBar = {
                    MecanicoLivreBottomBar(
                        activeTab = state.activeTab,
                        appMode = state.appMode,
                        hasActiveSos = state.activeDriverSos != null,
                        pendingWorkshopAlerts = pendingSosCount,
                        onSelectTab = viewModel::selectTab
                    )
                },
                snackbarHost = {
                    SnackbarHost(snackbarHostState) { data -> Snackbar(snackbarData = data) }
                },
                containerColor = CanvasClaro,
                contentWindowInsets = WindowInsets(0, 0, 0, 0)
            ) { innerPadding ->
                renderActiveScreen(Modifier.fillMaxSize().padding(innerPadding))
            }
        }
    }
}
