package torritec.jokesapp.ui.renderers.categories

import android.content.Context

/**
 * The row of the categories list.
 */
class CategoryListRenderer(context: Context) : CategoryRenderer(context)
