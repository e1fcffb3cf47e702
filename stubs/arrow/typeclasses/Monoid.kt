// Stand-in for Arrow's arrow.typeclasses.Monoid.
package arrow.typeclasses

/**
 * Unlike Arrow's Monoid, this has no Semigroup parent or combineAll.
 */
interface Monoid<A> {
  fun empty(): A
  fun A.combine(b: A): A
}
