/*
 * Maintains the rows that attach matters to a batch; each row holds a sort position, a required
 * flag, and predecessor matter ids and role ids as comma-joined strings. saveBatch stores only the
 * last id of each chosen role chain. listVOByBatchId rebuilds each stored id into a chain from the
 * root role by walking parents in the role cache, so the two methods form a round trip. Other
 * methods copy rows between batches, delete by batch, rebuild rows from a batch name, list matters
 * filtered by the user's roles, and collect leave menu ids level by level.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.leave.entity.BatchMatter;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.mapper.BatchMatterMapper;
import com.drarara.leave.service.IBatchMatterService;
import com.drarara.leave.vo.BatchMatterVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 批次事项 服务实现类
 *
 */
@Service
public class BatchMatterServiceImpl extends BasicServiceImpl<BatchMatterMapper, BatchMatter> implements IBatchMatterService {

    @Override
    @Transactional
    public Boolean dataChange(String batchName, String flowName) {
        // Rows are computed before anything is deleted; when none come back, the existing rows for
        // that batch name are kept and true is returned.
        List<BatchMatter> saveList = baseMapper.listDataChange(batchName, flowName);
        if(CollUtil.isEmpty(saveList)){
            return true;
        }
        baseMapper.removeByBatchName(batchName);
        return super.saveBatch(saveList);
    }

    @Override
    public List<Matter> listMatter(Long batchId, BladeUser currentUser) {
        // Without a user, the mapper gets null in place of a role list; with one, the user's role
        // id string is split into a list.
        if(Objects.isNull(currentUser)){
            return baseMapper.selectMatterList(batchId, null);
        }
        List<String> roleIdList = Func.toStrList(currentUser.getRoleId());
        return baseMapper.selectMatterList(batchId, roleIdList);
    }

    @Override
    public List<BatchMatterVO> listVOByBatchId(Long batchId) {
        List<BatchMatterVO> resultList = baseMapper.selectVOByBatchId(batchId);
        for(BatchMatterVO vo : resultList){
            if(StrUtil.isNotBlank(vo.getRoleIds())){
                // Each stored role id becomes its own chain, e.g. "9,7" gives two lists, one
                // running from the root role down to 9 and one down to 7.
                String[] roleIds = vo.getRoleIds().split(",");
                List<List<Long>> roleAllIdList = new ArrayList<>(roleIds.length);
                for(String roleId : roleIds){
                    List<Long> roleIdList = new LinkedList<>();
                    this.setRoleAllId(roleIdList, Long.valueOf(roleId));
                    roleAllIdList.add(roleIdList);
                }
                vo.setRoleIdList(roleAllIdList);
            }
            if(StrUtil.isNotBlank(vo.getPreMatterIds())){
                vo.setPreMatterIdList(Func.toLongList(vo.getPreMatterIds()));
            }
        }
        return resultList;
    }

    @Override
    public boolean removeByBatchId(Collection<? extends Serializable> batchIdColl) {
        // An empty collection returns true without issuing a delete.
        if(CollUtil.isEmpty(batchIdColl)){
            return true;
        }
        LambdaQueryWrapper<BatchMatter> queryWrapper = Wrappers.<BatchMatter>lambdaQuery().in(BatchMatter::getBatchId, batchIdColl);
        return super.remove(queryWrapper);
    }

    @Override
    public boolean saveBatch(Long batchId, List<BatchMatterVO> voList) {
        if(CollUtil.isEmpty(voList)){
            return true;
        }
        List<BatchMatter> saveList = new ArrayList<>(voList.size());
        for(BatchMatterVO vo : voList){
            // Entries without a matter id are skipped.
            if(Objects.isNull(vo.getMatterId())){
                continue;
            }
            BatchMatter batchMatter = new BatchMatter();
            batchMatter.setBatchId(batchId);
            batchMatter.setMatterId(vo.getMatterId());
            batchMatter.setIsMust(vo.getIsMust());
            // The sort value is the 1-based position in voList, with skipped entries still
            // counted, so for [no matter, X] X gets sort 2.
            batchMatter.setMatterSort(voList.indexOf(vo) + 1);
            batchMatter.setPreMatterIds(Func.join(vo.getPreMatterIdList()));
            batchMatter.setRoleIds(this.getRoleIdStr(vo.getRoleIdList()));
            batchMatter.setIsDeleted(0);
            saveList.add(batchMatter);
        }
        return super.saveBatch(saveList);
    }

    @Override
    public boolean copyBatchMatter(Long sourceBatchId, Long targetBatchId, BladeUser currentUser) {
        LambdaQueryWrapper<BatchMatter> queryWrapper = Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getBatchId, sourceBatchId);
        List<BatchMatter> batchMatterList = super.list(queryWrapper);
        if(CollUtil.isEmpty(batchMatterList)){
            return true;
        }
        // Only the batch id, creator, creation time and id are changed; every other field carries
        // over, and the null id makes saveBatch insert new rows.
        for(BatchMatter target : batchMatterList){
            target.setBatchId(targetBatchId);
            target.setCreateUser(currentUser.getUserId());
            target.setCreateTime(new Date());
            target.setId(null);
        }
        return super.saveBatch(batchMatterList);
    }

    @Override
    public List<Long> getAllLeaveMenu(String status) {
        List<Long> resultList = new ArrayList<>();
        List<Long> tempList = new ArrayList<>();
        // root menu id of the leave module; children are collected level by level
        tempList.add(1230375925569318913L);
        // Walks level by level: each pass adds the current level to the result and asks for the
        // ids below it with the given status, stopping at the first empty level, so the result
        // holds the root first and then its descendants level by level.
        do{
            resultList.addAll(tempList);
            tempList = baseMapper.selectAllLeaveMenuId(status, tempList);
        } while (CollUtil.isNotEmpty(tempList));
        return resultList;
    }

    /**
     * Prepends each ancestor, so the list ends up ordered from root to the given role. A null or 0
     * parent, or a role no longer in the cache, ends the walk.
     */
    private void setRoleAllId(List<Long> roleIdList, Long roleId){
        if(Objects.isNull(roleId) || roleId == 0){
            return;
        }
        // E.g. role 9 with parent 5, whose parent is 1, whose parent is 0, yields [1, 5, 9].
        roleIdList.add(0, roleId);
        Role role = SysCache.getRole(roleId);
        if(Objects.isNull(role)){
            return;
        }
        this.setRoleAllId(roleIdList, role.getParentId());
    }

    /**
     * Reverses the chain expansion by keeping only the last id of each chain, e.g. [[1,5,9],[2,7]]
     * gives "9,7"; empty chains are skipped and an empty input gives an empty string.
     */
    private String getRoleIdStr(List<List<Long>> roleAllIdList){
        if(CollUtil.isEmpty(roleAllIdList)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(List<Long> roleIdList : roleAllIdList){
            if(CollUtil.isEmpty(roleIdList)){
                continue;
            }
            sb.append(",").append(roleIdList.get(roleIdList.size() - 1));
        }
        // substring(1) drops the leading comma added before the first id.
        return sb.length() > 0 ? sb.toString().substring(1) : "";
    }
}
