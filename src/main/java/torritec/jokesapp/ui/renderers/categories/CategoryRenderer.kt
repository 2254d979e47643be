/*
 * Binds one Category to a list row. inflate creates the row from category_renderer_row, and
 * setUpView looks up the image, container and name views. hookListeners wires the click handlers,
 * and render sets the title and has Picasso load the image with a circular transformation. Clicks
 * go to the optional OnCategoryClicked listener with the category and its position.
 */
package torritec.jokesapp.ui.renderers.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.reticode.framework.ui.adapters.PositionableRenderer
import com.squareup.picasso.Picasso

import torritec.jokesapp.R
import torritec.jokesapp.models.Category
import torritec.jokesapp.utils.transformations.CircleTransformation

open class CategoryRenderer(context: Context) : PositionableRenderer<Category>() {

    /**
     * Assigned in setUpView; because they are lateinit, reading them before that throws.
     */
    lateinit var categoryImage: ImageView
    lateinit var categoryLayout: ViewGroup
    lateinit var categoryName: TextView

    /**
     * Stays null until setListener is called, and until then the safe calls drop every click.
     */
    private var listener: OnCategoryClicked? = null

    override fun render() {
        categoryName.text = content.title
        Picasso.with(context)
                .load(content.image)
                .transform(CircleTransformation())
                .into(categoryImage)
    }

    override fun setUpView(rootView: View) {
        categoryImage = rootView.findViewById(R.id.categoryImage) as ImageView
        categoryLayout = rootView.findViewById(R.id.categoryLayout) as ViewGroup
        categoryName = rootView.findViewById(R.id.categoryName) as TextView
    }

    override fun hookListeners(rootView: View) {
        categoryLayout.setOnClickListener {
            listener?.onCategoryClicked(content, position)
        }
        categoryLayout.setOnLongClickListener {
            listener?.onCategoryLongClicked(content, position)
            // Returning true consumes the long click, so a regular click does not also fire for
            // it.
            true
        }
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.category_renderer_row, parent, false)
    }

    fun setListener(listener: OnCategoryClicked) {
        this.listener = listener
    }

    interface OnCategoryClicked {
        fun onCategoryClicked(category: Category, position: Int)
        fun onCategoryLongClicked(category: Category, position: Int)
    }
}
