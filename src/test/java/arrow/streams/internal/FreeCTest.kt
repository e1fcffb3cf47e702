/*
 * Tests FreeC's functor, applicative and bracket syntax by building small programs and checking
 * what run() returns. Nothing takes effect until run(), so side effects are counted or logged in
 * local state and checked afterwards.
 */
package arrow.streams.internal

import arrow.core.Tuple2
import arrow.fx.typeclasses.ExitCase
import arrow.streams.internal.freec.applicative.just
import arrow.streams.internal.freec.applicative.replicate
import arrow.streams.internal.freec.applicative.unit
import arrow.streams.internal.freec.applicative.map as amap
import arrow.streams.internal.freec.bracket.*
import arrow.streams.internal.freec.functor.*
import arrow.typeclasses.Monoid
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class FreeCTest {
  private val one = just<Any?, Int>(1)
  /**
   * Fail compares its Throwable with equals, which for exceptions is identity, so every expected
   * Fail reuses this one instance.
   */
  private val boom = RuntimeException("boom")

  @Test fun lift() {
    assertEquals(FreeC.Pure(1), one.run())
    assertEquals(FreeC.Pure(2), 2.just<Any?, Int>().run())
    assertEquals(FreeC.Pure(Unit), unit<Any?>().run())
  }

  @Test fun transform() {
    assertEquals(FreeC.Pure(2), one.map { it + 1 }.run())
    assertEquals(FreeC.Pure(2), one.amap { it + 1 }.run())
    assertEquals(FreeC.Pure("1"), one.imap({ "$it" }, { it.toInt() }).run())
    assertEquals(FreeC.Pure(3), lift<Any?, Int, Int> { it + 2 }(one).fix().run())
    assertEquals(FreeC.Pure(Unit), one.void().run())
    assertEquals(FreeC.Pure(Unit), one.unit().run())
    assertEquals(FreeC.Pure(Tuple2(1, 2)), one.fproduct { it + 1 }.run())
    assertEquals(FreeC.Pure("a"), one.mapConst("a").run())
    assertEquals(FreeC.Pure("a"), "a".mapConst(one).run())
    assertEquals(FreeC.Pure(Tuple2("a", 1)), one.tupleLeft("a").run())
    assertEquals(FreeC.Pure(Tuple2(1, "a")), one.tupleRight("a").run())
    assertEquals(FreeC.Pure(1), one.widen<Any?, Number, Int>().run())
  }

  @Test fun repeat() {
    var n = 0
    val step = one.map { ++n }
    val sum = object : Monoid<Int> {
      override fun empty() = 0
      override fun Int.combine(b: Int) = this + b
    }
    // Each run of step bumps n, and ap runs its receiver before the recursive replicate, so the
    // first run heads the list: 1, 2, 3.
    assertEquals(FreeC.Pure(listOf(1, 2, 3)), step.replicate(3).run())
    // n carries over from the line above, so these runs yield 4, 5 and 6, folded from 0.
    assertEquals(FreeC.Pure(4 + 5 + 6), step.replicate(3, sum).run())
    // With n <= 0, step never runs and the list is empty.
    assertEquals(FreeC.Pure(emptyList<Int>()), step.replicate(0).run())
  }

  @Test fun bracket() {
    val seen = mutableListOf<ExitCase<Throwable>>()
    fun use(r: FreeC<Any?, Int>) = one.bracketCase({ _, e -> seen += e; unit() }, { r }).run()
    // bracketCase maps Pure to Completed, Fail to Error and anything else to Canceled, and passes
    // r through because release succeeds.
    assertEquals(FreeC.Pure(2), use(FreeC.Pure(2)))
    assertEquals(FreeC.Fail(boom), use(FreeC.Fail(boom)))
    assertTrue(use(FreeC.Interrupted()) is FreeC.Interrupted<*>)
    assertEquals(listOf<ExitCase<Throwable>>(ExitCase.Completed, ExitCase.Error(boom), ExitCase.Canceled), seen)
    var released = 0
    val program = one.bracket({ released++; unit() }, { just(it + 2) })
    // bracket only wraps the program in a lazy Bind, so release has not run before run().
    assertEquals(0, released)
    assertEquals(FreeC.Pure(3), program.run())
    assertEquals(1, released)
  }

  @Test fun uncancellable() {
    assertEquals(FreeC.Pure(1), one.uncancellable().run())
    assertEquals(FreeC.Pure(1), one.uncancelable().run())
  }

  @Test fun finalizers() {
    val log = mutableListOf<Any>()
    fun note(x: Any) = unit<Any?>().map { log += x }
    assertEquals(FreeC.Pure(1), one.guarantee(note("guarantee")).run())
    FreeC.Fail<Any?>(boom).guaranteeCase { note(it) }.run()
    // Neither finalizer fires: onError wraps the onCancel program, which ends in Pure, so both see
    // Completed.
    one.onCancel(note("not canceled")).onError { note("not failed") }.run()
    FreeC.Interrupted<Any?>().onCancel(note("canceled")).run()
    FreeC.Fail<Any?>(boom).onError { note(it) }.run()
    assertEquals(listOf("guarantee", ExitCase.Error(boom), "canceled", boom), log)
  }

  @Test fun errors() {
    var ran = false
    // Bind.run catches the throw inside map as Fail, and the second map's flatMap skips its
    // function on Fail.
    assertEquals(FreeC.Fail(boom), one.map { throw boom }.map { ran = true }.run())
    // When release throws after a Pure result, its Fail replaces that result.
    assertEquals(FreeC.Fail(boom), one.bracket({ throw boom }, { just(2) }).run())
    // A failed acquire skips flatMap's body, so neither use nor release runs.
    assertEquals(FreeC.Fail(boom), FreeC.Fail<Any?>(boom).bracket({ ran = true; unit() }, { just(2) }).run())
    assertFalse(ran)
  }
}
