/*
 * Serves leave batches: paged search, detail with its matters, create or update under a
 * unique-name check, copying under a new name, deletion refused while halfway students point at a
 * batch, and a tree of batches grouped by school year. Each write to a batch row is paired with a
 * write to its matter rows through batchMatterService inside a transactional method, so with the
 * transactional proxy a failing matter step rolls back the batch change. The current user from
 * AuthUtil stamps the create or update user on saved rows. Other reads pass straight through to
 * BatchMapper, the system Feign client or the calendar mapper.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.halfway.entity.HalfwayStudent;
import com.drarara.halfway.mapper.HalfwayStudentMapper;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.mapper.AgentClientMapper;
import com.drarara.leave.mapper.BatchMapper;
import com.drarara.leave.service.IBatchMatterService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.FlowIndexVO;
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
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@AllArgsConstructor
public class BatchServiceImpl extends BasicServiceImpl<BatchMapper, Batch> implements IBatchService {
    /**
     * Read only by removeByIds, to find halfway students still bound to a batch before deleting
     * it.
     */
    private final HalfwayStudentMapper halfwayStudentMapper;
    private final IBatchMatterService batchMatterService;
    private final ISysClient iSysClient;
    /**
     * Supplies the school calendar rows that getLeaveYears turns into year options.
     */
    private final AgentClientMapper agentClientMapper;

    /**
     * 批次名称副本后缀
     */
    private static final String BATCH_NAME_SUFFIX = "-copy";

    @Override
    public IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch) {
        // A blank key is left as it is; otherwise the passed VO itself is changed, e.g. " ab "
        // becomes "%ab%", so the mapper gets a wildcard pattern.
        if (StrUtil.isNotBlank(batch.getQueryKey())) {
        	batch.setQueryKey("%" + batch.getQueryKey().trim() + "%");
        }
        return page.setRecords(baseMapper.selectBatchPage(page, batch));
    }

    @Override
    public BatchVO queryDetail(Long id) {
        // Returns null rather than throwing when the id matches no batch; the matters are then
        // loaded by the same id.
        Batch batch = super.getById(id);
        if (Objects.isNull(batch)) {
            return null;
        }
        BatchVO resultVO = new BatchVO();
        BeanUtil.copyProperties(batch, resultVO);
        resultVO.setMatterList(batchMatterService.listVOByBatchId(id));
        return resultVO;
    }

    @Override
    public List<Matter> listMatterByBatchId(Long batchId) {
        return batchMatterService.listMatter(batchId, null);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean submitVO(BatchVO batchVO) {
        // 判断批次名称是否存在
        LambdaQueryWrapper<Batch> queryWrapper = Wrappers.<Batch>lambdaQuery().eq(Batch::getBatchName, batchVO.getBatchName());
        // On update the batch's own row is excluded, so saving it again under its unchanged name
        // is not counted as a duplicate.
        if (!Objects.isNull(batchVO.getId())) {
            queryWrapper.ne(BasicEntity::getId, batchVO.getId());
        }
        if (count(queryWrapper) > 0) {
            throw new ServiceException("批次名称已存在");
        }

        // A null id means a new batch; any id goes to updateVO.
        return Objects.isNull(batchVO.getId()) ? saveVO(batchVO) : updateVO(batchVO);
    }

    /**
     * 复制相关批次及批次事项信息
     *
     * @param id ID
     * @return boolean
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean copyBatch(Long id) {
        // The current user is read once and used both for the new batch's creator and for the
        // copied matters.
        BladeUser currentUser = AuthUtil.getUser();
        Batch batch = super.getById(id);
        if (Objects.isNull(batch)) {
            throw new ServiceException("未查询到对应批次");
        }
        String batchName = batch.getBatchName();
        List<String> batchNameList = baseMapper.selectBatchNameBySuffix(batchName);
        // 检查复制批次名称是否重复
        while (batchNameList.contains(batchName)) {
            batchName = batchName.concat(BATCH_NAME_SUFFIX);
        }
        batch.setBatchName(batchName);
        batch.setCreateUser(currentUser.getUserId());
        batch.setCreateTime(new Date());
        // Clearing the id makes save insert a new row; MyBatis-Plus then writes the generated id
        // back, and that id is the copy target for the matters.
        batch.setId(null);
        // 复制批次
        super.save(batch);
        // 复制批次事项
        return batchMatterService.copyBatchMatter(id, batch.getId(), currentUser);
    }

    @Override
    public List<Map<String, String>> getLeaveSchoolYear() {
        BladeUser user = AuthUtil.getUser();
        // Maps a school-year code to its display name for the user's tenant.
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(user.getTenantId());
        List<Map<String, String>> resList = baseMapper.getLeaveSchoolYear();
        // Adds SCHOOL_YEAR_NAME to each row by looking up its SCHOOL_YEAR; a code missing from the
        // cache gets a null name.
        resList.forEach(item -> item.put("SCHOOL_YEAR_NAME", yearMap.get(item.get("SCHOOL_YEAR"))));
        return resList;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeByIds(Collection<? extends Serializable> idList) {
        // 判断批次是否已被绑定
        LambdaQueryWrapper<HalfwayStudent> queryWrapper = Wrappers.<HalfwayStudent>lambdaQuery().in(HalfwayStudent::getHalfwayBatchId, idList);
        // If any batch in idList is still referenced, nothing is deleted and false is returned
        // instead of an exception.
        if (halfwayStudentMapper.selectCount(queryWrapper).intValue() > 0) {
            return false;
        }
        // Matters are removed before their batches, both inside this one transaction.
        batchMatterService.removeByBatchId(idList);
        return super.removeByIds(idList);
    }

    @Transactional(rollbackFor = Exception.class)
    public boolean saveVO(BatchVO batchVO) {
        BladeUser currentUser = AuthUtil.getUser();
        Batch batch = new Batch();
        BeanUtil.copyProperties(batchVO, batch);
        batch.setCreateTime(new Date());
        batch.setCreateUser(currentUser.getUserId());
        // Sets isDeleted to 0 explicitly on insert. The method's result is that of saving the
        // matters, not of saving the batch.
        batch.setIsDeleted(0);
        super.save(batch);
        return batchMatterService.saveBatch(batch.getId(), batchVO.getMatterList());
    }

    @Transactional(rollbackFor = Exception.class)
    public boolean updateVO(BatchVO batchVO) {
        BladeUser currentUser = AuthUtil.getUser();
        Batch batch = new Batch();
        BeanUtil.copyProperties(batchVO, batch);
        batch.setUpdateTime(new Date());
        batch.setUpdateUser(currentUser.getUserId());
        // The matter list is replaced whole: every existing matter link is deleted and the VO's
        // list is inserted again, before the batch row is updated.
        batchMatterService.removeByBatchId(Collections.singletonList(batch.getId()));
        batchMatterService.saveBatch(batch.getId(), batchVO.getMatterList());
        return super.updateById(batch);
    }

    @Override
    public R<Boolean> updateDeliverStatus(String leaveSimple, String leaveHalfway) {
        List<Param> list = new ArrayList<>();
        Param paramS = new Param();
        paramS.setParamKey(CommonConstant.LEAVE_DEFINE_SIMPLE);
        paramS.setParamValue(leaveSimple);
        Param paraH = new Param();
        paraH.setParamKey(CommonConstant.LEAVE_DEFINE_HALFWAY);
        paraH.setParamValue(leaveHalfway);
        list.add(paramS);
        list.add(paraH);
        return iSysClient.saveOrUpdateParamBatch(list);
    }

    @Override
    public BatchVO queryBatchVO(Long batchId) {
        return baseMapper.selectBatchVO(batchId);
    }

    /**
     * @param batchType 批次类型
     * @return java.util.List<com.drarara.leave.vo.SchoolYearBatchTreeVO>
     * @description: 学年及批次信息树
     */
    @Override
    public List<SchoolYearBatchTreeVO> querySchoolYearBatchTree(String batchType){
        // The school years from the mapper are the tree roots; with none, an empty list is
        // returned and no batches are queried.
        List<SchoolYearBatchTreeVO> resultList = baseMapper.selectBatchSchoolYear();
        if(CollUtil.isEmpty(resultList)){
            return new ArrayList<>(0);
        }

        // Batches come newest first, and each year's list keeps that order when grouped below.
        List<Batch> batchList = list(batchType);
        Map<String, List<Batch>> schoolYearBatchMap = new HashMap<>();

        for(Batch batch : batchList){
            String schoolYear = batch.getSchoolYear();
            List<Batch> list = schoolYearBatchMap.get(schoolYear);
            // The first batch seen for a year creates that year's list; later ones append to it.
            if(Objects.isNull(list)){
                list = new ArrayList<>();
            }
            list.add(batch);
            schoolYearBatchMap.put(schoolYear, list);
        }

        for(SchoolYearBatchTreeVO result : resultList){
            // A school year with no matching batch gets a null batchList, not an empty one.
            result.setBatchList(schoolYearBatchMap.get(result.getSchoolYear()));
        }

        return resultList;
    }

    /**
     * @param batchType 批次类型
     * @return java.util.List<com.drarara.leave.entity.Batch>
     * @description: 获取批次信息（按创建时间倒序）
     */
    @Override
    public List<Batch> list(String batchType){
        LambdaQueryWrapper<Batch> queryWrapper = Wrappers.lambdaQuery();
        if(StrUtil.isNotBlank(batchType)){
            queryWrapper.eq(Batch::getBatchType, batchType);
        }

        queryWrapper.orderByDesc(BasicEntity::getCreateTime);

        return super.list(queryWrapper);
    }

    @Override
    public BatchVO getBatchByStudentId(Long studentId) {
        return baseMapper.getBatchByStudentId(studentId);
    }

    /**
     * 获取校历中的学年选项（去重）
     */
    @Override
    public List getLeaveYears() {
        List<SchoolCalendar> schoolList = agentClientMapper.selectSchoolCalendarList();
        // Each calendar row becomes a map whose label and value are both its school year; distinct
        // compares maps by content, so rows of the same year collapse to the first one seen.
        return schoolList.stream().map(e -> {
            Map map = new HashMap<>();
            map.put("label", e.getSchoolYear());
            map.put("value", e.getSchoolYear());
            return map;
        }).distinct().collect(Collectors.toList());
    }

    @Override
    public List<FlowIndexVO> getMattersList(String batchId) {
        return baseMapper.getMattersList(batchId);
    }

    @Override
    public List<Batch> getBatchListByYear(String schoolYear) {
        // Matches the school year exactly, with no ordering applied.
        return super.list(Wrappers.<Batch>lambdaQuery().eq(Batch::getSchoolYear, schoolYear));
    }
}
