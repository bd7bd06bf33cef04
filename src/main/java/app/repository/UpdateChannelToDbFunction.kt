/*
 * Flips a channel's like flag and writes it to the database. The flag is toggled on the value
 * returned by copy(), mapped to a ChannelEntity and upserted. Success is always true, and any
 * exception is returned as BaseResult.Error.
 */
package app.repository

import app.entity.ChannelEntityMapper
import logging.Logger
import app.util.JsonUtil
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Channel
import kotlinx.coroutines.CoroutineScope

/**
 * Đồng bộ thay đổi Like của Channel với DB.
 */
internal class UpdateChannelToDbFunction(
    private val channel: Channel, private val repository: Repository
) : suspend (CoroutineScope) -> BaseResult<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): BaseResult<Boolean> {
        return try {
            val updatedChannel = channel.copy().apply {
                // Only 1 becomes 0; any other value, such as 0 or 2, becomes 1.
                hasLike = if (hasLike == 1) 0 else 1
            }
            Logger.log(JsonUtil.getInstance().toJson(updatedChannel))
            val channelEntity = ChannelEntityMapper().map(updatedChannel)
            // An upsert inserts the channel row if it is missing, so the toggle works for unsaved
            // channels too.
            repository.database.channelDao().upsert(channelEntity)
            Logger.log("updateChannelToDb() $Unit")
            BaseResult.Success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            BaseResult.Error(e)
        }
    }

}
