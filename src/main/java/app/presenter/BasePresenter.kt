package app.presenter

/** Holds the view a presenter reports to while it is attached. */
abstract class BasePresenter<V> {
    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    open fun destroy() {}
}
