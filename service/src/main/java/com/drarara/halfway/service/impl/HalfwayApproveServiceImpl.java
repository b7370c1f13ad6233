/*
 * Manages per-student approval records for the matters of a departure batch: paged listings,
 * approval submission, spreadsheet export and bulk import. Submissions first check that the
 * matter's time window and prerequisite matters allow handling (fillIsAllow). They then write the
 * approval row plus a history copy (approveHandle), and recompute the student's completion flag
 * (handleCompletion). Imports replace existing rows for one matter, save rows and history in bulk,
 * and recompute completion per student. Transactional methods are reached through the lazily
 * injected thisService proxy, so their Spring transaction settings take effect on calls made from
 * inside this class.
 */
package com.drarara.halfway.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayApproveHistory;
import com.drarara.halfway.excel.listener.HalfApproveStatusTemplate;
import com.drarara.halfway.mapper.HalfwayApproveMapper;
import com.drarara.halfway.service.IHalfwayApproveHistoryService;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.vo.HalfwayApproveVO;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.factory.CompletionFactory;
import com.drarara.leave.service.IAgentClientService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.strategy.ICompletionStrategy;
import com.drarara.leave.vo.ApiApproveVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.WebUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生离校毕业申请表 服务实现类
 */
@Service
public class HalfwayApproveServiceImpl extends BasicServiceImpl<HalfwayApproveMapper, HalfwayApprove> implements IHalfwayApproveService {
    /**
     * Used by handleCompletion to log the completion value the strategy produced.
     */
    private static final Logger log = LoggerFactory.getLogger(HalfwayApproveServiceImpl.class);
    /**
     * Writes a history row for every approval saved by approveHandle and for every imported row.
     */
    @Autowired
    private IHalfwayApproveHistoryService historyService;

    /**
     * Receives the student status and absentee update when a batch's completion leads to a change
     * in the student record.
     */
    @Autowired
    private IAgentClientService agentClientService;

    /**
     * Loads the batch whose change-student settings apply once a student's matters are complete.
     */
    @Autowired
    private IBatchService batchService;

    /**
     * Answers whether a per-matter, per-student process key exists, which becomes the clickProcess
     * flag on the student view.
     */
    @Autowired
    private BladeRedis bladeRedis;
    /**
     * Resolves the department, building, class or student ids that a role's data scope covers in
     * fillApiApproveVO.
     */
    @Autowired
    private BladeScopeModelHandler scopeModelHandler;

    @Lazy
    @Autowired
    private IHalfwayApproveService thisService;
    @Override
    public IPage<HalfwayApproveVO> selectHalfwayApprovePage(IPage<HalfwayApproveVO> page, HalfwayApproveVO halfwayApprove) {
        // batchId 为空时，返回空
        if (Objects.isNull(halfwayApprove.getBatchId())) {
            // Clears the page's records and returns it without running any query.
            return page.setRecords(new ArrayList<>(0));
        }
        if (StrUtil.isNotBlank(halfwayApprove.getQueryKey())) {
            // Wraps the key in wildcards for a LIKE match, so "li" becomes "%li%"; this changes
            // the caller's VO in place.
            halfwayApprove.setQueryKey("%" + halfwayApprove.getQueryKey() + "%");
        }
        List<HalfwayApproveVO> result = baseMapper.selectHalfwayApprovePage(page, halfwayApprove);
        // Runs one extra approval query per returned student to build that row's status map.
        result.stream().forEach(item -> {
            List<MatterApproveVO> matterList = baseMapper.listMatterApprove(item.getHalfwayBatchId(),item.getStudentId(),null);
            // The map is keyed by matter id as text, for example {"7":"1"} when matter 7 has
            // status "1".
            item.setMatterStatusMap(getMatterStatusMap(matterList));
        });
        return page.setRecords(result);
    }

