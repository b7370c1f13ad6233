/*
 * Checks each imported Excel row that adds a student to the leave list with a batch and a
 * graduation year, then passes the rows that pass to the leave student service. afterInit, run
 * from the constructor, loads the tenant's student-number-to-id map, a batch-name-to-id map, and
 * the student ids already on the leave list. verifyHandler checks each row against these and
 * against numbers seen earlier in the same sheet, filling in the student and batch ids.
 */
package com.drarara.leave.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.excel.template.LeaveStudentOSTemplate;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ILeaveStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;

public class LeaveStudentOSTemplateListener extends ExcelTemplateReadListenerV1<LeaveStudentOSTemplate> {

    private final ILeaveStudentService leaveStudentService;
    private final IBatchService batchService;

    // 学生学号Map<学号, id>map
    private Map<String, Long> studentNoIdMap;
    // 各批次Map<批次名, 批次id>map
    private Map<String, Long> batchNIMap;
    // excel本身判断重复
    private Set<String> excelSet;
    // sql已存在的学生id
    private List<Long> sqlStudentIdList;
    // 年份正则
    private static final String YEAR_PATTERN = "[0-9]{4}";

    public LeaveStudentOSTemplateListener(BladeUser user, ILeaveStudentService leaveStudentService, IBatchService batchService) {
        super(user);
        this.leaveStudentService = leaveStudentService;
        this.batchService = batchService;
        // afterInit reads user, batchService and leaveStudentService, so it runs after they are
        // set.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "leaveStudent:importOS";
    }

    @Override
    public void afterInit() {
        this.excelSet = new HashSet<>();
        // 查询所有学生
        this.studentNoIdMap = BaseCache.getAllStudentNoAndId(user.getTenantId());
        // A null result from the cache is replaced by an empty map. Every number then fails as
        // unknown instead of the lookup throwing.
        if (Objects.isNull(studentNoIdMap)) {
            studentNoIdMap = new HashMap<>();
        }
        // 各批次信息
        this.batchNIMap = batchService.list().stream().collect(Collectors.toMap(Batch::getBatchName, BasicEntity::getId));
        // 离校名单中已存在的学生id
        this.sqlStudentIdList = leaveStudentService.list().stream().map(LeaveStudent::getStudentId).collect(Collectors.toList());
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<LeaveStudentOSTemplate> successList, BladeUser user) {
        return leaveStudentService.importOSExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(LeaveStudentOSTemplate entity) {
        boolean isSuccess = true;
        // 学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            isSuccess = false;
            entity.setErrorMsg("学号 不能为空");
        }
        else {
            // 学号前后去空操作
            String studentNo = entity.getStudentNo().trim();
            // Excel中是否已经存在
            if (excelSet.contains(studentNo)) {
                isSuccess = false;
                entity.setErrorMsg("数据重复");
            }
            // 判断学号是否存在
            Long studentId = studentNoIdMap.get(studentNo);
            if (Objects.isNull(studentId)) {
                isSuccess = false;
                entity.setErrorMsg("学号 填写错误");
            }
            // 已存在于毕业生名单
            else if (sqlStudentIdList.contains(studentId)){
                isSuccess = false;
                entity.setErrorMsg("学生已存在于毕业生名单");
            }
            else {
                entity.setStudentId(studentId);
            }
            // The number is added after the checks, whatever their outcome. The first row with a
            // number is judged on its own, and each later row with it is marked as a duplicate.
            excelSet.add(studentNo);
        }
        // 所属批次
        if (StrUtil.isBlank(entity.getBatchName())) {
            isSuccess = false;
            entity.setErrorMsg("所属批次 不能为空");
        }
        else {
            // The batch name must match a stored name exactly; it is not trimmed before the
            // lookup.
            Long batchId = batchNIMap.get(entity.getBatchName());
            if (Objects.isNull(batchId)) {
                isSuccess = false;
                entity.setErrorMsg("所属批次 填写错误");
            }
            else {
                entity.setBatchId(batchId);
            }
        }
        // 毕业年份
        if (StrUtil.isBlank(entity.getGraduateYear())) {
            isSuccess = false;
            setErrorMessage(entity, "毕业年份 不能为空;");
        }
        else if (!entity.getGraduateYear().matches(YEAR_PATTERN)){
            isSuccess = false;
            setErrorMessage(entity, "毕业年份 填写错误;");
        }
        return isSuccess;
    }

}
