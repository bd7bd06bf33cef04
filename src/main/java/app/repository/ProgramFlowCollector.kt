/*
 * For each emitted list of program rows, reloads those same ids joined with their channels and
 * forwards them as Program models. The lookup runs on every source emission.
 */
package app.repository

import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import mapping.ListMapper
import app.mapper.ProgramWithChannelMapper
import kotlinx.coroutines.flow.FlowCollector

class ProgramFlowCollector(
    private val collector: FlowCollector<List<Program>>,
    private val repository: Repository,
) : FlowCollector<List<ProgramEntity>> {

    override suspend fun emit(value: List<ProgramEntity>) {
        val ids = value.map { it.id }
        // Only the ids are used; the row contents are reloaded with their channel data.
        val programEntities = repository.database.programDao().getProgramsWithChannel(ids)
        val programs = ListMapper(ProgramWithChannelMapper()).map(programEntities)
        collector.emit(programs)
    }
}
