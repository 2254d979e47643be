// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.ui.adapters

import com.pedrogomez.renderers.Renderer

/**
 * A Renderer that knows its row's position; the adapter that shows it sets the position in
 * RendererAdapter.updateRendererExtraValues.
 */
abstract class PositionableRenderer<T> : Renderer<T>() {

    var position = 0
}
