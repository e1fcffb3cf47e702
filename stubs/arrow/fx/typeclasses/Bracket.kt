// Stand-in for Arrow's arrow.fx.typeclasses.Bracket.
package arrow.fx.typeclasses

import arrow.Kind
import arrow.typeclasses.Applicative

/**
 * Arrow's Bracket extends MonadError; this stub extends only Applicative.
 */
interface Bracket<F, E> : Applicative<F> {
  /** Acquires this, runs [use], then [release] once, given how [use] ended. */
  fun <A, B> Kind<F, A>.bracketCase(release: (A, ExitCase<E>) -> Kind<F, Unit>, use: (A) -> Kind<F, B>): Kind<F, B>

  fun <A, B> Kind<F, A>.bracket(release: (A) -> Kind<F, Unit>, use: (A) -> Kind<F, B>): Kind<F, B> =
    bracketCase({ a, _ -> release(a) }, use)

  fun <A> Kind<F, A>.uncancellable(): Kind<F, A> =
    bracket({ this@Bracket.unit() }, { this@Bracket.just(it) })

  @Deprecated("Renamed", ReplaceWith("uncancellable()"))
  fun <A> Kind<F, A>.uncancelable(): Kind<F, A> = uncancellable()

  fun <A> Kind<F, A>.guarantee(finalizer: Kind<F, Unit>): Kind<F, A> = guaranteeCase { finalizer }

  fun <A> Kind<F, A>.guaranteeCase(finalizer: (ExitCase<E>) -> Kind<F, Unit>): Kind<F, A> =
    this@Bracket.unit().bracketCase({ _, e -> finalizer(e) }, { this })

  fun <A> Kind<F, A>.onCancel(finalizer: Kind<F, Unit>): Kind<F, A> =
    guaranteeCase { if (it == ExitCase.Canceled) finalizer else this@Bracket.unit() }

  fun <A> Kind<F, A>.onError(finalizer: (E) -> Kind<F, Unit>): Kind<F, A> =
    guaranteeCase { if (it is ExitCase.Error) finalizer(it.e) else this@Bracket.unit() }
}
