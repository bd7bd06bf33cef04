/*
 * Copies a GroupDto's id, name and desc, unchanged and in order, into a new GroupEntity.
 */
package app.mapper

import com.bean.vn.schedule.repository.local.db.entity.GroupEntity
import com.bean.vn.schedule.repository.remote.dto.GroupDto
import mapping.Mapper

class GroupEntityMapper : Mapper<GroupDto, GroupEntity> {
    override fun map(input: GroupDto) = GroupEntity(input.id, input.name, input.desc)
}
