/*
 * Holds fixed in-memory sample data for vehicles, a service price table, workshops, service
 * orders, per-system parts records, SOS calls, garage shop items, per-vehicle customizations and
 * community posts. The records are linked by string keys rather than object references. Vehicle
 * plates, workshop ids, service ids and shop item ids recur across lists, and several display
 * names are copied next to their ids. Kotlin initializes an object on first access, so each list
 * is built once and shared by every reader. Changing any id or copied name means updating every
 * list that repeats it.
 */
package com.example.data

// MOCK DATABASE REPO SIMULATION
object MockDb {
    /**
     * Plates are the key the other lists use: orders, raio-X rows, the SOS call, customizations
     * and posts all refer to these three plates. A plate must therefore stay unique and be renamed
     * everywhere at once. Arguments are positional, so their order must follow the Veiculo
     * constructor.
     */
    val veiculos = listOf(
        Veiculo("KHT-8A12", "Chevrolet Onix 1.0 Turbo", "Chevrolet", 2023, "Hatch Compacto", 42800, 1450, "NÍVEL 4 • NITRO", true),
        Veiculo("BRA-2E19", "VW Polo GTS 250 TSI", "Volkswagen", 2024, "Sport Hatch", 28450, 2180, "NÍVEL 5 • TURBO PRO", true),
        Veiculo("FGT-9C44", "Honda Civic Touring 1.5T", "Honda", 2022, "Sedan Esportivo", 61900, 920, "NÍVEL 3 • STREET", false)
    )

    /**
     * Each row's three prices rise left to right, e.g. 170.0 < 320.0 < 735.0 for brakes. The ids
     * are what PecaRaioX rows point back to. The first price reappears in the matching
     * OrdemServico (170.0, 85.0, 240.0, 290.0), and the third is the quote cited in the posts'
     * problem text, e.g. R$ 735. Two services share category "Motor" and SistemaRaioX.MOTOR, so
     * the system alone does not identify one service.
     */
    val servicosTabela = listOf(
        ServicoTabela("srv_freios", "Pastilhas + Discos de Freio", "Freios", 170.0, 320.0, 735.0, "https://www.mercadolivre.com.br/kit-freio-pastilhas-discos?ml_ref=mecanicolivre", "1h 15min", SistemaRaioX.FREIOS),
        ServicoTabela("srv_oleo", "Óleo 5W30 Sintético + 4 Filtros", "Óleo/Filtros", 85.0, 215.0, 480.0, "https://www.mercadolivre.com.br/kit-troca-oleo-5w30-filtros?ml_ref=mecanicolivre", "45min", SistemaRaioX.OLEO_FILTROS),
        ServicoTabela("srv_suspensao", "Par de Amortecedores + Kits Batente", "Suspensão", 240.0, 520.0, 1190.0, "https://www.mercadolivre.com.br/par-amortecedores-cofap?ml_ref=mecanicolivre", "2h 00min", SistemaRaioX.SUSPENSAO),
        ServicoTabela("srv_motor_correia", "Kit Correia Dentada + Tensor", "Motor", 290.0, 370.0, 1040.0, "https://www.mercadolivre.com.br/kit-correia-dentada-gates?ml_ref=mecanicolivre", "2h 30min", SistemaRaioX.MOTOR),
        ServicoTabela("srv_velas", "Jogo de Velas Iridium + Limpeza TBI", "Motor", 135.0, 260.0, 610.0, "https://www.mercadolivre.com.br/jogo-velas-ngk-iridium?ml_ref=mecanicolivre", "1h 00min", SistemaRaioX.MOTOR)
    )

