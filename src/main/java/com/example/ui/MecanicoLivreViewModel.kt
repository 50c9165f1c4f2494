/*
 * Holds the whole screen state in one MecanicoLivreUiState flow and changes it only by copy-based
 * updates driven by UI events: navigation and mode switching, per-vehicle garage customisation and
 * its points shop, community posts, a part-price simulator, scheduling service orders and
 * advancing their status, and SOS calls. Each action that awards or spends points finds the
 * vehicle by id in the veiculos list and rebuilds that list with a new pontosGaragem. Two counters
 * kept outside the state number new order and SOS codes. A single coroutine job auto-accepts the
 * latest SOS call after a delay unless it is cancelled first. Many actions set feedbackBanner, which
 * stays until replaced or cleared by dismissFeedback.
 */
package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.AppMode
import com.example.data.BottomTab
import com.example.data.CarroceriaTipo
import com.example.data.CategoriaLoja
import com.example.data.ChamadoSos
import com.example.data.ItemLojaGaragem
import com.example.data.MockDb
import com.example.data.OcorrenciaSos
import com.example.data.Oficina
import com.example.data.OrdemServico
import com.example.data.PecaRaioX
import com.example.data.ProjetinhoPost
import com.example.data.SistemaRaioX
import com.example.data.StatusChamadoSos
import com.example.data.StatusOrdemServico
import com.example.data.StatusPecaRaioX
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MecanicoLivreViewModel : ViewModel() {

    /**
     * Single mutable source of truth; every public method changes it through update with copy, so
     * observers of uiState always see a complete, consistent snapshot.
     */
    private val _uiState = MutableStateFlow(MecanicoLivreUiState())
    val uiState: StateFlow<MecanicoLivreUiState> = _uiState.asStateFlow()

    /**
     * Counter for service-order codes, bumped once per scheduleInstallation; it lives only as long
     * as this ViewModel and restarts at 540 with a new instance.
     */
    private var osSequence = 540
    /**
     * Counter for SOS codes; the first dispatch after creation produces "SOS-911".
     */
    private var sosSequence = 910

    /**
     * At most one pending auto-accept timer; a new dispatch or a cancel replaces or stops the
     * previous one, so only the newest SOS call can be auto-accepted.
     */
    private var sosAutoAcceptJob: kotlinx.coroutines.Job? = null

    /**
     * PASSO 1: CONCLUIR ONBOARDING / SPLASH E IR PARA A HOME
     */
    fun finishSplashOnboarding(startTab: BottomTab = BottomTab.INICIO) {
        // Hides the splash and lands on the requested tab in the same update, so the UI never
        // shows the home without a tab chosen by the caller.
        _uiState.update { currentState ->
            currentState.copy(
                showSplashOnboarding = false,
                activeTab = startTab
            )
        }
    }

    /**
     * PASSO 2: NAVEGAR ENTRE ABAS
     */
    fun selectTab(tab: BottomTab) {
        _uiState.update { it.copy(activeTab = tab) }
    }

    /**
     * PASSO 3: ALTERNAR MODO (MOTORISTA <-> OFICINA / PAINEL CRM)
     */
    fun toggleAppMode() {
        // Flips between the two modes; entering OFICINA forces the ORDENS tab, while returning to
        // MOTORISTA keeps whatever tab was active, usually ORDENS itself.
        _uiState.update { currentState ->
            val nextMode = if (currentState.appMode == AppMode.MOTORISTA) AppMode.OFICINA else AppMode.MOTORISTA
            val nextTab = if (nextMode == AppMode.OFICINA) BottomTab.ORDENS else currentState.activeTab
            
            currentState.copy(
                appMode = nextMode,
                activeTab = nextTab,
                feedbackBanner = if (nextMode == AppMode.OFICINA) "Modo Oficina ativado • Painel Apex Tech Auto Center" else "Modo Motorista ativado • Garagem ${currentState.activeVeiculo.id}"
            )
        }
    }

    /**
     * PASSO 4.1: SELECIONAR PRONTUÁRIO DO VEÍCULO
     */
    fun selectVehicle(veiculoId: String) {
        // Only switches the active vehicle when the id exists in veiculos; an unknown id leaves
        // the state unchanged and shows no message.
        _uiState.update { currentState ->
            val selectedVeiculo = currentState.veiculos.find { it.id == veiculoId }
            if (selectedVeiculo != null) {
                currentState.copy(
                    activeVeiculoId = veiculoId,
                    feedbackBanner = "Prontuário carregado: ${selectedVeiculo.modelo} ($veiculoId)"
                )
            } else {
                currentState
            }
        }
    }

    /**
     * PASSO 4.2: TROCAR CARROCERIA 3D DA GARAGEM
     */
    fun selectCarroceria(carroceria: CarroceriaTipo) {
        // Stores the changed customisation back into the per-vehicle map under the active vehicle
        // id; map plus replaces any earlier entry for that key, so other vehicles keep their own
        // settings.
        _uiState.update { currentState ->
            val currentCustom = currentState.activeCustomizacao
            val nextCustom = currentCustom.copy(carroceria = carroceria)
            
            currentState.copy(
                customizacoesPorVeiculo = currentState.customizacoesPorVeiculo + (currentState.activeVeiculoId to nextCustom),
                feedbackBanner = "Carroceria 3D alterada para ${carroceria.label}"
            )
        }
    }

    /**
     * PASSO 4.3: DESBLOQUEAR E EQUIPAR PINÇAS, DECAIS E UNDERGLOW
     */
    fun purchaseOrEquipShopItem(item: ItemLojaGaragem) {
        // Either buys and equips, or only equips, a shop item for the active vehicle; points are
        // spent only when the item is neither unlocked yet nor free.
        _uiState.update { currentState ->
            val veiculoOwner = currentState.activeVeiculo
            val currentCustom = currentState.activeCustomizacao
            
            // A price of zero counts as unlocked, so free items never touch the points balance.
            val isUnlocked = currentCustom.itensDesbloqueados.contains(item.id) || item.precoPontos == 0
            
            if (!isUnlocked) {
                // TENTAR COMPRAR COM SALDO DE PONTOS (PONTOS GARAGEM)
                if (veiculoOwner.pontosGaragem < item.precoPontos) {
                    // Rejects the purchase without changing vehicles or customisation; e.g. 80
                    // points against a 200-point item reports 120 missing.
                    return@update currentState.copy(
                        feedbackBanner = "Saldo insuficiente: faltam ${item.precoPontos - veiculoOwner.pontosGaragem} PTS para ${item.nome}."
                    )
                }
                
                // Deduzir pontos e desbloquear peça/cor
                val updatedVeiculos = currentState.veiculos.map { v ->
                    if (v.id == veiculoOwner.id) {
                        // Deducts the price only from the vehicle whose id matches the active one;
                        // the check above guarantees the balance cannot go below zero here.
                        v.copy(pontosGaragem = v.pontosGaragem - item.precoPontos)
                    } else v
                }
                
                val unlockedSet = currentCustom.itensDesbloqueados + item.id
                // Each category fills its own slot, so equipping a DECAIS item leaves the chosen
                // PINCAS and UNDERGLOW items in place.
                val nextCustom = when (item.categoria) {
                    CategoriaLoja.PINCAS -> currentCustom.copy(pincaItemId = item.id, itensDesbloqueados = unlockedSet)
                    CategoriaLoja.DECAIS -> currentCustom.copy(decalItemId = item.id, itensDesbloqueados = unlockedSet)
                    CategoriaLoja.UNDERGLOW -> currentCustom.copy(underglowItemId = item.id, itensDesbloqueados = unlockedSet)
                }
                
                return@update currentState.copy(
                    veiculos = updatedVeiculos,
                    customizacoesPorVeiculo = currentState.customizacoesPorVeiculo + (veiculoOwner.id to nextCustom),
                    feedbackBanner = "${item.nome} desbloqueado por ${item.precoPontos} PTS e aplicado na Garagem 3D!"
                )
            } else {
                // JÁ POSSUI (OU É GRÁTIS), APENAS EQUIPAR NO SEU ESPAÇO CORRETO
                val unlockedSet = currentCustom.itensDesbloqueados + item.id
                // Same slot mapping as the purchase path, but without touching the points balance.
                val nextCustom = when (item.categoria) {
                    CategoriaLoja.PINCAS -> currentCustom.copy(pincaItemId = item.id, itensDesbloqueados = unlockedSet)
                    CategoriaLoja.DECAIS -> currentCustom.copy(decalItemId = item.id, itensDesbloqueados = unlockedSet)
                    CategoriaLoja.UNDERGLOW -> currentCustom.copy(underglowItemId = item.id, itensDesbloqueados = unlockedSet)
                }
                return@update currentState.copy(
                    customizacoesPorVeiculo = currentState.customizacoesPorVeiculo + (veiculoOwner.id to nextCustom),
                    feedbackBanner = "${item.nome} equipado na Garagem 3D (${veiculoOwner.id})"
                )
            }
        }
    }

    /**
     * PASSO 4.4: CURTIR UM PROJETINHO
     */
    fun toggleLikeProjetinho(postId: String) {
        // Toggles the current user's like on one post; other posts are returned unchanged.
        _uiState.update { currentState ->
            val updatedList = currentState.projetinhos.map { post ->
                if (post.id == postId) {
                    val isLiked = !post.curtidoPeloUsuario
                    // Keeps the counter from going negative, e.g. un-liking a post that shows 0
                    // likes leaves 0 instead of -1.
                    val newLikes = if (isLiked) post.curtidas + 1 else (post.curtidas - 1).coerceAtLeast(0)
                    post.copy(curtidas = newLikes, curtidoPeloUsuario = isLiked)
                } else post
            }
            currentState.copy(projetinhos = updatedList)
        }
    }

    /**
     * PASSO 4.5: PUBLICAR UM NOVO PROJETINHO (+100 PTS)
     */
    fun publishProjetinho(
        titulo: String,
        pecaComprada: String,
        antes: String,
        depois: String,
        economia: Double
    ) {
        // Builds a post for the active vehicle, filling each blank text field with a default and
        // the part name with the selected service's name.
        _uiState.update { currentState ->
            val veiculoOwner = currentState.activeVeiculo
            val novoPost = ProjetinhoPost(
                id = "proj_${System.currentTimeMillis()}",
                autorNome = "Você (${veiculoOwner.id})",
                veiculoModelo = veiculoOwner.modelo,
                veiculoPlaca = veiculoOwner.id,
                titulo = titulo.ifBlank { "Upgrade verificado no ${veiculoOwner.modelo}" },
                antesResumo = antes.ifBlank { "Peça desgastada • Cotação alta na oficina comum" },
                depoisResumo = depois.ifBlank { "Instalado com mão de obra tabelada e selo Raio-X" },
                pecaCompradaMl = pecaComprada.ifBlank { currentState.selectedServico.nome },
                oficinaNome = "Apex Tech Auto Center",
                economiaReais = economia.coerceAtLeast(50.0),
                34,
                100,
                curtidas = 1,
                curtidoPeloUsuario = true,
                tempoAtras = "Agora"
            )
            
            // BONIFICAR CHASSI COM +100 PTS GARAGEM POR POSTAR
            val updatedVeiculos = currentState.veiculos.map { v ->
                if (v.id == veiculoOwner.id) {
                    // Publishing credits 100 points to the posting vehicle, the amount promised in
                    // the success message.
                    v.copy(pontosGaragem = v.pontosGaragem + 100)
                } else v
            }
            
            currentState.copy(
                veiculos = updatedVeiculos,
                projetinhos = listOf(novoPost) + currentState.projetinhos,
                feedbackBanner = "Projetinho publicado na Comunidade! +100 PTS creditados."
            )
        }
    }

    /**
     * PASSO 5: SELECIONAR SERVIÇO DA TABELA
     */
    fun selectServico(servicoId: String) {
        // Selecting a service also resets the price input to that service's suggested price,
        // converted to Int before formatting so any fractional part is not kept.
        _uiState.update { currentState ->
            val servico = currentState.servicos.find { it.id == servicoId }
            if (servico != null) {
                currentState.copy(
                    selectedServicoId = servico.id,
                    precoPecaMlInput = servico.precoSugeridoMl.toInt().toString()
                )
            } else {
                currentState
            }
        }
    }

    /**
     * PASSO 6: ATUALIZAR O PREÇO DA PEÇA (VALOR DIGITADO PELO USUÁRIO)
     */
    fun updatePrecoPecaMl(input: String) {
        // Validar a entrada: apenas dígitos, ponto e vírgula, no máximo 7 caracteres
        val filtered = input.filter { it.isDigit() || it == '.' || it == ',' }.take(7)
        _uiState.update { it.copy(precoPecaMlInput = filtered) }
    }

    /**
     * PASSO 7: RESETAR PARA O PREÇO SUGERIDO ML
     */
    fun resetSuggestedPrice() {
        // Restores the input from the currently selected service, using the same Int conversion as
        // selectServico.
        _uiState.update { currentState ->
            currentState.copy(
                precoPecaMlInput = currentState.selectedServico.precoSugeridoMl.toInt().toString()
            )
        }
    }

    /**
     * PASSO 8: FILTRAR LISTA DE PARCEIROS POR ESPECIALIDADE
     */
    fun selectSpecialtyFilter(specialty: String) {
        _uiState.update { it.copy(filtroEspecialidade = specialty) }
    }

    /**
     * PASSO 9: SIMULAR COMPRA DE PEÇA NO MERCADO LIVRE E CREDITAR +150 PTS
     */
    fun buyPartOnMercadoLivre() {
        // Credits 150 points to the active vehicle; no purchase is verified, only the state and
        // message change.
        _uiState.update { currentState ->
            val updatedVeiculos = currentState.veiculos.map { v ->
                if (v.id == currentState.activeVeiculoId) {
                    v.copy(pontosGaragem = v.pontosGaragem + 150)
                } else v
            }
            
            currentState.copy(
                veiculos = updatedVeiculos,
                feedbackBanner = "+150 PTS creditados! Link ML aberto para ${currentState.selectedServico.nome}."
            )
        }
    }

    /**
     * PASSO 9-CONFIRM: CRIAR AGENDAMENTO DE INSTALAÇÃO NA OFICINA
     */
    fun scheduleInstallation(oficina: Oficina, dataSelecionada: String, horarioSelecionado: String) {
        // Incremented outside the update lambda because update may run its lambda more than once
        // under contention, which would skip codes.
        osSequence += 1
        // The suffix letter cycles with the counter; e.g. the first call raises 540 to 541, and
        // 541 % 26 = 21 picks 'V', giving "ML-541V".
        val codigo = "ML-$osSequence${('A'..'Z').elementAt(osSequence % 26)}"
        
        // Creates the order from the currently selected service and the computed saving, credits
        // 100 points to the active vehicle, and moves the driver to the ORDENS tab.
        _uiState.update { currentState ->
            val servico = currentState.selectedServico
            val economia = currentState.economiaReais
            
            val novaOs = OrdemServico(
                id = "os_${System.currentTimeMillis()}",
                codigoOs = codigo,
                veiculoId = currentState.activeVeiculoId,
                oficinaId = oficina.id,
                oficinaNome = oficina.nome,
                servico = servico.nome,
                sistemaRaioX = servico.sistemaRaioX,
                valorMaoDeObra = servico.maoDeObraFixa,
                economiaEstimada = economia,
                status = StatusOrdemServico.AGENDADO,
                data = "$dataSelecionada • $horarioSelecionado"
            )
            
            val updatedVeiculos = currentState.veiculos.map { v ->
                if (v.id == currentState.activeVeiculoId) {
                    v.copy(pontosGaragem = v.pontosGaragem + 100) // Bônus por agendamento completado
                } else v
            }
            
            val swapToOrders = BottomTab.ORDENS
            // Forces MOTORISTA mode so the driver sees the new order in the orders tab even if the
            // call came from the workshop mode.
            currentState.copy(
                veiculos = updatedVeiculos,
                ordensServico = listOf(novaOs) + currentState.ordensServico,
                activeTab = swapToOrders,
                appMode = AppMode.MOTORISTA,
                feedbackBanner = "OS $codigo confirmada ($dataSelecionada às $horarioSelecionado) • +100 PTS"
            )
        }
    }

    /**
     * PASSO 10: SCANNER DE RAIO-X E VISUALIZAÇÃO DO CHASSI 3D
     */
    fun toggleXRayMode(enabled: Boolean? = null) {
        _uiState.update { currentState ->
            val nextVal = enabled ?: !currentState.isXRayActive
            currentState.copy(isXRayActive = nextVal)
        }
    }

    fun selectSistemaRaioX(sistema: SistemaRaioX) {
        // Choosing a system always turns X-ray mode on so the chosen system is visible.
        _uiState.update { currentState ->
            currentState.copy(selectedSistemaRaioX = sistema, isXRayActive = true)
        }
    }

    /**
     * PASSO 11: LEVAR A PEÇA DO RAIO-X AO SIMULADOR DE PREÇOS
     */
    fun openCalculatorForSystem(peca: PecaRaioX) {
        // Opens the simulator for the part's related service, falling back to the first service
        // when the id is not found; first() throws if servicos is empty.
        _uiState.update { currentState ->
            val servicoRelacionado = currentState.servicos.find { it.id == peca.servicoRelacionadoId }
                ?: currentState.servicos.first()
            
            // Also sets the partner filter to the service's category and returns to the home tab
            // in MOTORISTA mode, so the calculator and matching workshops appear together.
            currentState.copy(
                selectedServicoId = servicoRelacionado.id,
                precoPecaMlInput = servicoRelacionado.precoSugeridoMl.toInt().toString(),
                feedbackBanner = "Simulador carregado para ${peca.sistema.label} (${currentState.activeVeiculoId})",
                appMode = AppMode.MOTORISTA,
                activeTab = BottomTab.INICIO,
                filtroEspecialidade = servicoRelacionado.categoria
            )
        }
    }

    /**
     * ============================================================
     * PASSO SOS 12.1: SELECIONAR OCORRÊNCIA
     * ============================================================
     */
    fun selectOcorrenciaSos(ocorrencia: OcorrenciaSos) {
        _uiState.update { it.copy(selectedOcorrenciaSos = ocorrencia) }
    }

    /**
     * ============================================================
     * PASSO SOS 12.2: AVANÇAR PARA O PRÓXIMO ENDEREÇO GPS SIMULADO
     * ============================================================
     */
    fun refreshSimulatedGps() {
        _uiState.update { currentState ->
            val nextIndex = (currentState.gpsIndex + 1) % MockDb.enderecosGpsSimulados.size
            currentState.copy(
                gpsIndex = nextIndex,
                feedbackBanner = "GPS calibrado: ${MockDb.enderecosGpsSimulados[nextIndex].first}"
            )
        }
    }

    /**
     * ============================================================
     * PASSO SOS 12.4: ACIONAR CHAMADO SOS (EMITIR NO RADAR DAS OFICINAS)
     * Se ninguém aceitar em 3 segundos, o chamado é aceito automaticamente.
     * ============================================================
     */
    fun dispatchSosCall() {
        // Code and id are built before the update so the delayed job below can find this exact
        // call again.
        sosSequence += 1
        val codigo = "SOS-$sosSequence"
        val chamadoIdParaAutoAccept = "sos_${System.currentTimeMillis()}"
        
        _uiState.update { currentState ->
            val veiculo = currentState.activeVeiculo
            
            val novoChamado = ChamadoSos(
                id = chamadoIdParaAutoAccept,
                codigo = codigo,
                veiculoId = veiculo.id,
                modeloVeiculo = veiculo.modelo,
                ocorrencia = currentState.selectedOcorrenciaSos,
                enderecoGps = currentState.currentGpsPair.first,
                coordenadas = currentState.currentGpsPair.second,
                taxaDeslocamentoPix = 69.0,
                status = StatusChamadoSos.BUSCANDO,
                horario = "Agora"
            )
            
            // The new call goes to the front of the list and becomes the driver's active SOS,
            // replacing any earlier active id.
            currentState.copy(
                chamadosSos = listOf(novoChamado) + currentState.chamadosSos,
                activeDriverSosId = chamadoIdParaAutoAccept,
                feedbackBanner = "Chamado $codigo disparado! Buscando mecânico parceiro próximo..."
            )
        }
        
        // Cancels the timer of any earlier dispatch so only the latest call can be auto-accepted.
        sosAutoAcceptJob?.cancel()
        sosAutoAcceptJob = viewModelScope.launch {
            // Runs in viewModelScope, so the timer stops when the ViewModel is cleared.
            delay(3000) // Aguarda 3 segundos na lista de espera
            
            // Reads the latest state after the wait; if the call was cancelled (removed) or
            // already accepted, nothing happens.
            val stillBuscando = _uiState.value.chamadosSos.any { 
                it.id == chamadoIdParaAutoAccept && it.status == StatusChamadoSos.BUSCANDO 
            }
            
            if (stillBuscando) {
                acceptSosCallAsWorkshop(chamadoIdParaAutoAccept, autoAccepted = true)
            }
        }
    }

    /**
     * ============================================================
     * PASSO SOS 12.5: MOTORISTA CANCELA CHAMADO ATIVO (BUSCANDO OU ACEITO)
     * ============================================================
     */
    fun cancelActiveSosCall() {
        // The timer is stopped before the state is checked, so even with no active call no
        // auto-accept can fire afterwards.
        sosAutoAcceptJob?.cancel()
        sosAutoAcceptJob = null
        
        _uiState.update { currentState ->
            val currentId = currentState.activeDriverSosId ?: return@update currentState
            
            val callFound = currentState.chamadosSos.find { it.id == currentId }
            val isAccepted = callFound?.status == StatusChamadoSos.ACEITO
            
            // The call is removed from the list whether it was still searching or already
            // accepted; only the message tells the two cases apart.
            val updatedChamados = currentState.chamadosSos.filter { it.id != currentId }
            
            val feedbackMsg = if (isAccepted) {
                "Atendimento SOS encerrado com sucesso."
            } else {
                "Chamado SOS cancelado. Nenhuma taxa PIX foi cobrada."
            }
            
            currentState.copy(
                chamadosSos = updatedChamados,
                activeDriverSosId = null,
                feedbackBanner = feedbackMsg
            )
        }
    }

    /**
     * ============================================================
     * PASSO SOS 12.6: ACEITAR CHAMADO SOS COMO OFICINA (MODO CRM)
     * ============================================================
     */
    fun acceptSosCallAsWorkshop(chamadoId: String, autoAccepted: Boolean = false) {
        // A manual accept of the driver's newest call stops its pending timer; the auto path skips
        // this because it is called from inside that timer's own coroutine.
        if (!autoAccepted && chamadoId == _uiState.value.activeDriverSosId) {
            sosAutoAcceptJob?.cancel()
        }
        // Marks the matching call ACEITO and fills in fixed mechanic details; calls with other ids
        // are left as they are.
        _uiState.update { currentState ->
            val updatedChamados = currentState.chamadosSos.map { sos ->
                if (sos.id == chamadoId) {
                    sos.copy(
                        status = StatusChamadoSos.ACEITO,
                        oficinaAtribuida = "Apex Tech Auto Center",
                        mecanicoNome = "Rafael Monteiro",
                        distanciaKm = 1.4,
                        etaMinutos = (sos.ocorrencia.tempoMedioMin - 3).coerceAtLeast(10),
                        telefoneContato = "(00) 90000-0000"
                    )
                } else {
                    sos
                }
            }
            
            val acceptedCall = updatedChamados.find { it.id == chamadoId }
            // The message is built from the updated list, with a fallback text in case no call
            // matched the id.
            val toastMsg = if (autoAccepted) {
                val codigo = acceptedCall?.codigo ?: "seu SOS"
                "Rafael Monteiro (Apex Tech) aceitou ${codigo} • Chegada em ${acceptedCall?.etaMinutos} min!"
            } else {
                val codigo = acceptedCall?.codigo ?: ""
                "Chamado ${codigo} aceito! Mecânico despachado."
            }
            
            currentState.copy(
                chamadosSos = updatedChamados,
                feedbackBanner = toastMsg
            )
        }
    }

    /**
     * ============================================================
     * PASSO SOS 12.7: CHAT RÁPIDO COM MECÂNICO (MOCK)
     * ============================================================
     */
    fun sendQuickMessageToMechanic(message: String) {
        _uiState.update { currentState ->
            val mecanicoNome = currentState.activeDriverSos?.mecanicoNome ?: "o mecânico"
            currentState.copy(
                feedbackBanner = "Mensagem enviada para $mecanicoNome: \"$message\""
            )
        }
    }

    /**
     * PASSO 13: ATUALIZAR O STATUS DA MÁQUINA DE ESTADOS DA OFICINA (CRM)
     */
    fun advanceOrderStatus(ordemId: String) {
        // Moves one order one step along its status sequence; an unknown id, or a status whose
        // next() is null, leaves the state unchanged.
        _uiState.update { currentState ->
            val ordem = currentState.ordensServico.find { it.id == ordemId } ?: return@update currentState
            val proximoStatus = ordem.status.next() ?: return@update currentState
            
            val updatedOrdens = currentState.ordensServico.map { os ->
                if (os.id == ordemId) {
                    os.copy(status = proximoStatus)
                } else os
            }
            
            // Se a peça FOI INSTALADA / CONCLUÍDA, selar o Raio-X e adicionar pontos ao motorista
            var updatedPecasRaioX = currentState.pecasRaioX
            var updatedVeiculos = currentState.veiculos
            var toastMsg: String
            
            // Only the step that reaches CONCLUIDO seals X-ray parts and pays the reward; every
            // other step just reports the new status label.
            if (proximoStatus == StatusOrdemServico.CONCLUIDO) {
                // Seals every X-ray part that matches both the order's vehicle and its system,
                // setting full health and an installation record that uses the order code.
                updatedPecasRaioX = currentState.pecasRaioX.map { raio ->
                    if (raio.veiculoId == ordem.veiculoId && raio.sistema == ordem.sistemaRaioX) {
                        raio.copy(
                            status = StatusPecaRaioX.VERIFICADO,
                            saudePercent = 100,
                            ultimaTroca = "Hoje (${ordem.codigoOs})",
                            oficinaNome = ordem.oficinaNome,
                            proximaRevisaoKm = "10.000 km"
                        )
                    } else raio
                }
                
                // Fornecer recompensa ao motorista (+250 PTS por OS concluída)
                updatedVeiculos = currentState.veiculos.map { v ->
                    if (v.id == ordem.veiculoId) {
                        // Completion credits 250 points and marks its revision as up to date.
                        v.copy(pontosGaragem = v.pontosGaragem + 250, revisaoEmDia = true)
                    } else v
                }
                toastMsg = "OS ${ordem.codigoOs} CONCLUÍDA! Raio-X de ${ordem.veiculoId} selado (+250 PTS)."
            } else {
                toastMsg = "OS ${ordem.codigoOs} avançou para: ${proximoStatus.label}"
            }
            
            currentState.copy(
                ordensServico = updatedOrdens,
                pecasRaioX = updatedPecasRaioX,
                veiculos = updatedVeiculos,
                feedbackBanner = toastMsg
            )
        }
    }

    fun dismissFeedback() {
        // Clears the current message; the next action that sets feedbackBanner shows a new one.
        _uiState.update { it.copy(feedbackBanner = null) }
    }
}
