// Stand-in for Arrow's arrow.Kind.
package arrow

/** Type constructor [F] applied to [A]. */
interface Kind<out F, out A>
