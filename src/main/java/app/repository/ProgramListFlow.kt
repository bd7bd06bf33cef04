/*
 * A cold Flow adapter: every collect subscribes to the entity source and sends each emitted list
 * through ProgramFlowCollector, which attaches channel data.
 */
package app.repository

import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Biến đổi List<ProgramEntity> thành List<Program>
 */
class ProgramListFlow(
    private val source: Flow<List<ProgramEntity>>,
    private val repository: Repository,
) : Flow<List<Program>> {
    override suspend fun collect(collector: FlowCollector<List<Program>>) {
        // Each collection gets its own ProgramFlowCollector.
        source.collect(ProgramFlowCollector(collector, repository))
    }
}
