/*
 * Manages leave batches: paged search, detail loading with the batch's matter rows, create or
 * update with a unique-name check, copying, guarded deletion, and a school-year tree of batches.
 * Every change to a batch's matter rows is handed to the batch-matter service. When saving or
 * copying, the batch row is written first so that its generated id can key those matter rows.
 * Deletion first checks the leave-student mapper, so batches that students already use stay in
 * place.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.mapper.BatchMapper;
import com.drarara.leave.mapper.LeaveStudentMapper;
import com.drarara.leave.service.IBatchMatterService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.SchoolYearBatchTreeVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 请假批次 服务实现类
 *
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class BatchServiceImpl extends BasicServiceImpl<BatchMapper, Batch> implements IBatchService {

    private final LeaveStudentMapper leaveStudentMapper;

    private final IBatchMatterService batchMatterService;

    /**
     * Appended again and again by copyBatch until the copied name no longer clashes with an
     * existing one.
     */
    private static final String BATCH_NAME_SUFFIX = "-copy";

    @Override
    public IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch) {
        // Wraps the key in % wildcards for a LIKE match, which changes the caller's object; a
        // blank key is passed through unchanged.
        if(StrUtil.isNotBlank(batch.getQueryKey())){
            batch.setQueryKey("%" + batch.getQueryKey().trim() + "%");
        }
        return page.setRecords(baseMapper.selectBatchPage(page, batch));
    }

    @Override
    public BatchVO queryDetail(Long id) {
        Batch batch = super.getById(id);
        // An unknown id yields null rather than an exception, unlike copyBatch.
        if(Objects.isNull(batch)){
            return null;
        }
        BatchVO resultVO = new BatchVO();
        BeanUtil.copyProperties(batch, resultVO);
        // Matter rows come back with each stored role id expanded into a root-to-role chain and
        // the predecessor ids turned into a list.
        resultVO.setMatterList(batchMatterService.listVOByBatchId(id));
        return resultVO;
    }

    @Override
    public List<Matter> listMatterByBatchId(Long batchId){
        return batchMatterService.listMatter(batchId, null);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean submitVO(BatchVO batchVO) {
        LambdaQueryWrapper<Batch> queryWrapper = Wrappers.<Batch>lambdaQuery().eq(Batch::getBatchName, batchVO.getBatchName());
        // On update the batch's own row is excluded, so keeping an unchanged name is not reported
        // as a duplicate.
        if(!Objects.isNull(batchVO.getId())){
            queryWrapper.ne(Batch::getId, batchVO.getId());
        }
        if(super.count(queryWrapper) > 0){
            throw new ServiceException("批次名称已存在");
        }
        // A null id means a new batch; otherwise the batch row and its whole matter list are
        // replaced.
        return Objects.isNull(batchVO.getId()) ? this.saveVO(batchVO) : this.updateVO(batchVO);
    }

    @Override
    @Transactional
    public boolean copyBatch(Long id) {
        BladeUser currentUser = SecureUtil.getUser();
        Batch batch = super.getById(id);
        if(Objects.isNull(batch)){
            throw new ServiceException("未查询到对应批次");
        }
        String batchName = batch.getBatchName();
        List<String> batchNameList = baseMapper.selectBatchNameBySuffix(batchName);
        // Appends the suffix until the name is not taken, e.g. copying "A" when "A" and "A-copy"
        // exist yields "A-copy-copy".
        while(batchNameList.contains(batchName)){
            batchName = batchName.concat(BATCH_NAME_SUFFIX);
        }
        batch.setBatchName(batchName);
        batch.setCreateUser(currentUser.getUserId());
        batch.setCreateTime(new Date());
        // Clearing the id makes save insert a new row and fill in the new generated id, which then
        // serves as the copy target; all other loaded fields carry over.
        batch.setId(null);
        super.save(batch);
        return batchMatterService.copyBatchMatter(id, batch.getId(), currentUser);
    }

    @Override
    @Transactional
    public boolean removeByIds(Collection<? extends Serializable> idList){
        LambdaQueryWrapper<LeaveStudent> queryWrapper = Wrappers.<LeaveStudent>lambdaQuery().in(LeaveStudent::getBatchId, idList);
        // If any student leave record refers to any of the given batches, nothing is deleted and
        // false is returned.
        if(leaveStudentMapper.selectCount(queryWrapper).intValue() > 0){
            return false;
        }
        // Matter rows are removed before the batches themselves, inside the same transaction.
        batchMatterService.removeByBatchId(idList);
        return super.removeByIds(idList);
    }

    @Transactional
    public boolean saveVO(BatchVO batchVO){
        BladeUser currentUser = SecureUtil.getUser();
        Batch batch = new Batch();
        BeanUtil.copyProperties(batchVO, batch);
        batch.setCreateTime(new Date());
        batch.setCreateUser(currentUser.getUserId());
        batch.setIsDeleted(0);
        // Saved first so that batch.getId() holds the generated key before the matter rows are
        // written against it.
        super.save(batch);
        return batchMatterService.saveBatch(batch.getId(), batchVO.getMatterList());
    }

    @Transactional
    public boolean updateVO(BatchVO batchVO){
        BladeUser currentUser = SecureUtil.getUser();
        Batch batch = new Batch();
        BeanUtil.copyProperties(batchVO, batch);
        batch.setUpdateTime(new Date());
        batch.setUpdateUser(currentUser.getUserId());
        // Matter rows are replaced wholesale: every existing row for the batch is deleted and the
        // submitted list is inserted again, so rows left out of the request disappear.
        batchMatterService.removeByBatchId(Collections.singletonList(batch.getId()));
        batchMatterService.saveBatch(batch.getId(), batchVO.getMatterList());
        // The returned value reflects only the batch row update, not the matter save.
        return super.updateById(batch);
    }

    @Override
    public List<SchoolYearBatchTreeVO> querySchoolYearBatchTree() {
        List<SchoolYearBatchTreeVO> resultList = baseMapper.selectBatchSchoolYear();
        // With no school years, the batch table is not read at all.
        if(CollUtil.isEmpty(resultList)){
            return new ArrayList<>(0);
        }
        List<Batch> batchList = super.list();
        Map<String, List<Batch>> schoolYearBatchMap = new HashMap<>();
        // Groups every batch by its school year in a single pass.
        for(Batch batch : batchList){
            String schoolYear = batch.getSchoolYear();
            List<Batch> list = schoolYearBatchMap.get(schoolYear);
            if(Objects.isNull(list)){
                list = new ArrayList<>();
            }
            list.add(batch);
            schoolYearBatchMap.put(schoolYear, list);
        }
        for(SchoolYearBatchTreeVO result : resultList){
            // A year with no batches gets a null list; batches whose year is not in resultList are
            // left out of the tree.
            result.setBatchList(schoolYearBatchMap.get(result.getSchoolYear()));
        }
        return resultList;
    }

}