    /**
     * 根据事项id分页查询
     *
     * @param page 分页参数
     * @param halfwayApprove 查询参数
     */
    @Override
    public IPage<HalfwayApproveVO> selectHalfwayApproveByMatterId(IPage<HalfwayApproveVO> page, HalfwayApproveVO halfwayApprove) {
        // Same wildcard wrapping as the batch page query.
        if (StrUtil.isNotBlank(halfwayApprove.getQueryKey())) {
            halfwayApprove.setQueryKey("%" + halfwayApprove.getQueryKey() + "%");
        }
        List<HalfwayApproveVO> result = baseMapper.selectHalfwayApprovePageByMatterId(page, halfwayApprove);
        if (CollUtil.isNotEmpty(result)) {
            result.forEach(item -> {
                if (StrUtil.isNotBlank(item.getOriginPlace())) {
                    // Replaces the stored region code with its province, city and county name from
                    // BaseCache; blank values are left unchanged.
                    item.setOriginPlace(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
                }
            });
        }
        return page.setRecords(result);
    }

    /**
     * Converts one student's approval rows into matterId-to-status pairs; rows without a matter id
     * are skipped, and a later row with the same id overwrites the earlier one.
     */
    private Map<String,String> getMatterStatusMap(List<MatterApproveVO> matterList) {
        Map<String,String> matterStatusMap = new HashMap<>(matterList.size());
        for (MatterApproveVO matterApprove : matterList) {
            if (Objects.isNull(matterApprove.getMatterId())) {
                continue;
            }
            matterStatusMap.put(matterApprove.getMatterId().toString(),matterApprove.getApproveStatus());
        }
        return matterStatusMap;
    }

    @Override
    public List<MatterApproveVO> queryMatterApproveVO(HalfwayApprove approve) {
        // The user's role ids arrive as one comma-separated string, for example "3,5", and are
        // split into the array the mapper filters on.
        String userRole = AuthUtil.getUser().getRoleId();
        if (StrUtil.isBlank(userRole)) {
            // A user without roles gets an empty list and no database query.
            return new ArrayList<>(0);
        }
        String[] roleIds = userRole.split(",");
        List<MatterApproveVO> resultList = baseMapper.listMatterApproveVO(approve, approve.getApproveStatus(),roleIds);
        if (CollUtil.isEmpty(resultList)) {
            return resultList;
        }
        // Each row is marked as allowed or blocked, with a reason, before it is returned.
        resultList.forEach(this::fillIsAllow);
        return resultList;
    }


    @Override
    public List<MatterApproveVO> queryMatterApproveView(HalfwayApprove approve) {
        // 返回全部事项
        return baseMapper.listMatterApproveVO(approve,approve.getApproveStatus(),null);
    }

    @Override
    public List<MatterApproveVO> queryMatterApproveViewByStu(HalfwayApprove approve) {
        // Lists matters from the student's side; no allow check is applied here.
        List<MatterApproveVO> resultList = baseMapper.listMatterApproveVOByStu(approve,approve.getApproveStatus());
        if (CollUtil.isNotEmpty(resultList)) {
            // The key is LEAVE_ALL_CACHE + APPROVE_CACHE + matterId + ":" + studentId, so matter 7
            // and student 42 end in "7:42".
            resultList.forEach(e -> e.setClickProcess(bladeRedis.exists(CommonConstant.LEAVE_ALL_CACHE.concat(CommonConstant.APPROVE_CACHE)
                    .concat(e.getMatterId().toString()).concat(":").concat(e.getStudentId().toString()))));
        }
        return resultList;
    }

    /**
     * Sets isAllow to "1" or "0" and, when blocked, a message; submitApprove relies on this same
     * check.
     */
    private void fillIsAllow(MatterApproveVO matterApproveVO) {
        if (Objects.nonNull(matterApproveVO.getStartDate()) && Objects.nonNull(matterApproveVO.getEndDate())) {
            Date now = new Date();
            // Bounds are exclusive: a time equal to the start or the end date counts as outside
            // the window. When either date is null, no window check is made.
            if (!now.after(matterApproveVO.getStartDate()) || !now.before(matterApproveVO.getEndDate())) {
                matterApproveVO.setIsAllow("0");
                matterApproveVO.setMessage("当前不在办理时间内");
                return;
            }
        }
        // A matter with no prerequisites is allowed once the window check passes.
        if (StrUtil.isBlank(matterApproveVO.getPreMatterIds())) {
            matterApproveVO.setIsAllow("1");
            return;
        }
        // preMatterIds is a comma-separated id string, for example "3,5", turned into ["3","5"]
        // for the mapper.
        List<String> preMatterIdList = Func.toStrList(matterApproveVO.getPreMatterIds());
        List<MatterApproveVO> matterApproveList = baseMapper.listMatterApprove(matterApproveVO.getBatchId(),matterApproveVO.getStudentId(),preMatterIdList);
        StringBuilder notPassMatterName = new StringBuilder();
        StringBuilder matterName = new StringBuilder();
        for (MatterApproveVO vo : matterApproveList) {
            matterName.append(",").append(vo.getMatterName());
            // Only passed or not-needed prerequisites count as satisfied; any other status,
            // including empty, blocks the matter.
            if (Objects.equals(vo.getApproveStatus(), CommonConstant.APPROVE_STATUS_PASS) || Objects.equals(vo.getApproveStatus(),CommonConstant.APPROVE_STATUS_NO_NEED)) {
                continue;
            }
            notPassMatterName.append(",").append(vo.getMatterName());
        }
        // Drops the leading comma, so ",A,B" becomes "A,B" (and no record gives "").
        matterApproveVO.setPreMatterNames(StrUtil.removePrefix(matterName, ","));
        // If no prerequisite rows come back at all, nothing is unsatisfied and the matter is
        // allowed.
        if (notPassMatterName.length() == 0) {
            matterApproveVO.setIsAllow("1");
        } else {
            matterApproveVO.setIsAllow("0");
            // substring(1) drops the leading comma, so ",B,C" formats the message with "B,C".
            String message = StrUtil.format(CommonConstant.APPROVE_MESSAGE_FORMAT,notPassMatterName.toString().substring(1));
            matterApproveVO.setMessage(message);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean submitApprove(HalfwayApprove approve) {
        // A rejection must carry an opinion; other statuses may have a blank one.
        if (Objects.equals(approve.getApproveStatus(), CommonConstant.APPROVE_STATUS_NO_PASS) && StrUtil.isBlank(approve.getApproveOpinion())) {
            throw new ServiceException("审批结果不通过时，审批意见不能为空");
        }
        // Both status and role filters are null, so the row is found whatever its current status;
        // an empty result means the student has no such matter.
        List<MatterApproveVO> matterApproveList = baseMapper.listMatterApproveVO(approve,null,null);
        if (CollUtil.isEmpty(matterApproveList)) {
            throw new ServiceException("数据错误，该学生不需要办理该事项");
        }
        // Only the first matching row is used for the allow check and for the approval id.
        MatterApproveVO matterApproveVO = matterApproveList.get(0);
        fillIsAllow(matterApproveVO);
        if (Objects.equals(matterApproveVO.getIsAllow(),"0")) {
            throw new ServiceException(matterApproveVO.getMessage());
        }
        // The approver, time, IP and manual type are stamped by the server, overwriting any values
        // sent in.
        BladeUser currentUser = AuthUtil.getUser();
        Date currentDate = new Date();

        approve.setIp(WebUtil.getIP());
        approve.setApproverId(currentUser.getUserId());
        approve.setApproveType(CommonConstant.APPROVE_TYPES_MANUAL);
        approve.setApproveTime(currentDate);
        // Carrying over the existing approval id makes approveHandle update that row instead of
        // inserting a new one; a null id leads to an insert.
        approve.setId(matterApproveVO.getApproveId());
        boolean result = thisService.approveHandle(approve);
        if (result) {
            // Completion is recalculated only when the save reported success.
            handleCompletion(approve.getHalfwayBatchId(), approve.getStudentId());
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean approveHandle(HalfwayApprove entity) {
        // The history copy is taken before saving, and its id is cleared below, so every call adds
        // a new history row whether the main row was inserted or updated.
        HalfwayApproveHistory history = BeanUtil.copyProperties(entity, HalfwayApproveHistory.class);
        boolean result ;
        if (Objects.isNull(entity.getId())) {
            result = save(entity);
        } else {
            result = updateById(entity);
        }

        history.setId(null);
        // The history row is saved even when the insert or update returned false.
        historyService.save(history);
        return result;
    }

    @Override
    public boolean handleCompletion(Long batchId, Long studentId) {
        HalfwayApprove approve = new HalfwayApprove();
        approve.setHalfwayBatchId(batchId);
        approve.setStudentId(studentId);
        List<MatterApproveVO> matterApproveList = baseMapper.listMatterApproveVO(approve,null,null);
        // 判断申请毕业流程是否确认完毕
        String define = SysCache.getParamByKey(CommonConstant.LEAVE_DEFINE_HALFWAY);
        ICompletionStrategy strategy = CompletionFactory.getCompletionStrategy(define);
        String completion = strategy.isCompletion(matterApproveList);
        log.info("completion is {}",completion);
        /**
         * 判断结果更改离校毕业申请表、学生表
         */
        int cnt = baseMapper.updateCompletion(batchId, studentId, completion);
        StudentDTO student = new StudentDTO();
        student.setId(studentId);
        // Only the "1" result touches the student record, and only when the batch sets a new
        // status or absentee value.
        if ("1".equals(completion)) {
            Batch batch = batchService.getById(batchId);
            if (StrUtil.isNotBlank(batch.getChangeStudentStatus()) || StrUtil.isNotBlank(batch.getChangeStudentAbsentee())) {
                student.setStatus(batch.getChangeStudentStatus());
                student.setIsAbsentee(batch.getChangeStudentAbsentee());
                agentClientService.updateStudentStatus(student);
            }
        }
        // The return value reflects only the completion update, not the student status update.
        return cnt > 0;
    }

    @Override
    public IPage<ApiApproveVO> queryAppApprovePage(IPage<ApiApproveVO> page, ApiApproveVO apiApproveVO) {
        fillApiApproveVO(apiApproveVO);
        return baseMapper.selectAPPApprovePage(page, apiApproveVO);
    }

    /**
     * Prepares the app query: wildcard key, role scope type, and the ids that scope allows.
     */
    private void fillApiApproveVO(ApiApproveVO apiApproveVO) {
        if (StrUtil.isNotBlank(apiApproveVO.getQueryKey())) {
            apiApproveVO.setQueryKey("%" + apiApproveVO.getQueryKey() + "%");
        }
        BladeUser currentUser = AuthUtil.getUser();
        List<Long> idList = null;
        if(StrUtil.isNotBlank(apiApproveVO.getRoleAlias())) {
            // The role alias is resolved to a role id, then to the role whose scopeType string is
            // parsed as a DataScopeEnum code.
            String roleId = SysCache.getRoleIdByAlias(apiApproveVO.getRoleAlias());
            Role role = SysCache.getRole(Long.valueOf(roleId));
            if (StrUtil.isNotBlank(role.getScopeType())) {
                apiApproveVO.setScopeType(role.getScopeType());
                DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(role.getScopeType()));
                switch (dataScopeEnum) {
                    case DEPT_MANAGER:
                        idList = scopeModelHandler.getManagerDeptIds(currentUser.getUserId()); break;
                    case BUILDING_ADMIN:
                        idList = scopeModelHandler.getAdminBuildingIds(currentUser.getUserId()); break;
                    case TEACHER_CLASSES:
                        // The class scope also needs the role id, unlike the other scopes, which
                        // use only the user id.
                        idList = scopeModelHandler.getTeacherClassIds(currentUser.getUserId(),roleId); break;
                    case STUDENT_INSTRUCTOR:
                        idList = scopeModelHandler.getInstructorStudentIds(currentUser.getUserId()); break;
                    default:
                        idList = null; break;
                }
            }
        }
        // An empty id list is stored as null, the same as when no scope applies.
        if (CollUtil.isNotEmpty(idList)) {
            apiApproveVO.setIdList(idList);
        } else {
            apiApproveVO.setIdList(null);
        }
    }

    @Override
    public List<List<String>> getHeaderData(HalfwayApproveVO approve, List<Matter> matterList) {
        // Ten fixed columns, followed by one column per matter in matterList order;
        // getExportListData fills the rows in the same order.
        String[] header = {"姓名","学号","学院","专业","年级","班级","离校类型","离校年份","事项办理开始时间","准予离校"};
        List<List<String>> resultList = new ArrayList<>();
        for (String s : header) {
            // Each header cell is its own single-element list.
            List<String> strList = new ArrayList<>();
            strList.add(s);
            resultList.add(strList);
        }
        for (Matter matter : matterList) {
            List<String> strList = new ArrayList<>();
            strList.add(matter.getMatterName());
            resultList.add(strList);
        }
        return resultList;
    }

    @Override
    public List<List<Object>> getExportListData(HalfwayApproveVO halfwayApprove, List<Matter> matterList) {
        if (StrUtil.isNotBlank(halfwayApprove.getQueryKey())) {
            halfwayApprove.setQueryKey("%" + halfwayApprove.getQueryKey() + "%");
        }
        // Unlike the paged queries, this fetches all matching students for the export.
        List<HalfwayApproveVO> approveList = baseMapper.selectApproveCountPage1(halfwayApprove);
        List<List<Object>> resultList = new ArrayList<>();
        for (HalfwayApproveVO approveVO : approveList) {
            List<Object> result = new ArrayList<>();
            result.add(approveVO.getStudentName());
            result.add(approveVO.getStudentNo());
            result.add(approveVO.getDeptName());
            result.add(approveVO.getMajorName());
            // The grade is written as text; the other columns keep their own types.
            result.add(approveVO.getGrade().toString());
            result.add(approveVO.getClassName());
            // Batch type and completion status codes are shown as their dictionary labels.
            result.add(DictBizCache.getValue("batch_status",approveVO.getBatchType()));
            result.add(approveVO.getGraduateYear());
            result.add(approveVO.getCreateTime());
            result.add(DictCache.getValue("yes_no",approveVO.getCompletionStatus()));
            List<MatterApproveVO> matterApproves = baseMapper.listMatterApprove(approveVO.getBatchId(),approveVO.getStudentId(),null);
            // Matter columns follow matterList order so they line up with the header built by
            // getHeaderData; this is one extra query per student.
            matterList.stream().forEach(item -> result.add(getMatterStatus(item.getId(),matterApproves)));
            resultList.add(result);
        }
        return resultList;
    }

    @Override
    public List<MatterApproveVO> queryAutoApprove(Long batchId) {
        return baseMapper.queryAutoApprove(batchId);
    }

    @Override
    public List<MatterApproveVO> queryAutoApproveByParam(Long batchId,String studentId,String matterId) {
        return baseMapper.queryAutoApproveByParam(batchId,studentId,matterId);
    }

    @Override
    public List<ApproveStatusTemplate> getApproveStatusImportHelp(String batchId) {
        // Builds the help rows for the import template, one per approval status label in the
        // dictionary.
        List<ApproveStatusTemplate> resultList = new ArrayList<>();
        // 添加审批结果提示
        List<String> approveStatusList = DictBizCache.getValueList(CommonConstant.DICT_CODE_APPROVE_STATUS);

        for (int i = 0; i < approveStatusList.size(); i++) {
            ApproveStatusTemplate result = new ApproveStatusTemplate();
            if (i == 0) {
                // Only the first row carries the hint text for the student number column.
                result.setStudentNo("离校毕业生名单中学生对应学号");
            }
            result.setApproveStatus(approveStatusList.get(i));
            resultList.add(result);
        }
        return resultList;
    }

    @Override
    public boolean importApproveStatus(List<HalfApproveStatusTemplate> list, BladeUser user, Long batchId,Long matterId) {
        // The three lists stay parallel by index: one approval, one student id and one history row
        // per template row.
        List<HalfwayApprove> saveList = new ArrayList<>(list.size());
        List<Long> studentIdList = new ArrayList<>(list.size());
        List<HalfwayApproveHistory> historyList = new ArrayList<>(list.size());
        for (HalfApproveStatusTemplate  template : list) {
            HalfwayApprove halfwayApprove = coverApprove(batchId,matterId,user);
            halfwayApprove.setStudentId(template.getStudentId());
            halfwayApprove.setApproveStatus(template.getApproveStatus());
            halfwayApprove.setApproveOpinion(template.getApproveOpinion());
            saveList.add(halfwayApprove);
            studentIdList.add(halfwayApprove.getStudentId());
            // The history row is derived from the approval before it is saved, so it carries no
            // database id from this save.
            HalfwayApproveHistory approveHistory = historyService.approve2History(halfwayApprove);
            historyList.add(approveHistory);
        }
        // Goes through the proxy so the delete, inserts and completion updates share one
        // transaction.
        return thisService.saveImportData(saveList,studentIdList,historyList);
    }

    private String getMatterStatus(Long matterId, List<MatterApproveVO> matterApproves) {
        // A student with no record for the matter gets status "", which is then looked up in the
        // dictionary like any other code.
        MatterApproveVO approveVO = matterApproves.stream().filter(item -> matterId.equals(item.getMatterId())).findFirst().orElse(null);
        String status = approveVO == null? "" : approveVO.getApproveStatus();
        return DictBizCache.getValue(CommonConstant.DICT_CODE_APPROVE_STATUS,status);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveImportData(List<HalfwayApprove> approveList,List<Long> studentIdList,List<HalfwayApproveHistory> historyList) {
        // All rows are assumed to share one matter, taken from the first row; an empty list throws
        // IndexOutOfBoundsException here.
        Long matterId = approveList.get(0).getMatterId();
        // 先删除该事项下这些学生的已有审批记录，再批量保存
        LambdaQueryWrapper<HalfwayApprove> queryWrapper = Wrappers.<HalfwayApprove>lambdaQuery().eq(HalfwayApprove::getMatterId, matterId)
                .in(HalfwayApprove::getStudentId,studentIdList);
        // Removing first means a re-imported student ends up with exactly the imported row for
        // this matter, not a second one.
        super.remove(queryWrapper);
        super.saveBatch(approveList);
        historyService.saveBatch(historyList);
        // Completion is recomputed once per imported row, inside the same transaction as the
        // saves.
        approveList.forEach(item -> handleCompletion(item.getHalfwayBatchId(), item.getStudentId()));
        return true;
    }

    @Override
    public Boolean submitApproveBatch(HalfwayApproveVO approveVO) {
        // Students are submitted one at a time with the same status and opinion; a
        // ServiceException for one student stops the loop before any later student is processed.
        for (Long studentId : approveVO.getStudentIdList()) {
            HalfwayApprove approve = new HalfwayApprove();
            BeanUtil.copyProperties(approveVO,approve);
            approve.setStudentId(studentId);
            submitApprove(approve);
        }
        return true;
    }

    /**
     * Builds the shared part of an imported approval: batch, matter, the importing user as
     * approver and creator, the current time and manual type; the id stays null, so the row is
     * inserted.
     */
    private HalfwayApprove coverApprove(Long batchId,Long matterId,BladeUser user) {
        HalfwayApprove result = new HalfwayApprove();
        result.setHalfwayBatchId(batchId);
        result.setMatterId(matterId);
        result.setApproverId(user.getUserId());
        result.setCreateUser(user.getUserId());
        result.setApproveTime(new Date());
        result.setApproveType(CommonConstant.APPROVE_TYPES_MANUAL);
        return result;
    }

}
