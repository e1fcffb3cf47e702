/*
 * Lets FreeC programs use bracket, guarantee, cancel and error hooks directly by routing each call
 * through one shared FreeCBracket instance. Each wrapper fetches that instance via
 * FreeC.bracket(), calls the same-named member inside its scope, and casts the Kind result back to
 * FreeC. The instance is an empty object, so one value typed for Any? is cast to serve every F.
 */
package arrow.streams.internal.freec.bracket

import arrow.Kind
import arrow.fx.typeclasses.ExitCase
import arrow.streams.internal.ForFreeC
import arrow.streams.internal.FreeC
import arrow.streams.internal.FreeCBracket

/**
 * PublishedApi lets the public inline bracket() below read this internal value from call sites
 * outside the module.
 */
@PublishedApi
internal val bracket_singleton: FreeCBracket<Any?> = object : FreeCBracket<Any?> {}

/**
 * arg1 receives the acquired value and how the use step ended, so release can differ per exit
 * case; arg2 is the use step.
 */
@JvmName("bracketCase")
@Suppress("UNCHECKED_CAST")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.bracketCase(
  arg1: (A, ExitCase<Throwable>) -> Kind<Kind<ForFreeC, F>, Unit>,
  arg2: (A) -> Kind<Kind<ForFreeC, F>, B>
): FreeC<F, B> = FreeC.bracket<F>().run {
  // The labelled this selects the extension receiver, because inside run a plain this is the
  // FreeCBracket; the unchecked cast narrows the returned Kind to FreeC.
  this@bracketCase.bracketCase(arg1, arg2) as FreeC<F, B>
}

@JvmName("bracket")
@Suppress("UNCHECKED_CAST")
fun <F, A, B> Kind<Kind<ForFreeC, F>, A>.bracket(
  arg1: (A) -> Kind<Kind<ForFreeC, F>, Unit>,
  arg2: (A) -> Kind<Kind<ForFreeC, F>, B>
): FreeC<F, B> = FreeC.bracket<F>().run {
  this@bracket.bracket(arg1, arg2) as FreeC<F, B>
}

@JvmName("uncancellable")
@Suppress("UNCHECKED_CAST")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.uncancellable(): FreeC<F, A> = FreeC.bracket<F>().run {
  this@uncancellable.uncancellable() as FreeC<F, A>
}

/**
 * DEPRECATION is suppressed because this forwards to the deprecated single-l spelling of
 * uncancellable.
 */
@JvmName("uncancelable")
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.uncancelable(): FreeC<F, A> = FreeC.bracket<F>().run {
  this@uncancelable.uncancelable() as FreeC<F, A>
}

@JvmName("guarantee")
@Suppress("UNCHECKED_CAST")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.guarantee(
  arg1: Kind<Kind<ForFreeC, F>, Unit>
): FreeC<F, A> = FreeC.bracket<F>().run {
  this@guarantee.guarantee(arg1) as FreeC<F, A>
}

@JvmName("guaranteeCase")
@Suppress("UNCHECKED_CAST")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.guaranteeCase(
  arg1: (ExitCase<Throwable>) -> Kind<Kind<ForFreeC, F>, Unit>
): FreeC<F, A> = FreeC.bracket<F>().run {
  this@guaranteeCase.guaranteeCase(arg1) as FreeC<F, A>
}

@JvmName("onCancel")
@Suppress("UNCHECKED_CAST")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.onCancel(
  arg1: Kind<Kind<ForFreeC, F>, Unit>
): FreeC<F, A> = FreeC.bracket<F>().run {
  this@onCancel.onCancel(arg1) as FreeC<F, A>
}

@JvmName("onError")
@Suppress("UNCHECKED_CAST")
fun <F, A> Kind<Kind<ForFreeC, F>, A>.onError(
  arg1: (Throwable) -> Kind<Kind<ForFreeC, F>, Unit>
): FreeC<F, A> = FreeC.bracket<F>().run {
  this@onError.onError(arg1) as FreeC<F, A>
}

/**
 * [FreeCBracket] instance definition.
 */
@Suppress("UNCHECKED_CAST")
inline fun <F> FreeC.Companion.bracket(): FreeCBracket<F> =
  bracket_singleton as FreeCBracket<F>
