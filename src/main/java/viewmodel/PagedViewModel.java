package viewmodel;

/**
 * A list view model whose request takes the screen's attach parameters and that can reload.
 */
public abstract class PagedViewModel extends ListViewModel {

    public abstract void setAttachParams(Object params);

    public abstract void reload();
}
