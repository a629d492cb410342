package app.usecase

/** Base of the steps that build a status. */
abstract class UseCase
