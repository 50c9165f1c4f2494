/*
 * Exposes toggleXRayMode as a function, passing the nullable flag unchanged.
 */
package com.example.ui

private class ToggleXRayModeRef(
    private val viewModel: MecanicoLivreViewModel,
) : Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        viewModel.toggleXRayMode(value)
    }
}
