/*
 * Wraps a ClassPresenterSelector and forwards to it; getPresenter returns the presenter registered
 * for the item's class.
 */
package k6;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * Chooses a row's presenter by the class of its item (leanback's ClassPresenterSelector is final)
 */
public final class CustomSelector extends PresenterSelector {
    private final ClassPresenterSelector selector = new ClassPresenterSelector();

    public final void addClassPresenter(Class<?> itemClass, Presenter presenter) {
        selector.addClassPresenter(itemClass, presenter);
    }

    /**
     * Same registration as addClassPresenter, only the argument order differs.
     */
    public final void addPresenter(Presenter presenter, Class<?> itemClass) {
        addClassPresenter(itemClass, presenter);
    }

    @Override
    public Presenter getPresenter(Object item) {
        return selector.getPresenter(item);
    }
}
