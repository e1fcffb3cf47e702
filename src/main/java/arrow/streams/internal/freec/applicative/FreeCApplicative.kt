/*
 * Exposes FreeC's Applicative operations as top-level functions; each one fetches the single
 * shared instance through FreeC.applicative and casts the returned Kind back to FreeC.
 */
package arrow.streams.internal.freec.applicative

import arrow.Kind
import arrow.streams.internal.ForFreeC
import arrow.streams.internal.FreeC
import arrow.streams.internal.FreeCApplicative
import arrow.typeclasses.Monoid

/**
 * One empty-bodied instance typed for Any? is reused for every F through the erased, unchecked
 * cast in applicative.
 */
@PublishedApi
internal val applicative_singleton: FreeCApplicative<Any?> = object : FreeCApplicative<Any?> {}

/**
 * Lifts Just(a) to FreeC
 */
@JvmName("just1")
fun <F, A> A.just(): FreeC<F, A> =
  FreeC.applicative<F>().run { this@just.just() } as FreeC<F, A>

@JvmName("unit")
fun <F : Any?> unit(): FreeC<F, Unit> =
  FreeC.applicative<F>().unit() as FreeC<F, Unit>

@JvmName("map")
fun <F : Any?, A, B> Kind<Kind<ForFreeC, F>, A>.map(arg1: (A) -> B): FreeC<F, B> =
  FreeC.applicative<F>().run { this@map.map(arg1) } as FreeC<F, B>

@JvmName("replicate")
fun <F : Any?, A> Kind<Kind<ForFreeC, F>, A>.replicate(arg1: Int): FreeC<F, List<A>> =
  FreeC.applicative<F>().run { this@replicate.replicate(arg1) } as FreeC<F, List<A>>

/**
 * With a Monoid, the repeated values combine into one A instead of a List.
 */
@JvmName("replicate")
fun <F : Any?, A> Kind<Kind<ForFreeC, F>, A>.replicate(arg1: Int, arg2: Monoid<A>): FreeC<F, A> =
  FreeC.applicative<F>().run { this@replicate.replicate(arg1, arg2) } as FreeC<F, A>

/**
 * The extension A.just() and this function both erase to just(Object), so distinct JvmNames avoid
 * a JVM signature clash.
 */
@JvmName("just")
fun <F : Any?, A> just(a: A): FreeC<F, A> =
  FreeC.applicative<F>().just(a) as FreeC<F, A>


inline fun <F: Any?> FreeC.Companion.applicative(): FreeCApplicative<F> = applicative_singleton as FreeCApplicative<F>
