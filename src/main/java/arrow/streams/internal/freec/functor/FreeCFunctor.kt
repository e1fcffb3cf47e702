/*
 * Exposes functor operations on FreeC values as top-level extensions. Each function gets the
 * functor from FreeC.functor(), calls the member of the same name inside its scope, and casts the
 * returned Kind back to FreeC. That cast checks only the FreeC class, so it throws
 * ClassCastException if the functor ever returns another Kind.
 */
package arrow.streams.internal.freec.functor

import arrow.Kind
import arrow.core.Tuple2
import arrow.streams.internal.ForFreeC
import arrow.streams.internal.FreeC
import arrow.streams.internal.FreeCFunctor
import kotlin.jvm.JvmName

// Shared instance, cast to the requested F by FreeC.Companion.functor()
@PublishedApi
internal val functor_singleton: FreeCFunctor<Any?> = object : FreeCFunctor<Any?> {}

@JvmName("map")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.map(arg1: (A) -> B): FreeC<F, B> = FreeC.functor<F>().run {
  // The qualified this makes the functor's member extension the target, which Kotlin picks over
  // this top-level function, so the call does not recurse.
  this@map.map<A, B>(arg1) as FreeC<F, B>
}

@JvmName("imap")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.imap(arg1: (A) -> B, arg2: (B) -> A): FreeC<F, B> =
  FreeC.functor<F>().run {
    this@imap.imap<A, B>(arg1, arg2) as FreeC<F, B>
  }

@JvmName("lift")
fun <F, A, B> lift(arg0: (A) -> B): (Kind<Kind<ForFreeC, F>, A>) -> Kind<Kind<ForFreeC, F>, B> =
  FreeC.functor<F>().run {
    // lift has no receiver, and the function it returns is typed only as Kind, not FreeC.
    lift<A, B>(arg0) as (Kind<Kind<ForFreeC, F>, A>) -> Kind<Kind<ForFreeC, F>, B>
  }

@JvmName("void")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.void(): FreeC<F, Unit> = FreeC.functor<F>().run {
  this@void.void<A>() as FreeC<F, Unit>
}

@JvmName("unit")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.unit(): FreeC<F, Unit> = FreeC.functor<F>().run {
  this@unit.unit<A>() as FreeC<F, Unit>
}

@JvmName("fproduct")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.fproduct(arg1: (A) -> B): FreeC<F, Tuple2<A, B>> = FreeC.functor<F>().run {
  this@fproduct.fproduct<A, B>(arg1) as FreeC<F, Tuple2<A, B>>
}

@JvmName("mapConst")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.mapConst(arg1: B): FreeC<F, B> = FreeC.functor<F>().run {
  this@mapConst.mapConst<A, B>(arg1) as FreeC<F, B>
}

/**
 * Here the plain value is the receiver and the FreeC is the argument, so the result carries A.
 */
@JvmName("mapConst")
fun <F, A, B> A.mapConst(arg1: Kind<Kind<ForFreeC, F>, B>): FreeC<F, A> = FreeC.functor<F>().run {
  this@mapConst.mapConst<A, B>(arg1) as FreeC<F, A>
}

@JvmName("tupleLeft")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.tupleLeft(arg1: B): FreeC<F, Tuple2<B, A>> = FreeC.functor<F>().run {
  this@tupleLeft.tupleLeft<A, B>(arg1) as FreeC<F, Tuple2<B, A>>
}

@JvmName("tupleRight")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.tupleRight(arg1: B): FreeC<F, Tuple2<A, B>> = FreeC.functor<F>().run {
  this@tupleRight.tupleRight<A, B>(arg1) as FreeC<F, Tuple2<A, B>>
}

@JvmName("widen")
fun <F, B, A : B> Kind<Kind<ForFreeC, F>, A>.widen(): FreeC<F, B> = FreeC.functor<F>().run {
  this@widen.widen<B, A>() as FreeC<F, B>
}

/**
 * Erasure lets one instance serve every F, and the cast is unchecked.
 */
inline fun <F> FreeC.Companion.functor(): FreeCFunctor<F> = functor_singleton as FreeCFunctor<F>
