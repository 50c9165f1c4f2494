/*
 * Wraps MecanicoLivreViewModel.publishProjetinho as a five-argument function value, passing the
 * four strings and the Double through in the same order.
 */
package com.example.ui

private class ShellPublishProjetinho(private val receiver: MecanicoLivreViewModel) :
    (String, String, String, String, Double) -> Unit {
    override fun invoke(
        title: String, subtitle: String, body: String, tag: String, value: Double
    ) {
        receiver.publishProjetinho(title, subtitle, body, tag, value)
    }
}
