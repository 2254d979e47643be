/*
 * Screen contract for the category list: loading state, categories, and errors given as string
 * resource ids.
 */
package torritec.jokesapp.ui.views;

import java.util.List;

import torritec.jokesapp.models.Category;

public interface JokesCategoriesView {

    void initUi();

    void showLoading();

    void hideLoading();

    void showCategories(List<Category> categories);

    void showError(int errorResourceId);
}
