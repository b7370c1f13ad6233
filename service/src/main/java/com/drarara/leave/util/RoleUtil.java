/*
 * Walks a role's parent chain through the cached roles and returns their ids, ordered from the
 * topmost ancestor down to the given role.
 */
package com.drarara.leave.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;

@Deprecated
public class RoleUtil {
    /**
     * 通过当前角色ID获取这个角色的节点以前的
     * Role Tree
     * 在顶部的就是最老的祖先
     * @param roleId 角色id
     * @return 从祖先到当前角色的列表，至少包含传入的角色id
     */
    public static List<Long> getWholeRoleId(Long roleId) {
        List<Long> resultList = new LinkedList<>();
        // 当本身为顶层的时候此时的parentId就是0,这时候就不应该获取了，当获取出来是空的时候，也不在获取
        resultList.add(roleId);
        // A parentId of 0 marks the top, and a cache miss also ends the walk; a null roleId fails
        // here when unboxed. E.g. role 5 with parent 3, whose parent is 0, yields [3, 5].
        while (roleId != 0) {
            Role role = SysCache.getRole(roleId);
            if (Objects.isNull(role)) {
                break;
            }
            // 获取到了就要将其插入到第一位，使整体的结果从祖先排到当前角色（传入的角色已在列表中）
            if (!Objects.equals(role.getId(), resultList.get(0))) {
                // Skips the first pass, whose cached role is the input id already at index 0.
                resultList.add(0, role.getId());
            }
            roleId = role.getParentId();
        }
        return resultList;
    }
}