    /**
     * Specialty strings are spelled exactly like the category strings in servicosTabela ("Freios",
     * "Óleo/Filtros", "Suspensão", "Motor"), so any text comparison needs the accents and slash
     * kept identical. Not every workshop lists every category; NitroBox has only two.
     */
    val oficinas = listOf(
        Oficina("of_apex", "Apex Tech Auto Center", "Pinheiros", 1.4, 4.9, 312, listOf("Freios", "Suspensão", "Motor"), true, "Vaga hoje às 15:30"),
        Oficina("of_horizonte", "Horizonte Garage Pro", "Vila Madalena", 2.1, 4.8, 198, listOf("Freios", "Óleo/Filtros", "Motor"), true, "Vaga hoje às 16:00"),
        Oficina("of_torquealto", "TorqueAlto Performance", "Moema", 3.2, 4.9, 427, listOf("Motor", "Suspensão", "Freios"), true, "Vaga amanhã às 09:00"),
        Oficina("of_nitrobox", "NitroBox Express 24h", "Itaim Bibi", 2.6, 4.7, 164, listOf("Óleo/Filtros", "Freios"), true, "Box livre agora")
    )

    /**
     * Each order repeats its workshop's display name beside the workshop id and copies the service
     * name from servicosTabela, so renaming either source leaves these copies stale. The first
     * price equals that service's first table price. The second price is what the posts report as
     * custoTotal (245.0, 180.0, 430.0). The numbers ML-527B and ML-375F are also quoted in the
     * text of two raio-X rows. The last argument is a plain string, not a parsed date.
     */
    val ordensServicoIniciais = listOf(
        OrdemServico("os_1", "ML-490A", "KHT-8A12", "of_apex", "Apex Tech Auto Center", "Pastilhas + Discos de Freio", SistemaRaioX.FREIOS, 170.0, 245.0, StatusOrdemServico.EM_INSTALACAO, "14/12 • 14:00"),
        OrdemServico("os_2", "ML-418C", "KHT-8A12", "of_horizonte", "Horizonte Garage Pro", "Óleo 5W30 Sintético + 4 Filtros", SistemaRaioX.OLEO_FILTROS, 85.0, 180.0, StatusOrdemServico.CONCLUIDO, "02/11 • 10:30"),
        OrdemServico("os_3", "ML-527B", "BRA-2E19", "of_torquealto", "TorqueAlto Performance", "Par de Amortecedores + Kits Batente", SistemaRaioX.SUSPENSAO, 240.0, 430.0, StatusOrdemServico.CHECK_IN, "14/12 • 16:30"),
        OrdemServico("os_4", "ML-375F", "FGT-9C44", "of_apex", "Apex Tech Auto Center", "Kit Correia Dentada + Tensor", SistemaRaioX.MOTOR, 290.0, 380.0, StatusOrdemServico.AGENDADO, "15/12 • 09:00")
    )

