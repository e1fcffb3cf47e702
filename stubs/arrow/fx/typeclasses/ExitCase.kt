// Stand-in for Arrow's arrow.fx.typeclasses.ExitCase.
package arrow.fx.typeclasses

/** How a program ended. */
sealed class ExitCase<out E> {
  object Completed : ExitCase<Nothing>()
  object Canceled : ExitCase<Nothing>()
  data class Error<out E>(val e: E) : ExitCase<E>()
}
