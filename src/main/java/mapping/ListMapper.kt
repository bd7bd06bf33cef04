package mapping

/** Maps every element of a list with one element mapper. */
class ListMapper<I, O>(private val mapper: Mapper<I, O>) : Mapper<List<I>, List<O>> {
    /**
     * Size and order are kept; an empty list maps to an empty list.
     */
    override fun map(input: List<I>): List<O> = input.map { mapper.map(it) }
}
