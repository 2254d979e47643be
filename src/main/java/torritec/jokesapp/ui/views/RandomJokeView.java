/*
 * Screen contract for random jokes: shows the jokes or an error resource id, and exposes a
 * Context.
 */
package torritec.jokesapp.ui.views;

import android.content.Context;

import java.util.List;

import torritec.jokesapp.models.Joke;

public interface RandomJokeView {

    void initUi();

    void showJokes(List<Joke> jokes);

    void showError(int errorResourceId);

    Context getViewContext();
}
