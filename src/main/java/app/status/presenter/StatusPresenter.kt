package app.status.presenter

/** A presenter that prepares a status for a StatusView. */
interface StatusPresenter
