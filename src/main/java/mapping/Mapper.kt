/*
 * One-way conversion from an input type to an output type; ListMapper applies one per list
 * element.
 */
package mapping

interface Mapper<in I, out O> {
    fun map(input: I): O
}
