// Stand-in for Arrow's arrow.typeclasses.Functor.
package arrow.typeclasses

import arrow.Kind
import arrow.core.Tuple2

/**
 * Arrow's Functor extends Invariant; this one does not.
 */
interface Functor<F> {
  fun <A, B> Kind<F, A>.map(f: (A) -> B): Kind<F, B>
  fun <A, B> Kind<F, A>.imap(f: (A) -> B, g: (B) -> A): Kind<F, B> = map(f)
  fun <A, B> lift(f: (A) -> B): (Kind<F, A>) -> Kind<F, B> = { it.map(f) }
  fun <A> Kind<F, A>.void(): Kind<F, Unit> = map { }
  fun <A> Kind<F, A>.unit(): Kind<F, Unit> = void()
  fun <A, B> Kind<F, A>.fproduct(f: (A) -> B): Kind<F, Tuple2<A, B>> = map { Tuple2(it, f(it)) }
  fun <A, B> Kind<F, A>.mapConst(b: B): Kind<F, B> = map { b }
  fun <A, B> A.mapConst(fb: Kind<F, B>): Kind<F, A> = fb.map { this }
  fun <A, B> Kind<F, A>.tupleLeft(b: B): Kind<F, Tuple2<B, A>> = map { Tuple2(b, it) }
  fun <A, B> Kind<F, A>.tupleRight(b: B): Kind<F, Tuple2<A, B>> = map { Tuple2(it, b) }
  fun <B, A : B> Kind<F, A>.widen(): Kind<F, B> = this
}
