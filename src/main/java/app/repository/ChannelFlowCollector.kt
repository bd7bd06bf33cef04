/*
 * Turns each emitted list of channel-group join rows into one flat display list and forwards it
 * downstream. Entries with hasHeader = 1 act as section headers. The favorites section comes
 * first, then the top group, then every other group in source order. A liked channel shows up
 * twice: once under favorites and again in its own group's section.
 */
package app.repository

import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.repository.local.db.join_entity.ChannelWithGroup
import mapping.ListMapper
import app.mapper.ChannelWithGroupMapper
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import java.util.Locale

class ChannelFlowCollector(
    private val collector: FlowCollector<List<Channel>>,
    private val repository: Repository,
) : FlowCollector<List<ChannelWithGroup>> {

    /**
     * Builds a new list on every source emission, so each downstream list is a complete snapshot.
     */
    override suspend fun emit(value: List<ChannelWithGroup>) {
        Logger.log("getChannelFromDbFlow()")
        val channels = mutableListOf<Channel>()

        val rawChannels = ListMapper(ChannelWithGroupMapper()).map(value)
        // Read once per emission; both the top section and the skip rule below use this value.
        val topGroupId = repository.getTopGroupId()
        val favoriteChannels = rawChannels
            .filter { it._hasLike == 1 }
        if (favoriteChannels.isNotEmpty()) {
            val favoriteHeader = Channel().apply {
                // A fixed group id for the favorites header; no real group rows are matched
                // against it.
                _groupId = 100
                hasHeader = 1
                name = "Kênh Yêu Thích".uppercase(Locale.getDefault())
            }
            channels.add(favoriteHeader)
            channels.addAll(favoriteChannels)
        }
        val topGroupChannels = rawChannels
            .filter { it._groupId == topGroupId }
        if (topGroupChannels.isNotEmpty()) {
            val topGroupHeader = Channel().apply {
                // The header takes its id and name from the first top-group channel, since they
                // all share topGroupId.
                _groupId = topGroupChannels[0]._groupId
                hasHeader = 1
                name = topGroupChannels[0]._groupName
            }
            channels.add(topGroupHeader)
            channels.addAll(topGroupChannels)
        }
        // Channels of the top group all carry topGroupId, so it is the starting group
        var lastGroupId = topGroupId

        // For example, with topGroupId 1 and rows in groups 1,2,2,3, the result is header 2, ch,
        // ch, header 3, ch; group 1 rows were placed earlier.
        rawChannels.forEach { rawChannel ->
            if (rawChannel._groupId != lastGroupId && rawChannel._groupId != topGroupId) {
                val header = Channel().apply {
                    _groupId = rawChannel._groupId
                    hasHeader = 1
                    name = rawChannel._groupName
                }
                lastGroupId = rawChannel._groupId
                channels.add(header)
            }
            // Top-group rows are skipped here because they were already added under their own
            // header.
            if (rawChannel._groupId != topGroupId) {
                channels.add(rawChannel)
            }
        }
        // An empty source list still emits an empty list.
        collector.emit(channels)
    }

}
