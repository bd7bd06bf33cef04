/*
 * A cold Flow adapter: every collect subscribes to the source and passes each channel-group list
 * through ChannelFlowCollector, which emits the sectioned channel list.
 */
package app.repository

import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.repository.local.db.join_entity.ChannelWithGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Biến đổi List<ChannelWithGroup> thành List<Channel>
 */
class ChannelListFlow(
    private val source: Flow<List<ChannelWithGroup>>,
    private val repository: Repository,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        // A new ChannelFlowCollector is made for each collection, so collectors never share state.
        source.collect(ChannelFlowCollector(collector, repository))
    }
}
