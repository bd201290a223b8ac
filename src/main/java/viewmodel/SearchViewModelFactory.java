/*
 * Creates the tree search view model for a ViewModelProvider.
 */
package viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the tree search view model.
 */
public class SearchViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a search view model whatever class is asked for, so this factory suits only
        // SearchViewModel requests.
        return (T) new SearchViewModel();
    }
}
