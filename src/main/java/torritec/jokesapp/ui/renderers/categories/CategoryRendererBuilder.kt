/*
 * Supplies renderers for category rows: the constructor builds one CategoryListRenderer prototype
 * with the given click listener and registers it. getPrototypeClass maps every category to that
 * class, so each row uses that prototype.
 */
package torritec.jokesapp.ui.renderers.categories

import android.content.Context

import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererBuilder

import java.util.LinkedList

import torritec.jokesapp.models.Category

class CategoryRendererBuilder(context: Context, onCategoryClicked: CategoryRenderer.OnCategoryClicked) : RendererBuilder<Category>() {

    /**
     * The category is never inspected, so the returned class must match the prototype registered
     * in getPrototypes.
     */
    override fun getPrototypeClass(content: Category): Class<*> {
        return CategoryListRenderer::class.java
    }

    init {
        val prototypes = getPrototypes(context, onCategoryClicked)
        setPrototypes(prototypes)
    }

    private fun getPrototypes(context: Context, onCategoryClicked: CategoryRenderer.OnCategoryClicked): List<Renderer<Category>> {
        val prototypes = LinkedList<Renderer<Category>>()
        val categoryListRenderer = CategoryListRenderer(context)
        categoryListRenderer.setListener(onCategoryClicked)
        prototypes.add(categoryListRenderer)
        return prototypes
    }
}
