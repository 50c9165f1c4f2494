package com.example.data

/** Customização Composta Estética e Bloqueios Gamificados. */
data class CustomizacaoVeiculo(
    val carroceria: CarroceriaTipo = CarroceriaTipo.SMASHCAR_HATCH,
    val pincaItemId: String = "pinca_laranja",
    val decalItemId: String = "decal_padrao",
    val underglowItemId: String = "glow_nitro",
    val itensDesbloqueados: Set<String> = setOf("pinca_prata", "pinca_laranja", "decal_padrao", "glow_nitro")
)
