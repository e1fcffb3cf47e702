// Stand-in for Arrow's arrow.core.Tuple2.
package arrow.core

data class Tuple2<out A, out B>(val a: A, val b: B)
