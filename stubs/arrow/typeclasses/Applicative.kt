// Stand-in for Arrow's arrow.typeclasses.Applicative.
package arrow.typeclasses

import arrow.Kind

/**
 * Arrow defines map here through ap; this stub leaves it abstract.
 */
interface Applicative<F> : Functor<F> {
  fun <A> just(a: A): Kind<F, A>
  fun <A, B> Kind<F, A>.ap(ff: Kind<F, (A) -> B>): Kind<F, B>

  /** [dummy] keeps this apart from [just] on the JVM. */
  fun <A> A.just(dummy: Unit = Unit): Kind<F, A> = this@Applicative.just(this)
  fun unit(): Kind<F, Unit> = just(Unit)

  /** Runs this [n] times, in order, and lists the results. */
  fun <A> Kind<F, A>.replicate(n: Int): Kind<F, List<A>> =
    if (n <= 0) this@Applicative.just(emptyList())
    else ap(replicate(n - 1).map { rest -> { a: A -> listOf(a) + rest } })

  fun <A> Kind<F, A>.replicate(n: Int, MA: Monoid<A>): Kind<F, A> =
    replicate(n).map { it.fold(MA.empty()) { acc, a -> MA.run { acc.combine(a) } } }
}