    /**
     * There are twelve rows: each of the three plates gets exactly one row per SistemaRaioX value
     * used here. The date slot is sometimes free text, e.g. "OS ML-527B em Check-in", so it cannot
     * be assumed to parse as a date. In this data every PENDENTE row has an integer argument below
     * 60 (32 to 52), and every VERIFICADO row has one of 78 or higher. The last argument is a
     * servicosTabela id.
     */
    val pecasRaioXIniciais = listOf(
        PecaRaioX("rx_onix_freios", "KHT-8A12", SistemaRaioX.FREIOS, "Pastilhas Cerâmicas + Discos Ventilados", StatusPecaRaioX.VERIFICADO, "12/11/2026", "Apex Tech Auto Center", 96, "Faltam 18.500 km", "srv_freios"),
        PecaRaioX("rx_onix_susp", "KHT-8A12", SistemaRaioX.SUSPENSAO, "Amortecedores Dianteiros + Bieletas", StatusPecaRaioX.VERIFICADO, "18/08/2026", "TorqueAlto Performance", 88, "Faltam 24.000 km", "srv_suspensao"),
        PecaRaioX("rx_onix_motor", "KHT-8A12", SistemaRaioX.MOTOR, "Velas Iridium & Correia de Acessórios", StatusPecaRaioX.PENDENTE, "10/01/2025", "Revisão recomendada (45.000 km)", 41, "Troca recomendada em 2.200 km", "srv_velas"),
        PecaRaioX("rx_onix_oleo", "KHT-8A12", SistemaRaioX.OLEO_FILTROS, "Óleo 5W30 Dexos1 + Filtros Ar/Óleo", StatusPecaRaioX.VERIFICADO, "02/11/2026", "Horizonte Garage Pro", 78, "2.200 km", "srv_oleo"),
        PecaRaioX("rx_polo_freios", "BRA-2E19", SistemaRaioX.FREIOS, "Pastilhas Sport + Fluido DOT4", StatusPecaRaioX.VERIFICADO, "22/10/2026", "TorqueAlto Performance", 94, "Faltam 16.000 km", "srv_freios"),
        PecaRaioX("rx_polo_susp", "BRA-2E19", SistemaRaioX.SUSPENSAO, "Kit Amortecedores GTS + Coxins", StatusPecaRaioX.PENDENTE, "OS ML-527B em Check-in", "TorqueAlto Performance", 52, "Aguardando instalação", "srv_suspensao"),
        PecaRaioX("rx_polo_motor", "BRA-2E19", SistemaRaioX.MOTOR, "Velas Iridium TSI + Filtro Combustível", StatusPecaRaioX.VERIFICADO, "04/09/2026", "Apex Tech Auto Center", 91, "Faltam 21.000 km", "srv_velas"),
        PecaRaioX("rx_polo_oleo", "BRA-2E19", SistemaRaioX.OLEO_FILTROS, "Óleo 5W40 Sintético VW 508.88", StatusPecaRaioX.VERIFICADO, "01/12/2026", "NitroBox Express 24h", 95, "Faltam 9.500 km", "srv_oleo"),
        PecaRaioX("rx_civic_freios", "FGT-9C44", SistemaRaioX.FREIOS, "Pastilhas Dianteiras + Traseiras", StatusPecaRaioX.PENDENTE, "15/06/2025", "Sem registro credenciado", 32, "Troca imediata recomendada", "srv_freios"),
        PecaRaioX("rx_civic_susp", "FGT-9C44", SistemaRaioX.SUSPENSAO, "Bandejas + Amortecedores Multilink", StatusPecaRaioX.VERIFICADO, "19/09/2026", "Apex Tech Auto Center", 86, "Faltam 20.000 km", "srv_suspensao"),
        PecaRaioX("rx_civic_motor", "FGT-9C44", SistemaRaioX.MOTOR, "Kit Correia + Tensor + Limpeza Bicos", StatusPecaRaioX.PENDENTE, "OS ML-375F Agendada", "Apex Tech Auto Center", 48, "Agendado para 15/12", "srv_motor_correia"),
        PecaRaioX("rx_civic_oleo", "FGT-9C44", SistemaRaioX.OLEO_FILTROS, "Óleo 0W20 Honda + Filtro Cabine", StatusPecaRaioX.VERIFICADO, "28/10/2026", "Horizonte Garage Pro", 82, "Faltam 6.400 km", "srv_oleo")
    )

    /**
     * Each pair maps a display address to its coordinates held as one comma-separated string, so
     * reading them as numbers means splitting on the comma and parsing each half. The SOS demo
     * below uses an address that is not in this list.
     */
    val enderecosGpsSimulados = listOf(
        "Av. Brigadeiro Faria Lima, 2369 — Pinheiros, SP" to "-23.5764, -46.6879",
        "Rua Teodoro Sampaio, 1420 — Pinheiros, SP" to "-23.5608, -46.6821",
        "Av. Paulista, 1578 — Bela Vista, SP" to "-23.5614, -46.6559",
        "Av. Ibirapuera, 2927 — Moema, SP" to "-23.6062, -46.6661"
    )

    /**
     * This single demo call uses named arguments, so unlike the lists above it does not depend on
     * constructor order. Its plate and vehicle name copy the Civic row of veiculos, and both must
     * change together.
     */
    val chamadosSosIniciais = listOf(
        ChamadoSos(
            id = "sos_demo_01",
            codigo = "SOS-882",
            veiculoId = "FGT-9C44",
            modeloVeiculo = "Honda Civic Touring 1.5T",
            ocorrencia = OcorrenciaSos.BATERIA,
            enderecoGps = "Av. Rebouças, 1840 — Pinheiros, SP",
            coordenadas = "-23.5642, -46.6789",
            taxaDeslocamentoPix = 69.0,
            status = StatusChamadoSos.BUSCANDO,
            horario = "Há 3 min"
        )
    )

