package arrow.streams.internal

import arrow.Kind
import arrow.fx.typeclasses.Bracket
import arrow.fx.typeclasses.ExitCase
import arrow.typeclasses.Applicative
import arrow.typeclasses.Functor

class ForFreeC private constructor()

/**
 * Only the FreeC class is checked at runtime; F and R are not.
 */
@Suppress("UNCHECKED_CAST")
fun <F, R> Kind<Kind<ForFreeC, F>, R>.fix(): FreeC<F, R> = this as FreeC<F, R>

/**
 * The free monad with Catch: a lazy program that [run] evaluates to [Pure], [Fail] or [Interrupted].
 */
sealed class FreeC<F, out R> : Kind<Kind<ForFreeC, F>, R> {
  data class Pure<F, R>(val r: R) : FreeC<F, R>()
  data class Fail<F>(val error: Throwable) : FreeC<F, Nothing>()
  class Interrupted<F> : FreeC<F, Nothing>()

  /** Hands the result of [step], whatever it is, to [f]; a throw in [f] ends in [Fail]. */
  class Bind<F, X, R>(val step: FreeC<F, X>, val f: (FreeC<F, X>) -> FreeC<F, R>) : FreeC<F, R>() {
    /**
     * The try covers both step and f. The result is run again so that a Bind returned by f is also
     * evaluated.
     */
    override fun run(): FreeC<F, R> = try {
      f(step.run())
    } catch (e: Throwable) {
      Fail(e)
    }.run()
  }

  open fun run(): FreeC<F, R> = this

  /** Goes on with [f] after a [Pure]; a [Fail] or [Interrupted] skips it. */
  @Suppress("UNCHECKED_CAST")
  fun <B> flatMap(f: (R) -> Kind<Kind<ForFreeC, F>, B>): FreeC<F, B> =
    Bind(this) { if (it is Pure) f(it.r).fix() else it as FreeC<F, B> }

  companion object
}

interface FreeCFunctor<F> : Functor<Kind<ForFreeC, F>> {
  override fun <A, B> Kind<Kind<ForFreeC, F>, A>.map(f: (A) -> B): FreeC<F, B> =
    fix().flatMap { FreeC.Pure(f(it)) }
}

interface FreeCApplicative<F> : Applicative<Kind<ForFreeC, F>>, FreeCFunctor<F> {
  override fun <A> just(a: A): FreeC<F, A> = FreeC.Pure(a)

  /**
   * This runs before ff, so replicate gives its results in run order.
   */
  override fun <A, B> Kind<Kind<ForFreeC, F>, A>.ap(ff: Kind<Kind<ForFreeC, F>, (A) -> B>): FreeC<F, B> =
    fix().flatMap { a -> ff.fix().flatMap { FreeC.Pure(it(a)) } }
}

interface FreeCBracket<F> : Bracket<Kind<ForFreeC, F>, Throwable>, FreeCApplicative<F> {
  /**
   * Acquire runs first; if it fails or is interrupted, neither use nor release runs. Starting use
   * and release from a Pure turns a throw in either into Fail.
   */
  override fun <A, B> Kind<Kind<ForFreeC, F>, A>.bracketCase(
    release: (A, ExitCase<Throwable>) -> Kind<Kind<ForFreeC, F>, Unit>,
    use: (A) -> Kind<Kind<ForFreeC, F>, B>
  ): FreeC<F, B> = fix().flatMap { a ->
    FreeC.Bind(FreeC.Pure<F, A>(a).flatMap(use)) { r ->
      val exit = when (r) {
        is FreeC.Pure -> ExitCase.Completed
        is FreeC.Fail -> ExitCase.Error(r.error)
        else -> ExitCase.Canceled
      }
      // A failing release replaces only a successful result; after a failed or interrupted use,
      // the outcome of use is kept.
      FreeC.Bind(FreeC.Pure<F, Unit>(Unit).flatMap { release(a, exit) }) { if (r is FreeC.Pure && it is FreeC.Fail) it else r }
    }
  }
}
