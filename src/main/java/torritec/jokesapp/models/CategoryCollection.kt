/*
 * Wraps a mutable list of categories as a ListAdapteeCollection for adapters.
 */
package torritec.jokesapp.models

import com.pedrogomez.renderers.ListAdapteeCollection

class CategoryCollection(categories : MutableList<Category>) : ListAdapteeCollection<Category>(categories) {
}