    /**
     * Items are grouped by category in source order, and each category has at least one 0-point
     * item. corHex is a Long because a literal such as 0xFFB0BEC5 exceeds Int.MAX_VALUE, so Kotlin
     * types it as Long. The same color value appears in more than one category.
     */
    val lojaGaragemItens = listOf(
        // Pincas
        ItemLojaGaragem("pinca_prata", "Prata OEM", CategoriaLoja.PINCAS, 0, 0xFFB0BEC5, "OEM", "Acabamento metálico de fábrica"),
        ItemLojaGaragem("pinca_laranja", "Laranja Turbo", CategoriaLoja.PINCAS, 0, 0xFFFF5A1F, "TURBO", "Pinça esportiva laranja fosco"),
        ItemLojaGaragem("pinca_nitro", "Verde Nitro", CategoriaLoja.PINCAS, 250, 0xFF00E676, "NITRO", "Pinça neon verde estilo NFSU2"),
        ItemLojaGaragem("pinca_ciano", "Ciano Raio-X", CategoriaLoja.PINCAS, 300, 0xFF00D8FF, "XRAY", "Pinça elétrica azul-ciano HUD"),
        ItemLojaGaragem("pinca_ouro", "Ouro Brembo", CategoriaLoja.PINCAS, 350, 0xFFFFB020, "GOLD", "Acabamento dourado competição"),

        // Decais
        ItemLojaGaragem("decal_padrao", "Padrão ML", CategoriaLoja.DECAIS, 0, 0xFF6B80A3, "NONE", "Carroceria limpa sem faixas"),
        ItemLojaGaragem("decal_faixas", "Faixas Nitro", CategoriaLoja.DECAIS, 150, 0xFF00E676, "STRIPES", "Faixa dupla esportiva capô/teto"),
        ItemLojaGaragem("decal_tribal", "Tribal NFS", CategoriaLoja.DECAIS, 250, 0xFF00D8FF, "TRIBAL", "Grafismo lateral street ciano"),
        ItemLojaGaragem("decal_underground", "ML Underground", CategoriaLoja.DECAIS, 350, 0xFFFF5A1F, "UNDERGROUND", "Kit competição lateral + capô"),
        ItemLojaGaragem("decal_carbon", "Carbon Wrap", CategoriaLoja.DECAIS, 450, 0xFF39465E, "CARBON", "Capô e teto fibra de carbono"),

        // Underglow / Iluminação de Chassi
        ItemLojaGaragem("glow_nitro", "Verde Nitro", CategoriaLoja.UNDERGLOW, 0, 0xFF00E676, "GLOW_NITRO", "Iluminação de piso verde neon"),
        ItemLojaGaragem("glow_ciano", "Ciano HUD", CategoriaLoja.UNDERGLOW, 200, 0xFF00D8FF, "GLOW_CYAN", "Luz de piso azul-ciano elétrico"),
        ItemLojaGaragem("glow_turbo", "Laranja Turbo", CategoriaLoja.UNDERGLOW, 250, 0xFFFF5A1F, "GLOW_ORANGE", "Glow laranja de alta potência"),
        ItemLojaGaragem("glow_roxo", "Roxo Midnight", CategoriaLoja.UNDERGLOW, 350, 0xFFB347FF, "GLOW_PURPLE", "Clássico underground noturno")
    )

