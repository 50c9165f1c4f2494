/*
 * Holds one immutable snapshot of the app's screen state, seeded from MockDb, and derives what the
 * screens show from a few stored selections. Getters look up selection ids such as
 * activeVeiculoId, selectedServicoId and activeDriverSosId in their lists. When no entry matches,
 * they fall back to the list's first entry or to a default, and those first() fallbacks throw if
 * the list is empty. The price comparison runs from input text to part price, then total, savings
 * and percentage. gpsIndex wraps around the simulated address list by modulo, so it can keep
 * growing.
 */
package com.example.ui

import com.example.data.AppMode
import com.example.data.BottomTab
import com.example.data.CategoriaLoja
import com.example.data.ChamadoSos
import com.example.data.CustomizacaoVeiculo
import com.example.data.ItemLojaGaragem
import com.example.data.MockDb
import com.example.data.OcorrenciaSos
import com.example.data.Oficina
import com.example.data.OrdemServico
import com.example.data.PecaRaioX
import com.example.data.ProjetinhoPost
import com.example.data.ServicoTabela
import com.example.data.SistemaRaioX
import com.example.data.Veiculo
import kotlin.math.roundToInt

/**
 * Every property has a default, so a no-argument constructor call yields a complete initial state.
 * All properties are val, so any change means a new instance, for example via copy. Each derived
 * getter recomputes on every read.
 */
data class MecanicoLivreUiState(
    val showSplashOnboarding: Boolean = true,
    val appMode: AppMode = AppMode.MOTORISTA,
    val activeTab: BottomTab = BottomTab.INICIO,

    // Garagem Data
    val veiculos: List<Veiculo> = MockDb.veiculos,
    val activeVeiculoId: String = MockDb.veiculos.first().id,

    // Preço Justo Data
    val servicos: List<ServicoTabela> = MockDb.servicosTabela,
    val selectedServicoId: String = MockDb.servicosTabela.first().id,
    val precoPecaMlInput: String = MockDb.servicosTabela.first().precoSugeridoMl.toInt().toString(),

    // Locator de Oficinas Data
    val oficinas: List<Oficina> = MockDb.oficinas,
    val filtroEspecialidade: String = "Todas",

    // Oficina
    val ordensServico: List<OrdemServico> = MockDb.ordensServicoIniciais,
    val pecasRaioX: List<PecaRaioX> = MockDb.pecasRaioXIniciais,
    val isXRayActive: Boolean = false,
    val selectedSistemaRaioX: SistemaRaioX = SistemaRaioX.FREIOS,

    // Loja e Personalização
    val lojaItens: List<ItemLojaGaragem> = MockDb.lojaGaragemItens,
    val customizacoesPorVeiculo: Map<String, CustomizacaoVeiculo> = MockDb.customizacoesIniciais,

    // Social Projetinhos
    val projetinhos: List<ProjetinhoPost> = MockDb.projetinhosIniciais,

    // SOS Assistência na Rota Data
    val selectedOcorrenciaSos: OcorrenciaSos = OcorrenciaSos.BATERIA,
    val gpsIndex: Int = 0,
    val chamadosSos: List<ChamadoSos> = MockDb.chamadosSosIniciais,
    val activeDriverSosId: String? = null, // Active SOS Call this Motorist has executed

    // Notifications feedback banner state
    val feedbackBanner: String? = null
) {
    // Helper computing active vehicle
    val activeVeiculo: Veiculo
        get() = veiculos.find { it.id == activeVeiculoId } ?: veiculos.first()

    // Helper computing active vehicle customization
    val activeCustomizacao: CustomizacaoVeiculo
        get() = customizacoesPorVeiculo[activeVeiculoId] ?: CustomizacaoVeiculo()

    // Helper equipped parts for current Vehicle
    val activePincaItem: ItemLojaGaragem
        get() = lojaItens.find { it.id == activeCustomizacao.pincaItemId } ?: lojaItens.first { it.categoria == CategoriaLoja.PINCAS }

    /**
     * Resolves the same way as the pinça item: the equipped decal id if it is found in the shop,
     * otherwise the first DECAIS item.
     */
    val activeDecalItem: ItemLojaGaragem
        get() = lojaItens.find { it.id == activeCustomizacao.decalItemId } ?: lojaItens.first { it.categoria == CategoriaLoja.DECAIS }

    val activeUnderglowItem: ItemLojaGaragem
        get() = lojaItens.find { it.id == activeCustomizacao.underglowItemId } ?: lojaItens.first { it.categoria == CategoriaLoja.UNDERGLOW }

    // Helper selected service for price justo target
    val selectedServico: ServicoTabela
        get() = servicos.find { it.id == selectedServicoId } ?: servicos.first()

    val precoPecaMlValor: Double
        get() {
            // Accepts a comma as the decimal separator, so "120,50" parses to 120.5. Text that
            // still fails to parse gives null.
            val parsed = precoPecaMlInput.replace(",", ".").toDoubleOrNull()
            // Negative input is clamped to 0.0. A null result, from blank or unparseable input,
            // falls back to the selected service's suggested price.
            return parsed?.coerceAtLeast(0.0) ?: selectedServico.precoSugeridoMl
        }

    val totalMecanicoLivre: Double
        get() = precoPecaMlValor + selectedServico.maoDeObraFixa

    /**
     * Example: a traditional price of 500.0 and a total of 380.0 give 120.0 in savings. A total
     * above the traditional price is floored to 0.0 rather than reported as negative savings.
     */
    val economiaReais: Double
        get() {
            val tradicional = selectedServico.precoMedioOficinaTradicional
            val economia = tradicional - totalMecanicoLivre
            return maxOf(0.0, economia)
        }

    val economiaPercent: Int
        get() {
            val trad = selectedServico.precoMedioOficinaTradicional
            // Continuing the example, 120.0 / 500.0 * 100 rounds to 24. A zero or negative
            // traditional price returns 0 instead of dividing by it.
            return if (trad > 0.0) (economiaReais / trad * 100.0).roundToInt() else 0
        }

    // Workshops filtered by specialty
    val oficinasFiltradas: List<Oficina>
        get() = if (filtroEspecialidade == "Todas") {
            oficinas
        } else {
            // Matches a specialty only by exact string. "Todas" is the value that bypasses the
            // filter.
            oficinas.filter { it.especialidades.contains(filtroEspecialidade) }
        }

    // Filtering detailed listings by selected vehicle
    val ordensDoVeiculoAtivo: List<OrdemServico>
        get() = ordensServico.filter { it.veiculoId == activeVeiculoId }

    /**
     * Like ordensDoVeiculoAtivo, this list depends on activeVeiculoId, so switching vehicles
     * changes both lists without touching the stored data.
     */
    val pecasRaioXDoVeiculoAtivo: List<PecaRaioX>
        get() = pecasRaioX.filter { it.veiculoId == activeVeiculoId }

    /**
     * Null when no SOS call is active, and also when the stored id matches no call in chamadosSos.
     */
    val activeDriverSos: ChamadoSos?
        get() = chamadosSos.find { it.id == activeDriverSosId }

    // Simulated GPS address for the current index
    val currentGpsPair: Pair<String, String>
        get() = MockDb.enderecosGpsSimulados[gpsIndex % MockDb.enderecosGpsSimulados.size]
}
