package com.ixsalin.Easyke.core.usecase

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 */
abstract class UseCase<in Params, out Type>
