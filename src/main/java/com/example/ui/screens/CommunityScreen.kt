/*
 * The Comunidade tab: the community's "projetinhos" (ProjetinhoPost) with their likes, a small
 * form to publish one, and a shortcut to the 3D garage shop. It also defines the fixed
 * icon-and-label content for its two compact buttons. Each is a file-private lambda with a
 * RowScope receiver, so it can fill a Row-based content slot and lays out an icon, a gap and bold
 * text from left to right.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.testTag
import com.example.ui.MecanicoLivreUiState
import com.example.ui.components.HudCard
import com.example.ui.components.formatBrl
import com.example.ui.theme.interFont
import com.example.ui.theme.statusVermelho
import com.example.ui.theme.textoPrincipalClaro
import com.example.ui.theme.textoSecundarioClaro
import com.example.ui.theme.verdeProfundo
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.soraFont
import com.example.ui.theme.verdeLivre

/**
 * The icon has no tint, so it takes the surrounding content color. Its null description leaves the
 * label to speak for it.
 */
private val addButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(4.dp))
    Text("Postar (+100 pts)", fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

/**
 * Unlike the add icon, this one is tinted verdeLivre, with a 15dp size and a 5dp gap.
 */
private val paletteButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Palette, contentDescription = null, modifier = Modifier.size(15.dp), tint = verdeLivre)
    Spacer(modifier = Modifier.width(5.dp))
    Text("Loja 3D", fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = soraFont)
}

@Composable
fun CommunityScreen(
    state: MecanicoLivreUiState,
    onToggleLike: (String) -> Unit,
    onPublish: (String, String, String, String, Double) -> Unit,
    onOpenGarageShop: () -> Unit,
    modifier: Modifier = Modifier
) {
    var isFormOpen by remember { mutableStateOf(false) }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 6.dp, bottom = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { isFormOpen = true }, modifier = Modifier.testTag("community_post_button"), content = addButtonContent)
                OutlinedButton(onClick = onOpenGarageShop, modifier = Modifier.testTag("community_shop_button"), content = paletteButtonContent)
            }
        }
        if (isFormOpen) {
            item {
                var titulo by remember { mutableStateOf("") }
                var peca by remember { mutableStateOf("") }
                var antes by remember { mutableStateOf("") }
                var depois by remember { mutableStateOf("") }
                HudCard(modifier = Modifier.fillMaxWidth(), cornerRadius = 18.dp) {
                    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text("Novo projetinho", fontFamily = soraFont, fontWeight = FontWeight.Bold, color = textoPrincipalClaro)
                        OutlinedTextField(titulo, { titulo = it }, label = { Text("Título") }, modifier = Modifier.fillMaxWidth().testTag("post_titulo"))
                        OutlinedTextField(peca, { peca = it }, label = { Text("Peça comprada no ML") }, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(antes, { antes = it }, label = { Text("Antes") }, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(depois, { depois = it }, label = { Text("Depois") }, modifier = Modifier.fillMaxWidth())
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(
                                onClick = {
                                    isFormOpen = false
                                    onPublish(titulo, peca, antes, depois, state.economiaReais)
                                },
                                modifier = Modifier.testTag("post_publish_button")
                            ) { Text("Publicar") }
                            TextButton(onClick = { isFormOpen = false }) { Text("Cancelar") }
                        }
                    }
                }
            }
        }
        items(state.projetinhos, key = { it.id }) { post ->
            HudCard(modifier = Modifier.fillMaxWidth().testTag("post_${post.id}"), cornerRadius = 18.dp) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(post.titulo, fontFamily = soraFont, fontWeight = FontWeight.Bold, color = textoPrincipalClaro)
                    Text("${post.autorNome} • ${post.veiculoModelo} (${post.veiculoPlaca}) • ${post.tempoAtras}", fontFamily = interFont, fontSize = 11.sp, color = textoSecundarioClaro)
                    Text("Antes: ${post.antesResumo}", fontFamily = interFont, fontSize = 12.sp, color = textoSecundarioClaro)
                    Text("Depois: ${post.depoisResumo}", fontFamily = interFont, fontSize = 12.sp, color = textoSecundarioClaro)
                    Text("${post.pecaCompradaMl} • ${post.oficinaNome}", fontFamily = interFont, fontSize = 11.sp, color = textoSecundarioClaro)
                    Text("Economia ${formatBrl(post.economiaReais)} (${post.economiaPercent}%) • +${post.pontosGanhos} pts", fontFamily = interFont, fontWeight = FontWeight.SemiBold, color = verdeProfundo)
                    Row {
                        IconButton(onClick = { onToggleLike(post.id) }, modifier = Modifier.testTag("like_${post.id}")) {
                            Icon(
                                if (post.curtidoPeloUsuario) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = if (post.curtidoPeloUsuario) "Descurtir" else "Curtir",
                                tint = statusVermelho
                            )
                        }
                        Text("${post.curtidas}", modifier = Modifier.padding(top = 12.dp).testTag("likes_${post.id}"), fontFamily = interFont)
                    }
                }
            }
        }
    }
}