    /**
     * Keyed by plate, and each vehicle's three ids must match ids in lojaGaragemItens. Only
     * BRA-2E19 passes coresDesbloqueadas. Its set holds its chosen pinca_nitro (250), decal_faixas
     * (150) and glow_ciano (200) plus all four 0-point items. The other two vehicles rely on the
     * constructor default and select only 0-point items.
     */
    val customizacoesIniciais = mapOf(
        "KHT-8A12" to CustomizacaoVeiculo(
            carroceria = CarroceriaTipo.SMASHCAR_HATCH,
            pincaItemId = "pinca_laranja",
            decalItemId = "decal_padrao",
            underglowItemId = "glow_nitro"
        ),
        "BRA-2E19" to CustomizacaoVeiculo(
            carroceria = CarroceriaTipo.STREET_COUPE,
            pincaItemId = "pinca_nitro",
            decalItemId = "decal_faixas",
            underglowItemId = "glow_ciano",
            itensDesbloqueados = setOf(
                "pinca_prata",
                "pinca_laranja",
                "pinca_nitro",
                "decal_padrao",
                "decal_faixas",
                "glow_nitro",
                "glow_ciano"
            )
        ),
        "FGT-9C44" to CustomizacaoVeiculo(
            carroceria = CarroceriaTipo.TOURING_SEDAN,
            pincaItemId = "pinca_prata",
            decalItemId = "decal_padrao",
            underglowItemId = "glow_nitro"
        )
    )

    /**
     * Posts repeat plate, vehicle and workshop names as text rather than ids. economiaML matches
     * custoTotal divided by the top servicosTabela price, as a rounded percentage: 245/735 ≈ 33,
     * 430/1190 ≈ 36, 180/480 = 37.5 → 38. Editing either price leaves that figure out of step
     * unless it is recomputed by hand.
     */
    val projetinhosIniciais = listOf(
        ProjetinhoPost(
            id = "proj_1",
            autorNome = "Paulo Rezende",
            veiculoModelo = "Chevrolet Onix 1.0 Turbo",
            veiculoPlaca = "KHT-8A12",
            titulo = "Upgrade de Freios Cerâmicos + Discos Ventilados",
            antesResumo = "Pastilhas chiando no fim da vida • Orçamento tradicional R$ 735",
            depoisResumo = "Freio progressivo sem ruído • Selo Raio-X Verificado 96%",
            pecaCompradaMl = "Kit Pastilhas Cerâmicas + Discos Fremax (ML Full)",
            oficinaNome = "Apex Tech Auto Center",
            economiaReais = 245.0,
            economiaPercent = 33,
            pontosGanhos = 250,
            curtidas = 42,
            tempoAtras = "Há 2h"
        ),
        ProjetinhoPost(
            id = "proj_2",
            autorNome = "Beatriz Antunes",
            veiculoModelo = "VW Polo GTS 250 TSI",
            veiculoPlaca = "BRA-2E19",
            titulo = "Kit Suspensão Esportiva + Amortecedores Novos",
            antesResumo = "Batendo seco em lombada • Cotação concessionária R$ 1.190",
            depoisResumo = "Estabilidade absurda em curva • M.O. tabelada sem surpresa",
            pecaCompradaMl = "Par Amortecedores Cofap Turbogás + Batentes (ML)",
            oficinaNome = "TorqueAlto Performance",
            economiaReais = 430.0,
            economiaPercent = 36,
            pontosGanhos = 250,
            curtidas = 67,
            tempoAtras = "Há 5h"
        ),
        ProjetinhoPost(
            id = "proj_3",
            autorNome = "Diego Carvalho",
            veiculoModelo = "Honda Civic Touring 1.5T",
            veiculoPlaca = "FGT-9C44",
            titulo = "Revisão Completa Óleo 0W20 + Filtros Premium",
            antesResumo = "Óleo vencido há 6 meses • Oficina cobrou R$ 480 no pacote",
            depoisResumo = "Motor silencioso e econômico • Prontuário atualizado na placa",
            pecaCompradaMl = "Kit 4L Óleo Sintético + 4 Filtros Mahle (ML)",
            oficinaNome = "Horizonte Garage Pro",
            economiaReais = 180.0,
            economiaPercent = 38,
            pontosGanhos = 150,
            curtidas = 29,
            tempoAtras = "Ontem"
        )
    )
}
